// The game's data-pack loading, for the stand-in server: reads every mod's
// data/<namespace>/<folder>/<path>.json from the class path (tags, loot tables, advancements) in
// their plain JSON forms.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.github.classgraph.ClassGraph;
import io.github.classgraph.Resource;
import io.github.classgraph.ScanResult;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

public final class DataPacks {
    private static Map<String, JsonElement> files;

    private DataPacks() {}

    /** Every data/<ns>/<folder>/<path>.json on the class path, by ns:path. */
    public static synchronized Map<ResourceLocation, JsonElement> read(String folder) {
        if (files == null) {
            files = new LinkedHashMap<>();
            try (ScanResult scan = new ClassGraph().acceptPaths("data").scan()) {
                for (Resource r : scan.getResourcesWithExtension("json")) files.put(r.getPath(), JsonParser.parseString(r.getContentAsString()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
        files.forEach((path, json) -> {
            String[] parts = path.split("/", 3); // data, namespace, rest
            String prefix = folder + "/";
            if (parts.length == 3 && parts[2].startsWith(prefix)) {
                out.put(ResourceLocation.fromNamespaceAndPath(parts[1], parts[2].substring(prefix.length(), parts[2].length() - 5)), json);
            }
        });
        return out;
    }

    /** Binds every registry's tags from data/<ns>/tags/<registry>/<path>.json ("#ns:tag" entries included). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void bindTags() {
        for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
            Map<ResourceLocation, JsonElement> defs = read("tags/" + registry.key().location().getPath());
            Map<TagKey, List> bound = new LinkedHashMap<>();
            for (ResourceLocation id : defs.keySet()) bound.put(TagKey.create((net.minecraft.resources.ResourceKey) registry.key(), id), members(registry, defs, id, new ArrayList<>()));
            ((MappedRegistry) registry).bindTags(bound);
        }
    }

    private static <T> List<T> members(Registry<T> registry, Map<ResourceLocation, JsonElement> defs, ResourceLocation tag, List<ResourceLocation> seen) {
        List<T> out = new ArrayList<>();
        if (seen.contains(tag) || !defs.containsKey(tag)) return out;
        seen.add(tag);
        for (JsonElement e : defs.get(tag).getAsJsonObject().getAsJsonArray("values")) {
            String ref = e.isJsonObject() ? e.getAsJsonObject().get("id").getAsString() : e.getAsString();
            if (ref.startsWith("#")) members(registry, defs, ResourceLocation.parse(ref.substring(1)), seen).forEach(v -> { if (!out.contains(v)) out.add(v); });
            else {
                T value = registry.get(ResourceLocation.parse(ref));
                if (value != null && !out.contains(value)) out.add(value);
            }
        }
        return out;
    }

    /** Loot tables: pools with rolls (a number or min/max) and weighted item/empty entries (set_count kept). */
    public static Map<ResourceLocation, LootTable> lootTables() {
        Map<ResourceLocation, LootTable> out = new LinkedHashMap<>();
        read("loot_table").forEach((id, json) -> {
            List<LootPool> pools = new ArrayList<>();
            JsonArray poolArray = json.getAsJsonObject().getAsJsonArray("pools");
            for (JsonElement p : poolArray == null ? new JsonArray() : poolArray) {
                JsonObject pool = p.getAsJsonObject();
                List<LootPoolEntryContainer> entries = new ArrayList<>();
                for (JsonElement en : pool.getAsJsonArray("entries")) {
                    JsonObject entry = en.getAsJsonObject();
                    String type = entry.get("type").getAsString().replace("minecraft:", "");
                    int weight = entry.has("weight") ? entry.get("weight").getAsInt() : 1;
                    NumberProvider count = ConstantValue.exactly(1);
                    if (entry.has("functions")) for (JsonElement f : entry.getAsJsonArray("functions")) {
                        if (f.getAsJsonObject().get("function").getAsString().endsWith("set_count")) count = number(f.getAsJsonObject().get("count"));
                    }
                    if (type.equals("item")) entries.add(new LootItem(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString())), weight, count));
                    else if (type.equals("empty")) entries.add(new LootItem(null, weight));
                }
                pools.add(new LootPool(number(pool.get("rolls")), entries));
            }
            out.put(id, new LootTable(pools));
        });
        return out;
    }

    private static NumberProvider number(JsonElement json) {
        if (json == null) return ConstantValue.exactly(1);
        if (json.isJsonPrimitive()) return ConstantValue.exactly(json.getAsFloat());
        JsonObject o = json.getAsJsonObject();
        return new UniformGenerator(number(o.get("min")), number(o.get("max")));
    }

    /** Advancements: their criteria (trigger and conditions) and requirements (by default each criterion). */
    public static Map<ResourceLocation, AdvancementHolder> advancements() {
        Map<ResourceLocation, AdvancementHolder> out = new LinkedHashMap<>();
        read("advancement").forEach((id, json) -> {
            Map<String, Criterion> criteria = new LinkedHashMap<>();
            json.getAsJsonObject().getAsJsonObject("criteria").entrySet().forEach(c -> criteria.put(c.getKey(),
                    new Criterion(ResourceLocation.parse(c.getValue().getAsJsonObject().get("trigger").getAsString()), c.getValue().getAsJsonObject().get("conditions"))));
            List<List<String>> requirements = new ArrayList<>();
            if (json.getAsJsonObject().has("requirements")) {
                for (JsonElement any : json.getAsJsonObject().getAsJsonArray("requirements")) requirements.add(any.getAsJsonArray().asList().stream().map(JsonElement::getAsString).toList());
            } else criteria.keySet().forEach(name -> requirements.add(List.of(name)));
            out.put(id, new AdvancementHolder(id, new Advancement(criteria, requirements)));
        });
        return out;
    }
}
