package com.bralerex.battlepositions.block;

import net.minecraft.world.level.material.MapColor;

/**
 * Marks where the opponent's Pokemon is sent out.
 */
public class TrainerPokemonPositionBlock extends PositionMarkerBlock {

    public TrainerPokemonPositionBlock() {
        super(MapColor.COLOR_RED);
    }
}
