/*
 * Defines a PokemonStatue block whose constructor hands PokemonStatue a DialgaStatueEntity
 * constructor reference alongside its properties.
 */
package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.block.entity.custom.DialgaStatueEntity;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class DialgaStatue extends PokemonStatue {

    public DialgaStatue(BlockBehaviour.Properties settings) {
        super(settings, DialgaStatueEntity::new);
    }
}
