package com.bralerex.battlepositions.block;

import net.minecraft.world.level.material.MapColor;

/**
 * Marks where the challenger's Pokemon is sent out.
 */
public class PlayerPokemonPositionBlock extends PositionMarkerBlock {

    public PlayerPokemonPositionBlock() {
        super(MapColor.COLOR_BLUE);
    }
}
