package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.block.entity.custom.MapTraderEntity;
import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Base class for Map Trader blocks. Each block entity it creates is limited
 * to the dimensions given to the constructor.
 */
public abstract class MapTraderBase extends BaseEntityBlock {

    protected final Supplier<BlockEntityType<? extends MapTraderEntity>> entityTypeSupplier;
    /**
     * Every block entity made in newBlockEntity receives this list, so all traders of one block
     * share the same dimension limits.
     */
    protected final List<String> allowedDimensions;

    public MapTraderBase(
            BlockBehaviour.Properties settings,
            Supplier<BlockEntityType<? extends MapTraderEntity>> entityTypeSupplier,
            List<String> allowedDimensions) {
        super(settings);
        this.entityTypeSupplier = entityTypeSupplier;
        this.allowedDimensions = allowedDimensions;
    }

    // ─── Rendering ───────────────────────────────────────────────────────────

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return Shapes.block();
    }

    @Override
    public MapCodec<? extends BaseEntityBlock> codec() {
        // The codec always yields this same block instance and carries no fields of its own.
        return MapCodec.unit(this);
    }

    // ─── Block Entity ─────────────────────────────────────────────────────────

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // The concrete MapTraderEntity is always built here. The supplied entity type is only
        // consulted by getTicker.
        MapTraderEntity entity = new MapTraderEntity(pos, state);
        entity.setAllowedDimensions(allowedDimensions);
        return entity;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level world, BlockState state, BlockEntityType<T> type) {
        // The supplier is read on each call rather than in the constructor, so it can point at a
        // block entity type that is registered after the block is built.
        BlockEntityType<? extends MapTraderEntity> registered = entityTypeSupplier.get();
        // Ticking runs only on the server and only for the registered type. Any other case returns
        // null, meaning no ticker.
        return (!world.isClientSide() && type == registered)
                ? (lvl, pos, st, blockEntity) -> {
                    // T is not known to be a MapTraderEntity at compile time, so the entity is
                    // checked before it is passed to tick.
                    if (blockEntity instanceof MapTraderEntity mte) {
                        MapTraderEntity.tick(lvl, pos, st, mte);
                    }
                }
                : null;
    }

    // ─── Block Removal ────────────────────────────────────────────────────────

    /**
     * When the block is replaced by a different block, notify the block entity
     * before the block is removed.
     */
    @Override
    public void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean moved) {
        // A change that keeps the same block, such as a property update, skips both onBroken and
        // super, so the block entity survives.
        if (!state.is(newState.getBlock())) {
            // Attempt to delegate to the block entity first
            if (world.getBlockEntity(pos) instanceof MapTraderEntity mte) {
                // passing null as breaker — no player context in this path
                mte.onBroken(state, world, pos, null);
            }
            // Always call super so the block entity is removed
            super.onRemove(state, world, pos, newState, moved);
        }
    }
}
