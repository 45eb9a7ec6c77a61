// Stand-in for Minecraft's ReloadableServerRegistries: the loot tables of the loaded data, read from
// data/<namespace>/loot_table/**.json in every mod file; LootTableLoadEvent is posted for each.
package net.minecraft.server;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import net.neoforged.neoforgespi.language.IModFileInfo;
import org.slf4j.LoggerFactory;

public class ReloadableServerRegistries {
    public static class Holder {
        private final Map<ResourceLocation, LootTable> lootTables;

        Holder(Map<ResourceLocation, LootTable> lootTables) { this.lootTables = lootTables; }

        /** The table, or LootTable.EMPTY for an unknown key. */
        public LootTable getLootTable(ResourceKey<LootTable> key) { return lootTables.getOrDefault(key.location(), LootTable.EMPTY); }
    }

    static Holder load(HolderLookup.Provider registries) {
        Map<ResourceLocation, LootTable> tables = new HashMap<>();
        for (IModFileInfo info : ModList.get().getModFiles()) {
            Path data = info.getFile().findResource("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> files = Files.walk(data)) {
                for (Path file : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                    Path rel = data.relativize(file);
                    if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals("loot_table")) continue;
                    String path = rel.subpath(2, rel.getNameCount()).toString();
                    ResourceLocation id = ResourceLocation.fromNamespaceAndPath(rel.getName(0).toString(), path.substring(0, path.length() - 5));
                    LootTable.DIRECT_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(Files.readString(file)))
                            .resultOrPartial(error -> LoggerFactory.getLogger("LootTables").error("Couldn't load loot table {}: {}", id, error))
                            .ifPresent(table -> tables.put(id, NeoForge.EVENT_BUS.post(new LootTableLoadEvent(registries, id, table)).getTable()));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return new Holder(tables);
    }
}
