/*
 * Statue block whose PokemonStatue factory creates a PalkiaStatueEntity for each position.
 */
package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.block.entity.custom.PalkiaStatueEntity;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class PalkiaStatue extends PokemonStatue {

    public PalkiaStatue(BlockBehaviour.Properties settings) {
        super(settings, PalkiaStatueEntity::new);
    }
}
