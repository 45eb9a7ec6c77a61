package com.welvadex.lumymon.block.custom;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Map trader for Hoenn locators, which point at overworld structures.
 */
public class HoennCartographyTable extends RegionCartographyTable {

    public HoennCartographyTable(BlockBehaviour.Properties settings) {
        super(settings);
    }
}
