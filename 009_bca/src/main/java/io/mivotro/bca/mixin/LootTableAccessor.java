package io.mivotro.bca.mixin;

import java.util.List;

import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LootTable.class)
public interface LootTableAccessor {
    /**
     * The table's own (mutable) pool list, so callers can replace or add pools in place.
     */
    @Accessor("pools")
    List<LootPool> getPools();
}
