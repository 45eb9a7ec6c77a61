/*
 * Makes a block that holds one item in its block entity's slot 0 and mirrors whether that slot is
 * full in the HAS_ORB state. Right-clicking with an item stores a single one from the held stack,
 * and right-clicking bare-handed gives it back. Replacing the block with a different one drops the
 * stored item. The server makes each change, and the state is written with flag 3 so clients see
 * it.
 */
package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.block.entity.custom.SpaceTimeAltarEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Displays one item, the orb, above the altar. Using an item on the empty altar puts one in; an
 * empty hand takes it back.
 */
public class SpaceTimeAltar extends BaseEntityBlock {
    public static final MapCodec<SpaceTimeAltar> CODEC = simpleCodec(SpaceTimeAltar::new);
    /**
     * Kept equal to whether slot 0 holds an item: false by default, set true on insert and false
     * on removal.
     */
    public static final BooleanProperty HAS_ORB = BooleanProperty.create("has_orb");

    public SpaceTimeAltar(BlockBehaviour.Properties settings) {
        super(settings);
        this.registerDefaultState(this.stateDefinition.any().setValue(HAS_ORB, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HAS_ORB);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new SpaceTimeAltarEntity(pos, state);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // An empty hand falls through to useWithoutItem, which handles taking the orb back.
        if (stack.isEmpty()) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // With no altar entity or with the slot already full, SKIP stops the bare-hand path from
        // running too, so a held item never swaps out the orb.
        if (!(world.getBlockEntity(pos) instanceof SpaceTimeAltarEntity altar) || !altar.getItem(0).isEmpty()) {
            return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        }
        if (!world.isClientSide()) {
            // split(1) takes one item off the held stack and returns it, so a stack of 16 leaves
            // 15 in hand and one on the altar. Flag 3 updates neighbours and sends the new state
            // to clients.
            altar.setItem(0, stack.split(1));
            world.setBlock(pos, state.setValue(HAS_ORB, true), 3);
        }
        return ItemInteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        if (!(world.getBlockEntity(pos) instanceof SpaceTimeAltarEntity altar) || altar.getItem(0).isEmpty()) {
            return InteractionResult.PASS;
        }
        if (!world.isClientSide()) {
            // The stored stack goes to the main hand, replacing whatever is there. The slot is
            // cleared only after, so the same stack object is never left in both the hand and the
            // altar.
            player.setItemInHand(InteractionHand.MAIN_HAND, altar.getItem(0));
            altar.setItem(0, ItemStack.EMPTY);
            world.setBlock(pos, state.setValue(HAS_ORB, false), 3);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean moved) {
        // A change of HAS_ORB keeps the same block, and with it the orb.
        if (!state.is(newState.getBlock()) && world.getBlockEntity(pos) instanceof SpaceTimeAltarEntity altar) {
            // This must run before super.onRemove, which removes the block entity and with it the
            // orb.
            Containers.dropItemStack(world, pos.getX(), pos.getY(), pos.getZ(), altar.getItem(0));
        }
        super.onRemove(state, world, pos, newState, moved);
    }
}
