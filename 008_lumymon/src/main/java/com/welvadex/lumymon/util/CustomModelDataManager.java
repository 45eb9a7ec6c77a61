/*
 * Builds a lookup from string keys to custom model data numbers out of JSON resources, as a reload
 * listener. prepare() scans every .json under "models" and collects each top-level key whose value
 * is a number. apply() then publishes that map into the shared static field.
 * getModelDataForStructure reads that field and returns 0 for unknown keys, including every call
 * made before the first reload has finished.
 */
package com.welvadex.lumymon.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.welvadex.lumymon.LumyMon;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public class CustomModelDataManager extends SimplePreparableReloadListener<Map<String, Integer>> {

    /**
     * One shared parser; it keeps no per-call state, so every file in prepare reuses it.
     */
    private static final Gson GSON = new Gson();
    // Mapping: "structure_key" -> Custom Model Data int

    private static Map<String, Integer> STRUCTURE_MODEL_MAP = Collections.emptyMap();
    /**
     * Returned for keys that are absent from the map.
     */
    public static final int DEFAULT_MODEL_DATA = 0;

    // --- FASE 1: LETTURA DEI FILE JSON (Thread di sfondo) ---
    @Override
    protected Map<String, Integer> prepare(ResourceManager manager, ProfilerFiller profiler) {
        Map<String, Integer> tempMap = new HashMap<>();
        // A lambda cannot change a local int, hence the atomic counter; it counts every accepted
        // entry, so with duplicates it can exceed the map size.
        AtomicInteger count = new AtomicInteger();

        // Cerca tutti i file JSON nella cartella models
        Map<ResourceLocation, Resource> resources = manager.listResources("models", path -> path.getPath().endsWith(".json"));

        resources.forEach((id, resource) -> {
            try (Reader reader = new InputStreamReader(resource.open())) {
                JsonObject json = GSON.fromJson(reader, JsonObject.class);

                // An empty file parses to null and is skipped quietly.
                if (json == null) return;

                // Itera su tutte le chiavi del file
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    String structureKey = entry.getKey();

                    // Il valore deve essere un NUMERO (CustomModelData) e NON una stringa
                    if (!entry.getValue().isJsonPrimitive() || !entry.getValue().getAsJsonPrimitive().isNumber()) {
                        LumyMon.LOGGER.error("Invalid value type for structure key '{}' in file {}", structureKey, id);
                        continue;
                    }

                    // A decimal is cut down to an int, so 3.7 becomes 3.
                    int cmdValue = entry.getValue().getAsInt();

                    // When a key appears again, in the same file or a later one, the last value
                    // read replaces the earlier one.
                    if (tempMap.containsKey(structureKey)) {
                        LumyMon.LOGGER.warn("Duplicate Custom Model Data key found: {}. Overwriting.", structureKey);
                    }

                    tempMap.put(structureKey, cmdValue);
                    count.getAndIncrement();
                }
            } catch (JsonParseException e) {
                LumyMon.LOGGER.error("Error parsing custom model JSON in {}: {}", id, e.getMessage());
            } catch (Exception e) {
                LumyMon.LOGGER.error("Failed to load custom model data file {}: {}", id, e.getMessage());
            }
        });

        LumyMon.LOGGER.info("Loaded {} Custom Model Data mappings from Data Packs.", count.get());
        return tempMap;
    }

    // --- FASE 2: APPLICAZIONE (Main Thread) ---
    @Override
    protected void apply(Map<String, Integer> prepared, ResourceManager manager, ProfilerFiller profiler) {
        // Swapping in one unmodifiable view means readers see either the whole old map or the
        // whole new one, never a half-filled map.
        STRUCTURE_MODEL_MAP = Collections.unmodifiableMap(prepared);
        LumyMon.LOGGER.info("Custom Model Data Mappings are now ready.");
    }

    // --- METODO DI ACCESSO STATICO ---
    public static int getModelDataForStructure(String structureKey) {
        return STRUCTURE_MODEL_MAP.getOrDefault(structureKey, DEFAULT_MODEL_DATA);
    }
}
