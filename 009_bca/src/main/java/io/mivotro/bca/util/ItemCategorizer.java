/*
 * Groups every registered item id first by namespace and then by category, in nested TreeMaps, so
 * both levels come out in alphabetical order. It then turns the groups into indented report lines,
 * logs one count per mod and category, and writes the whole report in a single call at the end.
 */
package io.mivotro.bca.util;

import io.mivotro.bca.CobblemonAdditions;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.fml.loading.FMLPaths;

import org.slf4j.Logger;

/**
 * Developer scan (enableItemScan), run once the server has started: sorts every registered item
 * by mod and category (blocks, equipment, items) into
 * config/cobblemon-additions/item_categories.txt, as a source of ids for the loot weight config.
 * The log gets the counts per mod and category.
 */
public final class ItemCategorizer {
    private static final Logger LOGGER = CobblemonAdditions.LOGGER;
    private static final Path REPORT = FMLPaths.CONFIGDIR.get().resolve("cobblemon-additions").resolve("item_categories.txt");

    public static void run() {
        Map<String, Map<String, List<String>>> byMod = new TreeMap<>();
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            // The inner map and list are created the first time a namespace or a category is seen,
            // so only categories that actually hold items appear in the report.
            byMod.computeIfAbsent(id.getNamespace(), k -> new TreeMap<>())
                    .computeIfAbsent(categoryOf(BuiltInRegistries.ITEM.get(id)), k -> new ArrayList<>())
                    .add(id.toString());
        }
        List<String> lines = new ArrayList<>();
        byMod.forEach((mod, categories) -> {
            lines.add("[" + mod + "]");
            categories.forEach((category, ids) -> {
                // The registry's key set is not in sorted order, so the ids are sorted here in
                // natural string order.
                ids.sort(null);
                // For example, two block items of one mod give the line "  blocks (2): a:x, a:y"
                // under that mod's "[a]" header line.
                lines.add("  " + category + " (" + ids.size() + "): " + String.join(", ", ids));
                LOGGER.info("ItemCategorizer: {} {}: {}", mod, category, ids.size());
            });
        });
        try {
            // createDirectories does nothing if the folder already exists; a failed write is only
            // logged, so the scan results are lost but startup carries on.
            Files.createDirectories(REPORT.getParent());
            Files.write(REPORT, lines);
            LOGGER.info("ItemCategorizer: items of {} mods listed in {}", byMod.size(), REPORT);
        } catch (IOException e) {
            LOGGER.error("ItemCategorizer: could not write {}", REPORT, e);
        }
    }

    /**
     * The order of the checks matters: a block item is counted under "blocks" even if it can take
     * damage, and only items that cannot be placed and have a maximum damage above 0 count as
     * "equipment".
     */
    private static String categoryOf(Item item) {
        if (item instanceof BlockItem) return "blocks";
        if (item.getMaxDamage() > 0) return "equipment";
        return "items";
    }

    private ItemCategorizer() {}
}
