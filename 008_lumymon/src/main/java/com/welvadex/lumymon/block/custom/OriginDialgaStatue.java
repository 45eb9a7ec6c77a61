/*
 * Statue block whose PokemonStatue factory creates an OriginDialgaStatueEntity for each position.
 */
package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.block.entity.custom.OriginDialgaStatueEntity;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class OriginDialgaStatue extends PokemonStatue {

    public OriginDialgaStatue(BlockBehaviour.Properties settings) {
        super(settings, OriginDialgaStatueEntity::new);
    }
}
