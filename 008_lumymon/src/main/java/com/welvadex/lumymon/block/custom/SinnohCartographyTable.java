package com.welvadex.lumymon.block.custom;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Map trader for Sinnoh locators, which point at overworld structures.
 */
public class SinnohCartographyTable extends RegionCartographyTable {

    public SinnohCartographyTable(BlockBehaviour.Properties settings) {
        super(settings);
    }
}
