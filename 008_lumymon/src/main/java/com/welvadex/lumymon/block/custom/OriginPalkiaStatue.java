/*
 * Statue block whose PokemonStatue factory creates an OriginPalkiaStatueEntity for each position.
 */
package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.block.entity.custom.OriginPalkiaStatueEntity;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class OriginPalkiaStatue extends PokemonStatue {

    public OriginPalkiaStatue(BlockBehaviour.Properties settings) {
        super(settings, OriginPalkiaStatueEntity::new);
    }
}
