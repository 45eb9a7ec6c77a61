/*
 * Mixin accessor that gives code outside LootPool read access to a built pool's private rolls,
 * bonus rolls, entries, conditions and functions.
 */
package io.mivotro.bca.mixin;

import java.util.List;

import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LootPool.class)
public interface LootPoolAccessor {
    @Accessor("rolls")
    NumberProvider getRolls();

    /**
     * Returns the pool's own list, not a copy, so any change to the result is a change to the pool
     * itself.
     */
    @Accessor("entries")
    List<LootPoolEntryContainer> getEntries();

    @Accessor("bonusRolls")
    NumberProvider getBonusRolls();

    @Accessor("conditions")
    List<LootItemCondition> getConditions();

    @Accessor("functions")
    List<LootItemFunction> getFunctions();
}
