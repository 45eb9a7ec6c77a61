/*
 * Block form of the Apricorn Box, backed by a block entity that holds an inventory. Using the
 * block opens that entity's menu on the server. Placing it copies contents stored on the item
 * stack into the entity through ApricornBoxItem.loadContents, and breaking it drops the inventory.
 * The stack is read only after super.setPlacedBy, and the drops happen before super.onRemove,
 * where the block entity goes away.
 */
package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.block.entity.custom.ApricornBoxEntity;
import com.welvadex.lumymon.item.custom.ApricornBoxItem;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Placed form of the Apricorn Box. Apricorns carried in the item move into the block entity when
 * it is placed, and spill out when the block is broken.
 */
public class ApricornBox extends BaseEntityBlock {
    /**
     * simpleCodec builds the block from its properties alone; codec() returns this instance.
     */
    public static final MapCodec<ApricornBox> CODEC = simpleCodec(ApricornBox::new);

    public ApricornBox(BlockBehaviour.Properties settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // MODEL makes the block draw its normal model, which BaseEntityBlock would otherwise leave
        // invisible.
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ApricornBoxEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        // Only the server opens the menu. SUCCESS is returned on both sides, even when no box
        // entity is found at the position.
        if (!world.isClientSide() && world.getBlockEntity(pos) instanceof ApricornBoxEntity box) {
            player.openMenu(box);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public void setPlacedBy(Level world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(world, pos, state, placer, stack);
        // No client check here, so the contents are loaded on whichever side calls this.
        if (world.getBlockEntity(pos) instanceof ApricornBoxEntity box) {
            ApricornBoxItem.loadContents(stack, box.getInventory(), world.registryAccess());
        }
    }

    @Override
    protected void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean moved) {
        // If the new state belongs to the same block, only a property changed, so the contents
        // stay in place.
        if (!state.is(newState.getBlock()) && world.getBlockEntity(pos) instanceof ApricornBoxEntity box) {
            Containers.dropContents(world, pos, box.getInventory());
        }
        super.onRemove(state, world, pos, newState, moved);
    }
}
