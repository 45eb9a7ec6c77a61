package io.mivotro.bca.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Built-in defaults for Config: the mods listed in modCompatibility and the weighted entries added
 * to bca loot tables.
 */
public final class ConfigData {
    public static final List<String> DEFAULT_MODS = List.of("cobblemon");

    /**
     * Key = table path under bca, value = entries added to its first pool: {"weight":n,"air":true}
     * for an empty roll, or {"weight":n,"mod":id,"item":id} for an item added only while that mod
     * is enabled.
     */
    public static JsonObject defaultLootWeights() {
        JsonObject root = new JsonObject();
        root.add("general/common", entries(
                item(10, "cobblemon", "cobblemon:poke_ball"),
                item(6, "cobblemon", "cobblemon:potion"),
                air(20)));
        root.add("general/rare", entries(
                item(6, "cobblemon", "cobblemon:great_ball"),
                item(3, "cobblemon", "cobblemon:ultra_ball"),
                air(30)));
        return root;
    }

    private static JsonObject item(int weight, String mod, String item) {
        JsonObject o = new JsonObject();
        o.addProperty("weight", weight);
        o.addProperty("mod", mod);
        o.addProperty("item", item);
        return o;
    }

    private static JsonObject air(int weight) {
        JsonObject o = new JsonObject();
        o.addProperty("weight", weight);
        o.addProperty("air", true);
        return o;
    }

    private static JsonArray entries(JsonObject... list) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) array.add(o);
        return array;
    }

    private ConfigData() {}
}
