package com.welvadex.lumymon.block.custom;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Map trader for Kanto locators, which point at overworld structures.
 */
public class KantoCartographyTable extends RegionCartographyTable {

    public KantoCartographyTable(BlockBehaviour.Properties settings) {
        super(settings);
    }
}
