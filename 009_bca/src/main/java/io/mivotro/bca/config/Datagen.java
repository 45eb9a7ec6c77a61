package io.mivotro.bca.config;

import io.mivotro.bca.CobblemonAdditions;
import io.mivotro.bca.util.ItemCategorizer;
import io.mivotro.bca.util.LootTableScanner;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.Logger;

/**
 * Triggers the developer scanners (LootTableScanner and ItemCategorizer)
 * when they are enabled in the config.
 */
public class Datagen {
    private static final Logger LOGGER = CobblemonAdditions.LOGGER;

    /**
     * Must run after Config.init, since both flags are read once here. Later changes to them have
     * no effect.
     */
    public static void init() {
        // Run the LootTableScanner at startup if enabled
        if (Config.enableLootScan) {
            LOGGER.info("Datagen: LootTableScanner enabled, running scan...");
            LootTableScanner.runScan();
        } else {
            LOGGER.info("Datagen: LootTableScanner disabled (set enableLootScan=true to enable).");
        }

        // Run the ItemCategorizer once the server has started
        if (Config.enableItemScan) {
            // The listener is never removed, so ItemCategorizer runs each time a server finishes
            // starting during this game session.
            NeoForge.EVENT_BUS.addListener((ServerStartedEvent event) -> {
                LOGGER.info("Datagen: Running ItemCategorizer...");
                ItemCategorizer.run();
            });
        } else {
            LOGGER.info("Datagen: ItemScanner disabled (set enableItemScan=true to enable).");
        }
    }
}
