/*
 * Loads a JSON settings file from the game's config folder into public static fields, then writes
 * the file back so that missing keys show up with their defaults. init reads the root object,
 * takes out four sections, and fills each field from its section. While doing so it adds defaults
 * into the JSON, attaches each section back to the root and saves once at the end. The static
 * fields start with fallback values, so init must run before anything reads them. The two maps are
 * cleared and refilled on every call.
 */
package io.mivotro.bca.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import io.mivotro.bca.CobblemonAdditions;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Handles loading/parsing of config/cobblemon-additions/cobblemon-additions.json.
 * Populates runtime variables compatOverrides, enableLootScan, enableItemScan,
 * lootRollMultiplierPercent and lootWeights.
 */
public final class Config {
    private static final Logger LOGGER = CobblemonAdditions.LOGGER;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_DIR = FMLPaths.CONFIGDIR.get().resolve("cobblemon-additions");
    private static final Path CONFIG_PATH = CONFIG_DIR.resolve("cobblemon-additions.json");

    // ── Runtime variables populated by init() ──
    public static final Map<String, String> compatOverrides = new HashMap<>();
    /**
     * These starting values serve as the defaults that readBoolean and readDouble fall back to and
     * write into the file.
     */
    public static boolean enableLootScan = false;
    public static boolean enableItemScan = false;
    public static double lootRollMultiplierPercent = 100.0;
    public static final Map<String, JsonArray> lootWeights = new HashMap<>();

    private Config() {}

    /** Load config file, apply defaults, and populate runtime variables. */
    public static void init() {
        ensureConfigDir();
        final JsonObject root = loadRoot();

        // ── modCompatibility ──
        JsonObject compat = getObject(root, "modCompatibility");
        // Adds an empty-string entry for each listed mod id the user has not set, without
        // overwriting existing values.
        ensureDefaults(compat);
        compatOverrides.clear();
        for (var e : compat.entrySet())
            compatOverrides.put(e.getKey(), e.getValue().getAsString());

        // getObject may hand back a new object that is not attached to root, so without this add
        // the defaults added above would never be saved.
        root.add("modCompatibility", compat);

        // ── developerSettings ──
        JsonObject developer = getObject(root, "developerSettings");
        enableLootScan = readBoolean(developer, "enableLootScan", enableLootScan);
        enableItemScan = readBoolean(developer, "enableItemScan", enableItemScan);

        root.add("developerSettings", developer);

        // ── lootMultiplier ──
        JsonObject loot = getObject(root, "lootMultiplier");
        // Only the returned value is clamped: a file value of -20 gives 0.0 at runtime, but -20
        // stays in the file.
        lootRollMultiplierPercent = readDouble(loot, "lootRollMultiplierPercent", lootRollMultiplierPercent, 0.0);
        root.add("lootMultiplier", loot);

        // ── lootWeights ──
        JsonObject defaults = ConfigData.defaultLootWeights();
        JsonObject weights = getObject(root, "lootWeights");
        // A table missing from the file gets its default entries. Tables already present keep
        // their own.
        for (var e : defaults.entrySet())
            if (!weights.has(e.getKey())) weights.add(e.getKey(), e.getValue());
        lootWeights.clear();
        for (var e : weights.entrySet()) {
            // Non-array entries stay in the saved file but are left out of the runtime map.
            if (e.getValue().isJsonArray())
                lootWeights.put(e.getKey(), e.getValue().getAsJsonArray());
        }
        root.add("lootWeights", weights);
        // A single write after all sections are merged; a failed write is only logged, and the
        // runtime fields keep their loaded values.
        saveRoot(root);
    }

    // ── Private helpers use java.nio ──
    private static void ensureConfigDir() {
        try {
            Files.createDirectories(CONFIG_DIR);
        } catch (IOException e) {
            // A failure is only logged and init continues.
            LOGGER.error("Failed to create config directory: {}", CONFIG_DIR, e);
        }
    }

    private static JsonObject loadRoot() {
        if (Files.exists(CONFIG_PATH)) {
            try {
                final String json = Files.readString(CONFIG_PATH);
                // A top-level value that is not an object makes getAsJsonObject throw
                // IllegalStateException, which the catch handles. The empty root that follows
                // means the save at the end overwrites the file with defaults.
                return JsonParser.parseString(json).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException | IOException e) {
                LOGGER.error("Failed to read/parse config file, using empty root", e);
            }
        }
        return new JsonObject();
    }

    private static void saveRoot(JsonObject root) {
        try {
            Files.writeString(CONFIG_PATH, GSON.toJson(root));
        } catch (IOException e) {
            LOGGER.error("Failed to save config file", e);
        }
    }

    private static JsonObject getObject(JsonObject parent, String key) {
        // A missing key or a non-object value gives a detached empty object, which is why init
        // re-adds every section.
        return (parent.has(key) && parent.get(key).isJsonObject())
                ? parent.getAsJsonObject(key) : new JsonObject();
    }

    private static boolean readBoolean(JsonObject obj, String key, boolean defaultVal) {
        if (obj.has(key) && obj.get(key).isJsonPrimitive()) {
            try { return obj.get(key).getAsBoolean(); }
            catch (Exception ignored) {}
        }
        // Reached for a missing key, a non-primitive value, or a primitive that failed to convert;
        // the default replaces whatever was there.
        obj.addProperty(key, defaultVal);
        return defaultVal;
    }

    private static double readDouble(JsonObject obj, String key, double defaultVal, double min) {
        if (obj.has(key) && obj.get(key).isJsonPrimitive()) {
            try {
                // A non-numeric string primitive makes getAsDouble throw NumberFormatException, so
                // the default is written over it.
                final double v = obj.get(key).getAsDouble();
                return v < min ? min : v;
            } catch (Exception ignored) {}
        }
        obj.addProperty(key, defaultVal);
        return defaultVal;
    }

    private static void ensureDefaults(JsonObject compatObj) {
        for (String modId : ConfigData.DEFAULT_MODS) {
            if (!compatObj.has(modId))
                compatObj.addProperty(modId, "");
        }
    }
}
