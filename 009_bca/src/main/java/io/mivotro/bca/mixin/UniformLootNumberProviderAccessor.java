/*
 * Mixin accessor that exposes UniformGenerator's private min and max number providers, so code can
 * read the bounds of a uniform range.
 */
package io.mivotro.bca.mixin;

import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(UniformGenerator.class)
public interface UniformLootNumberProviderAccessor {
    @Accessor("min")
    NumberProvider getMin();

    @Accessor("max")
    NumberProvider getMax();
}
