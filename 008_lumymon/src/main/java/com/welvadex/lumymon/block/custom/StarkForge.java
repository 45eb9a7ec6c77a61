/*
 * Makes a furnace-style block whose state carries a horizontal facing and a lit flag. A
 * StarkForgeEntity holds its inventory and does the work. On the server, getTicker ticks that
 * entity and a bare-handed use opens its menu. Replacing the block with a different one spills the
 * entity's inventory into the world.
 */
package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.block.entity.ModBlockEntities;
import com.welvadex.lumymon.block.entity.custom.StarkForgeEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.BlastFurnaceBlock;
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
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Furnace-like block that forges with lava. LIT is the blast furnace's property, which ModBlocks'
 * light function reads; the block entity sets it while fuel burns.
 */
public class StarkForge extends BaseEntityBlock {
    public static final MapCodec<StarkForge> CODEC = simpleCodec(StarkForge::new);
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    /**
     * Reusing the blast furnace's property gives the same "lit" state name; the default state is
     * unlit and north-facing.
     */
    public static final BooleanProperty LIT = BlastFurnaceBlock.LIT;

    public StarkForge(BlockBehaviour.Properties settings) {
        super(settings);
        this.registerDefaultState(this.stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(LIT, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here before the constructor's default state can set
        // them.
        builder.add(FACING, LIT);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The player's horizontal look direction is flipped, so a player facing north places a
        // forge whose front faces south, toward them.
        return this.defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new StarkForgeEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level world, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker. On the server the type check guards the cast, so only the mod's
        // forge entity type is driven through the static StarkForgeEntity.tick.
        return (!world.isClientSide() && type == ModBlockEntities.STARK_FORGE_ENTITY)
                ? (lvl, pos, st, blockEntity) -> StarkForgeEntity.tick(lvl, pos, st, (StarkForgeEntity) blockEntity)
                : null;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        // The menu opens from the server only; the client still returns SUCCESS so the hand
        // swings.
        if (!world.isClientSide() && world.getBlockEntity(pos) instanceof StarkForgeEntity forge) {
            player.openMenu(forge);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean moved) {
        // A change of LIT or FACING keeps the same block, and with it the contents.
        if (!state.is(newState.getBlock()) && world.getBlockEntity(pos) instanceof StarkForgeEntity forge) {
            // This is dropped before super.onRemove removes the block entity, since the inventory
            // is read from it.
            Containers.dropContents(world, pos, forge.getInventory());
        }
        super.onRemove(state, world, pos, newState, moved);
    }
}
