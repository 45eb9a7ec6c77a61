package com.welvadex.lumymon.block.entity.custom;

import com.welvadex.lumymon.block.entity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds no data of its own; it exists so PokemonStatueRenderer can draw the statue.
 */
public class RegigigasStatueEntity extends BlockEntity {

    public RegigigasStatueEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.REGIGIGAS_STATUE_ENTITY, pos, state);
    }
}
