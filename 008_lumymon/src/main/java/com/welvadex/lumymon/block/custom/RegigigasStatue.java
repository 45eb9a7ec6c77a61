/*
 * Statue block whose PokemonStatue factory creates a RegigigasStatueEntity for each position.
 */
package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.block.entity.custom.RegigigasStatueEntity;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class RegigigasStatue extends PokemonStatue {

    public RegigigasStatue(BlockBehaviour.Properties settings) {
        super(settings, RegigigasStatueEntity::new);
    }
}
