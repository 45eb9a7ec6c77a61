// Stand-in for Minecraft's LootTable: its pools (a mutable list, as NeoForge keeps it); with its codec
// {"type":..., "pools":[...]}; rolled for real (each pool in turn).
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import standin.JsonCodec;

public class LootTable {
    public static final LootTable EMPTY = new LootTable("minecraft:empty", List.of());
    public static final Codec<LootTable> DIRECT_CODEC = new JsonCodec<>(LootTable::write, LootTable::read);
    private final String type;
    private final List<LootPool> pools;

    LootTable(String type, List<LootPool> pools) {
        this.type = type;
        this.pools = new ArrayList<>(pools);
    }

    /**
     * Stacks reach output just as the pools give them. The game first passes them through a
     * splitter that breaks up any stack larger than its maximum size.
     */
    public void getRandomItems(LootParams params, Consumer<ItemStack> output) {
        LootContext context = new LootContext(params);
        for (LootPool pool : pools) pool.addRandomItems(output, context);
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        getRandomItems(params, out::add);
        return out;
    }

    private static JsonElement write(LootTable table) {
        JsonObject json = new JsonObject();
        json.addProperty("type", table.type);
        JsonArray pools = new JsonArray();
        for (LootPool pool : table.pools) pools.add(JsonCodec.write(LootPool.CODEC, pool));
        json.add("pools", pools);
        return json;
    }

    private static LootTable read(JsonElement json) {
        JsonObject o = json.getAsJsonObject();
        List<LootPool> pools = new ArrayList<>();
        if (o.has("pools")) for (JsonElement p : o.getAsJsonArray("pools")) pools.add(JsonCodec.read(LootPool.CODEC, p));
        return new LootTable(o.has("type") ? o.get("type").getAsString() : "minecraft:generic", pools);
    }
}
