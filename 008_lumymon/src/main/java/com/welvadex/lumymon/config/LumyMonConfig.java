/*
 * Keeps the mod's settings in one shared instance mirrored to lumymon.json in the loader's config
 * directory. load replaces INSTANCE with the parsed file when one exists, and save writes INSTANCE
 * back as pretty-printed JSON. Because load swaps the object, code should read settings through
 * INSTANCE after loading rather than keep an earlier reference.
 */
package com.welvadex.lumymon.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.welvadex.lumymon.LumyMon;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.neoforged.fml.loading.FMLPaths;

public class LumyMonConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_FILE = FMLPaths.CONFIGDIR.get().resolve("lumymon.json");

    @Expose public boolean remotePcEnabled = true;
    @Expose public boolean enablePokeSnackBlacklist = true;
    @Expose public List<String> blacklistedPokeSnackSpawns = new ArrayList<>(Arrays.asList("custom", "paradox"));
    @Expose public boolean paleGardenResinGeneration = true;
    @Expose public boolean ghastToGastly = true; // abilita conversione ghast->gastly
    @Expose public boolean creakingToTrevenant = true; // abilita conversione creaking->trevenant
    // Raid settings: controllare se quando parte il raid ai player viene regalato qualche cheer
    @Expose public boolean giveCheersOnRaidStart = true;
    // Numero di item da dare quando un raid parte
    @Expose public int raidCheerCount = 3;

    @Expose public int initialScreenVersion = 0;

    public static LumyMonConfig INSTANCE = new LumyMonConfig();

    private LumyMonConfig() {}

    public static void load() {
        try {
            if (CONFIG_FILE.toFile().exists()) {
                try (FileReader reader = new FileReader(CONFIG_FILE.toFile())) {
                    // Gson builds the object through the private no-argument constructor, so keys
                    // absent from the file keep the defaults set on the fields.
                    LumyMonConfig loaded = GSON.fromJson(reader, LumyMonConfig.class);
                    // Un file vuoto restituisce null: si mantengono i valori predefiniti
                    if (loaded != null) {
                        INSTANCE = loaded;
                    }
                }
                // Writing back straight after reading adds any missing keys to the file with their
                // defaults.
                save();
            } else {
                // On first run this creates the file filled with the defaults.
                save();
            }
        } catch (IOException e) {
            LumyMon.LOGGER.error("Failed to load LumyMon config.", e);
        }
    }

    public static void save() {
        // Overwrites the whole file each time; a write failure is logged and the in-memory values
        // stay as they are.
        try (FileWriter writer = new FileWriter(CONFIG_FILE.toFile())) {
            GSON.toJson(INSTANCE, writer);
        } catch (IOException e) {
            LumyMon.LOGGER.error("Failed to save LumyMon config.", e);
        }
    }
}
