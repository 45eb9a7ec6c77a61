// Stand-in for Minecraft's LootPoolEntries: the entry codec, {"type":"minecraft:item","name":id,
// "weight":n,"quality":n} (weight 1 and quality 0 left out); an unknown item or type is an error.
package net.minecraft.world.level.storage.loot.entries;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import standin.JsonCodec;

public class LootPoolEntries {
    public static final Codec<LootPoolEntryContainer> CODEC = new JsonCodec<>(LootPoolEntries::write, LootPoolEntries::read);

    private static JsonElement write(LootPoolEntryContainer entry) {
        // Only item entries can be written: any other kind of entry fails this cast, whereas the
        // game's codec writes each of its entry types.
        LootItem item = (LootItem) entry;
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:item");
        json.addProperty("name", BuiltInRegistries.ITEM.getKey(item.item.value()).toString());
        if (item.weight != 1) json.addProperty("weight", item.weight);
        if (item.quality != 0) json.addProperty("quality", item.quality);
        return json;
    }

    private static LootPoolEntryContainer read(JsonElement json) {
        JsonObject o = json.getAsJsonObject();
        String type = o.get("type").getAsString();
        if (!type.equals("minecraft:item") && !type.equals("item")) throw new IllegalArgumentException("Unknown entry type " + type);
        ResourceLocation id = ResourceLocation.parse(o.get("name").getAsString());
        Item item = BuiltInRegistries.ITEM.get(id);
        if (item == null) throw new IllegalArgumentException("Unknown item " + id);
        return new LootItem(Holder.direct(item), o.has("weight") ? o.get("weight").getAsInt() : 1, o.has("quality") ? o.get("quality").getAsInt() : 0);
    }
}
