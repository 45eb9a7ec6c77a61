package com.bralerex.battlepositions.block;

import net.minecraft.world.level.material.MapColor;

/**
 * Optional: marks where the opponent is teleported.
 */
public class TrainerStandPositionBlock extends PositionMarkerBlock {

    public TrainerStandPositionBlock() {
        super(MapColor.GOLD);
    }
}
