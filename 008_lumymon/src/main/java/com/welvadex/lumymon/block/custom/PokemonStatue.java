/*
 * Base block for the statues: each subclass passes a factory for its own block entity, and
 * newBlockEntity calls it for every statue placed. FACING is the only state property; it defaults
 * to north and is set at placement from the placer's view. The codec carries no fields and always
 * yields this block.
 */
package com.welvadex.lumymon.block.custom;

import com.mojang.serialization.MapCodec;

import java.util.function.BiFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Base of the statue blocks. The block itself keeps BaseEntityBlock's invisible render shape;
 * PokemonStatueRenderer draws the model named after the block id, turned by FACING.
 */
public abstract class PokemonStatue extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * Called with the position and state the game supplies; the subclass decides which entity type
     * comes back.
     */
    private final BiFunction<BlockPos, BlockState, BlockEntity> entityFactory;

    protected PokemonStatue(BlockBehaviour.Properties settings, BiFunction<BlockPos, BlockState, BlockEntity> entityFactory) {
        super(settings);
        this.entityFactory = entityFactory;
        // FACING can be set here because super has already built the state definition through
        // createBlockStateDefinition.
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // A unit codec writes nothing and decodes to this very instance, since the block has no
        // settings to restore.
        return MapCodec.unit(this);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /**
     * For example, a player looking east places a statue facing west, toward them.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The statue faces the player who places it.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return entityFactory.apply(pos, state);
    }
}
