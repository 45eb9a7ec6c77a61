package com.jalvera.cobbledynamo;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Shared block for the machines that hold a Pokémon: a LIT state the block entity keeps in sync,
 * a server-only ticker, right-click handed to the block entity, and the break hook called while
 * the block entity still exists. The dynamo and the magnet differ only in their block entity.
 */
public abstract class PokemonMachineBlock<E extends BlockEntity> extends BaseEntityBlock {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    private final Class<E> entityClass;

    protected PokemonMachineBlock(BlockBehaviour.Properties properties, Class<E> entityClass) {
        super(properties);
        this.entityClass = entityClass;
        this.registerDefaultState(this.stateDefinition.any().setValue(LIT, false));
    }

    /** The registered type of this block's entity; only that type gets the ticker. */
    protected abstract BlockEntityType<E> entityType();

    protected abstract void serverTick(Level level, BlockPos pos, BlockState state, E be);

    protected abstract void interact(E be, ServerPlayer player);

    protected abstract void onBlockRemoved(E be);

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return (!level.isClientSide() && type == entityType())
                ? (lvl, pos, st, be) -> serverTick(lvl, pos, st, entityClass.cast(be))
                : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide && entityClass.isInstance(level.getBlockEntity(pos))) {
            interact(entityClass.cast(level.getBlockEntity(pos)), (ServerPlayer) player);
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Only a real block change counts (not a LIT update); the block entity is told before super
     * removes it.
     */
    @Override
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        if (!state.is(newState.getBlock()) && entityClass.isInstance(level.getBlockEntity(pos))) {
            onBlockRemoved(entityClass.cast(level.getBlockEntity(pos)));
        }
        super.onRemove(state, level, pos, newState, moved);
    }
}
