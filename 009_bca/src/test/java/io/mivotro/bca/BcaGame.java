/*
 * Starts the game once for every test class, with a fixed operator config written before the mod
 * loads, and lets tests rewrite that config and rerun the mod's setup. load writes the config,
 * deletes earlier .txt reports in the config folder, then starts Host. restartWith reruns Config,
 * ModCompat and LootWeightsManager init in that order, because ModCompat reads
 * Config.compatOverrides, and then reloads the server's resources. table looks up a reloaded loot
 * table by its id.
 */
package io.mivotro.bca;

import io.mivotro.bca.config.Config;
import io.mivotro.bca.loot.LootWeightsManager;
import io.mivotro.bca.util.ModCompat;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.fml.loading.FMLPaths;
import standin.Host;

/** The game as these tests start it: the operator's config (scans on, rolls at 200 %) is in place before the mod loads. */
final class BcaGame {
    static final Path DIR = FMLPaths.CONFIGDIR.get().resolve("cobblemon-additions");
    static final String OPERATOR_CONFIG = """
            {"modCompatibility": {"othermod": "true"},
             "developerSettings": {"enableLootScan": true, "enableItemScan": true},
             "lootMultiplier": {"lootRollMultiplierPercent": 200}}""";

    private BcaGame() {}

    private static boolean started;

    static synchronized void load() {
        if (started) return;
        started = true;
        write(OPERATOR_CONFIG);
        // write has just created DIR, so listing it cannot fail for a missing folder. Removing old
        // .txt files means any scan report read later was written by this start.
        try (var old = Files.list(DIR)) {
            for (Path p : old.filter(p -> p.toString().endsWith(".txt")).toList()) Files.delete(p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Host.load();
    }

    /** The operator edits the config and restarts: the mod reads it again and the data is reloaded. */
    static void restartWith(String config) {
        write(config);
        Config.init();
        ModCompat.init();
        LootWeightsManager.init();
        Host.server().reloadResources(List.of());
    }

    static LootTable table(String id) {
        return Host.server().reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(id)));
    }

    static void write(String config) {
        try {
            Files.createDirectories(DIR);
            Files.writeString(DIR.resolve("cobblemon-additions.json"), config);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
