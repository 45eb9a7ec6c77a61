package com.bralerex.battlepositions.block;

import net.minecraft.world.level.material.MapColor;

/**
 * Optional: marks where the challenger is teleported.
 */
public class PlayerStandPositionBlock extends PositionMarkerBlock {

    public PlayerStandPositionBlock() {
        super(MapColor.DIAMOND);
    }
}
