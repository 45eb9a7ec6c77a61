// Stand-in for Minecraft's ReloadableServerRegistries: the loot tables of the loaded data, read from
// data/<namespace>/loot_table/**.json in every mod file (standin.DataPacks); LootTableLoadEvent is posted for each.
package net.minecraft.server;

import com.mojang.serialization.JsonOps;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import org.slf4j.LoggerFactory;
import standin.DataPacks;

public class ReloadableServerRegistries {
    public static class Holder {
        private final Map<ResourceLocation, LootTable> lootTables;

        Holder(Map<ResourceLocation, LootTable> lootTables) { this.lootTables = lootTables; }

        /** The table, or LootTable.EMPTY for an unknown key. */
        public LootTable getLootTable(ResourceKey<LootTable> key) { return lootTables.getOrDefault(key.location(), LootTable.EMPTY); }
    }

    static Holder load(HolderLookup.Provider registries) {
        Map<ResourceLocation, LootTable> tables = new HashMap<>();
        DataPacks.read("loot_table").forEach((id, json) -> LootTable.DIRECT_CODEC.parse(JsonOps.INSTANCE, json)
                .resultOrPartial(error -> LoggerFactory.getLogger("LootTables").error("Couldn't load loot table {}: {}", id, error))
                .ifPresent(table -> tables.put(id, NeoForge.EVENT_BUS.post(new LootTableLoadEvent(registries, id, table)).getTable())));
        return new Holder(tables);
    }
}
