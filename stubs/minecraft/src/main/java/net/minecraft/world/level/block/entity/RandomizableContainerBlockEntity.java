// Stand-in for Minecraft's RandomizableContainerBlockEntity: a container that may hold a loot table
// id ("LootTable" in its saved data) to fill it from when first opened.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

public abstract class RandomizableContainerBlockEntity extends BlockEntity {
    protected ResourceKey<LootTable> lootTable;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    public ResourceKey<LootTable> getLootTable() { return lootTable; }

    public void setLootTable(ResourceKey<LootTable> lootTable) { this.lootTable = lootTable; }

    @Override protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // Minecraft also reads and writes a LootTableSeed long beside the table id, but this stub
        // keeps only the id.
        lootTable = tag.contains("LootTable", 8) ? ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(tag.getString("LootTable"))) : null;
    }

    @Override protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        if (lootTable != null) tag.putString("LootTable", lootTable.location().toString());
    }
}
