package com.welvadex.lumymon.block.custom;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Map trader for Johto locators, which point at overworld structures.
 */
public class JohtoCartographyTable extends RegionCartographyTable {

    public JohtoCartographyTable(BlockBehaviour.Properties settings) {
        super(settings);
    }
}
