package io.mivotro.bca.mixin;

import com.google.common.collect.ImmutableList;

import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LootPool.Builder.class)
public interface LootPoolBuilderAccessor {
    /**
     * The builder's entry list, so existing entries can be copied in without rebuilding them.
     */
    @Accessor("entries")
    ImmutableList.Builder<LootPoolEntryContainer> getEntriesBuilder();
}
