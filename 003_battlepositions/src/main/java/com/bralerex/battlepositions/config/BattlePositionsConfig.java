/*
 * Holds the mod's tunables and stores them as pretty-printed JSON in the loader's config
 * directory. One static instance is created either lazily by get() or directly by load(). load
 * parses the file with Gson and clamps each numeric field into a fixed range; when no file exists,
 * it writes one with the defaults. reload discards the instance and reads the file again.
 */
package com.bralerex.battlepositions.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.bralerex.battlepositions.CobblemonBattlePositions;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

public class BattlePositionsConfig {

    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("cobblemonbattlepositions.json");

    private static BattlePositionsConfig INSTANCE;

    /**
     * These initializers are the defaults for a new file.
     */
    private int horizontalSearchRadius = 48;
    private int verticalSearchRange = 6;

    private double doublesOffset = 2.0;
    private double triplesOffset = 3.0;

    private double spawnHeightOffset = 2.0;
    private boolean debugLogging = false;

    public int getHorizontalSearchRadius() {
        return horizontalSearchRadius;
    }

    public int getVerticalSearchRange() {
        return verticalSearchRange;
    }

    public double getDoublesOffset() {
        return doublesOffset;
    }

    public double getTriplesOffset() {
        return triplesOffset;
    }

    public double getSpawnHeightOffset() {
        return spawnHeightOffset;
    }

    public boolean isDebugLogging() {
        return debugLogging;
    }

    /**
     * Loads on first use if load() has not run yet.
     */
    public static BattlePositionsConfig get() {
        if (INSTANCE == null) {
            load();
        }
        return INSTANCE;
    }

    public static void load() {
        try {
            if (Files.exists(CONFIG_PATH)) {
                String json = Files.readString(CONFIG_PATH);
                INSTANCE = GSON.fromJson(json, BattlePositionsConfig.class);
                // An empty config file parses to null
                if (INSTANCE == null) {
                    INSTANCE = new BattlePositionsConfig();
                }

                // Clamps the values to these ranges: radius 1–128, vertical range 1–64, doubles
                // 0.5–10, triples 0.5–15, height 0–10. For example, a radius of 500 becomes 128
                // and a radius of 0 becomes 1. The clamped values are not written back to the
                // file.
                INSTANCE.horizontalSearchRadius = Math.max(1, Math.min(128, INSTANCE.horizontalSearchRadius));
                INSTANCE.verticalSearchRange = Math.max(1, Math.min(64, INSTANCE.verticalSearchRange));
                INSTANCE.doublesOffset = Math.max(0.5, Math.min(10.0, INSTANCE.doublesOffset));
                INSTANCE.triplesOffset = Math.max(0.5, Math.min(15.0, INSTANCE.triplesOffset));
                INSTANCE.spawnHeightOffset = Math.max(0.0, Math.min(10.0, INSTANCE.spawnHeightOffset));

                CobblemonBattlePositions.LOGGER.debug(
                    "Config loaded: searchRadius={}, verticalRange={}",
                    INSTANCE.horizontalSearchRadius,
                    INSTANCE.verticalSearchRange
                );
            } else {
                // A missing file is replaced by the defaults. A failed write is only logged, so
                // the in-memory defaults still apply.
                INSTANCE = new BattlePositionsConfig();
                save();
                CobblemonBattlePositions.LOGGER.info("Created default config file");
            }
        } catch (IOException | JsonParseException e) {
            // After a read or parse failure, defaults apply and the existing file is left untouched.
            CobblemonBattlePositions.LOGGER.error("Failed to load config, using defaults", e);
            INSTANCE = new BattlePositionsConfig();
        }
    }

    /**
     * Serializes the current instance over the file; IO errors are logged and not rethrown.
     */
    public static void save() {
        try {
            String json = GSON.toJson(INSTANCE);
            Files.writeString(CONFIG_PATH, json);
        } catch (IOException e) {
            CobblemonBattlePositions.LOGGER.error("Failed to save config", e);
        }
    }

    public static void reload() {
        // Clearing first does not risk leaving the instance null, because both the success path
        // and the catch branch in load assign one.
        INSTANCE = null;
        load();
    }
}
