package com.welvadex.lumymon.block.entity.custom;

import com.welvadex.lumymon.block.entity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds no data of its own; it exists so PokemonStatueRenderer can draw the statue.
 */
public class DialgaStatueEntity extends BlockEntity {

    public DialgaStatueEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.DIALGA_STATUE_ENTITY, pos, state);
    }
}
