package com.welvadex.lumymon.block.custom;

import net.minecraft.util.valueproviders.IntProvider;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Ore that drops experience from xpRange when mined (used for both heatstone and geostone).
 */
public class Heatstone extends DropExperienceBlock {

    public Heatstone(IntProvider xpRange, BlockBehaviour.Properties properties) {
        super(xpRange, properties);
    }
}
