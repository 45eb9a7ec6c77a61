// Stand-in for Minecraft's ReloadableServerRegistries: the data-driven registries (loot tables),
// read from data/<namespace>/loot_table/<path>.json on the class path (standin.DataPacks).
package net.minecraft.server;

import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;

public class ReloadableServerRegistries {
    public static class Holder {
        private final Map<ResourceLocation, LootTable> lootTables;

        public Holder(Map<ResourceLocation, LootTable> lootTables) { this.lootTables = lootTables; }

        /** The table, or the empty table when the data has none under the key. */
        public LootTable getLootTable(ResourceKey<LootTable> key) { return lootTables.getOrDefault(key.location(), LootTable.EMPTY); }
    }
}
