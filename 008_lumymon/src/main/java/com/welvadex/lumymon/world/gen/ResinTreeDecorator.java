/*
 * Decorates generated trees with resin clumps on air beside their logs. Each log rolls against the
 * stored probability, then picks a random horizontal side, and the clump goes there only if that
 * spot is air. The codec carries the probability for data-driven tree configuration.
 */
package com.welvadex.lumymon.world.gen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.MultifaceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecorator;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;

public class ResinTreeDecorator extends TreeDecorator {
    /**
     * Accepts a probability only within 0 to 1; encoding writes back the same single field.
     */
    public static final MapCodec<ResinTreeDecorator> CODEC =
            Codec.floatRange(0.0F, 1.0F).fieldOf("probability").xmap(ResinTreeDecorator::new, resinTreeDecorator -> resinTreeDecorator.probability);

    private final float probability;

    public ResinTreeDecorator(float probability) {
        this.probability = probability;
    }

    @Override
    protected TreeDecoratorType<?> type() {
        return ModWorldGeneration.RESIN_TREE_DECORATOR;
    }

    @Override
    public void place(TreeDecorator.Context generator) {
        RandomSource random = generator.random();

        Block resin = BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("minecraft", "resin_clump"));
        // Skips all placement if the looked-up block's default state is air.
        if (!resin.defaultBlockState().isAir()) {
            for (BlockPos blockPos : generator.logs()) {
                // A log gets a clump attempt only when the roll is below the probability: at 0.25,
                // a roll of 0.3 skips it and a roll of 0.1 proceeds.
                if (random.nextFloat() >= this.probability) {
                    continue;
                }

                Direction direction = Direction.Plane.HORIZONTAL.getRandomDirection(random);

                BlockPos pos = blockPos.relative(direction);
                // Occupied neighbours are left untouched, so no existing block is overwritten.
                if (!generator.isAir(pos)) {
                    continue;
                }

                // The clump attaches to the log face it sits against
                BlockState blockState = resin.defaultBlockState().setValue(MultifaceBlock.getFaceProperty(direction.getOpposite()), Boolean.TRUE);
                generator.setBlock(pos, blockState);
            }
        }
    }
}
