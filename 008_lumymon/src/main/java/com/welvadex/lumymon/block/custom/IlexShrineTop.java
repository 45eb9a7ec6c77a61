/*
 * Holds the upper half of the shrine. Its outline is shorter than a full cell, its removal clears
 * the lower half, and any item use on it is re-dispatched to the block below with a corrected hit
 * position. Because of that forwarding, the activation item works whichever half the player
 * clicks.
 */
package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.block.ModBlocks;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Upper half of the Ilex shrine, placed by IlexShrine; removing either half removes the other.
 */
public class IlexShrineTop extends Block {
    public static final MapCodec<IlexShrineTop> CODEC = simpleCodec(IlexShrineTop::new);
    /**
     * In sixteenths, the box is 12 wide and 11.6 tall. Stacked on the lower half's full 16, the
     * shrine outline reaches 27.6 pixels.
     */
    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 11.6, 14);

    public IlexShrineTop(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    public void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean moved) {
        // The same-block check stops a state-only change from tearing down the pair. The
        // ILEX_SHRINE test keeps a foreign block below from being cleared.
        if (!state.is(newState.getBlock()) && world.getBlockState(pos.below()).is(ModBlocks.ILEX_SHRINE)) {
            world.setBlock(pos.below(), Blocks.AIR.defaultBlockState(), 3);
        }
        super.onRemove(state, world, pos, newState, moved);
    }

    /** A use on the upper half is a use on the shrine below (the GS Ball works on either half). */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // withPosition swaps in the lower cell so the shrine's handler sees its own position. The
        // block below's result is returned unchanged. If the block below is not a shrine, the use
        // still goes to whatever block is there.
        return world.getBlockState(pos.below()).useItemOn(stack, world, player, hand, hit.withPosition(pos.below()));
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
