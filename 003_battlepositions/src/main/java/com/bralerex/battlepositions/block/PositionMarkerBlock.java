package com.bralerex.battlepositions.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

/**
 * Plain arena marker. It has no behaviour of its own: PositionBlockFinder finds each kind by its
 * block, so the four kinds differ only in class and map colour.
 */
public class PositionMarkerBlock extends Block {

    protected PositionMarkerBlock(MapColor color) {
        super(BlockBehaviour.Properties.of()
            .mapColor(color)
            .strength(1.5F, 6.0F));
    }
}
