/*
 * Walks the data folder of each loaded mod file and keeps only JSON files at or below a
 * namespace's loot_table folder, turning each one into a report line through describe. While
 * walking, it counts the tables per namespace, and at the end it sorts the lines and writes them
 * all at once. A table that cannot be parsed becomes an "unreadable" line for that file and does
 * not stop the scan, while a walk that fails only skips the rest of that mod's files.
 */
package io.mivotro.bca.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.mivotro.bca.CobblemonAdditions;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforgespi.language.IModFileInfo;

import org.slf4j.Logger;

/**
 * Developer scan (enableLootScan), run while the mod is constructed: reads every
 * data/&lt;namespace&gt;/loot_table/**.json in the loaded mods' files and lists each table with its
 * pool count and entry names in config/cobblemon-additions/loot_table_scan.txt. The log gets the
 * number of tables per namespace.
 */
public final class LootTableScanner {
    private static final Logger LOGGER = CobblemonAdditions.LOGGER;
    private static final Path REPORT = FMLPaths.CONFIGDIR.get().resolve("cobblemon-additions").resolve("loot_table_scan.txt");

    public static void runScan() {
        List<String> lines = new ArrayList<>();
        Map<String, Integer> perNamespace = new TreeMap<>();
        for (IModFileInfo info : ModList.get().getModFiles()) {
            // Each mod file is searched through its own resources; a file whose data path is not a
            // directory is skipped.
            Path data = info.getFile().findResource("data");
            if (!Files.isDirectory(data)) continue;
            // The walk stream is closed by try-with-resources; if walking one mod's files fails,
            // the error is logged and the next mod is scanned, and any lines already added are
            // kept.
            try (Stream<Path> files = Files.walk(data)) {
                files.filter(p -> p.getFileName().toString().endsWith(".json")).forEach(p -> {
                    Path rel = data.relativize(p);
                    // <namespace>/loot_table/<path>.json; other data folders are skipped.
                    if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals("loot_table")) return;
                    String namespace = rel.getName(0).toString();
                    // Dropping the first two parts and the ".json" ending turns
                    // "bca/loot_table/general/common.json" into the id "bca:general/common";
                    // backslashes are changed to slashes so the id does not depend on the
                    // platform's path separator.
                    String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
                    lines.add(describe(namespace + ":" + path.substring(0, path.length() - ".json".length()), p));
                    // merge starts a namespace at 1 and adds 1 for each further table found.
                    perNamespace.merge(namespace, 1, Integer::sum);
                });
            } catch (IOException e) {
                LOGGER.error("LootTableScanner: could not read {}", data, e);
            }
        }
        perNamespace.forEach((namespace, count) -> LOGGER.info("LootTableScanner: {} loot tables in {}", count, namespace));
        // Every line begins with its table id, so sorting the lines orders the report by id,
        // whatever order the mod files were read in.
        Collections.sort(lines);
        try {
            Files.createDirectories(REPORT.getParent());
            Files.write(REPORT, lines);
            LOGGER.info("LootTableScanner: {} loot tables listed in {}", lines.size(), REPORT);
        } catch (IOException e) {
            LOGGER.error("LootTableScanner: could not write {}", REPORT, e);
        }
    }

    /** One report line, e.g. "bca:general/common  pools=1  entries=[minecraft:bread, minecraft:apple]". */
    private static String describe(String id, Path file) {
        // The catch covers any failure while reading or parsing, including a non-object root or
        // entry, and turns it into an "unreadable" line for this table only.
        try {
            JsonObject root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            // A table with no "pools" key is reported as pools=0 entries=[].
            JsonArray pools = root.has("pools") ? root.getAsJsonArray("pools") : new JsonArray();
            List<String> names = new ArrayList<>();
            for (JsonElement pool : pools) {
                // A pool that is not an object or has no entries adds no names, but it still
                // counts in the pools number.
                if (!pool.isJsonObject() || !pool.getAsJsonObject().has("entries")) continue;
                for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    names.add(entryName(entry.getAsJsonObject()));
                }
            }
            return id + "  pools=" + pools.size() + "  entries=" + names;
        } catch (Exception e) {
            return id + "  (unreadable: " + e.getMessage() + ")";
        }
    }

    /** Item and tag entries carry "name", nested tables "value"; anything else shows its type. */
    private static String entryName(JsonObject entry) {
        // The keys are tried in order, so {"type":"minecraft:item","name":"minecraft:apple"} gives
        // minecraft:apple, an entry with only a type gives that type, and values that are not
        // primitives are passed over; "?" means none of the keys held a primitive.
        for (String key : new String[]{"name", "value", "type"}) {
            if (entry.has(key) && entry.get(key).isJsonPrimitive()) return entry.get(key).getAsString();
        }
        return "?";
    }

    private LootTableScanner() {}
}
