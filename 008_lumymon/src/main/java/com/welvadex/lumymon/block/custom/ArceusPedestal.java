/*
 * Pedestal block holding a single plate in its block entity, with HAS_ITEM in the block state
 * mirroring whether it is filled. A plate used on it is split off the held stack into slot 0,
 * HAS_ITEM is set, and the entity is asked to start the ritual. An empty hand takes the plate back
 * into the main hand unless the entity is locked. A server-only ticker drives
 * ArceusPedestalEntity.tick, and breaking the block drops whatever the entity holds.
 */
package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.block.entity.ModBlockEntities;
import com.welvadex.lumymon.block.entity.custom.ArceusPedestalEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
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
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Holds one Arceus plate for the ritual. Each placed plate lets the block entity try to start the
 * ritual; a plate is taken back with an empty hand while the pedestal is not locked.
 */
public class ArceusPedestal extends BaseEntityBlock {
    public static final MapCodec<ArceusPedestal> CODEC = simpleCodec(ArceusPedestal::new);
    /**
     * Starts false, is set true when a plate goes in and false when it comes out.
     */
    public static final BooleanProperty HAS_ITEM = BooleanProperty.create("has_item");

    public ArceusPedestal(BlockBehaviour.Properties settings) {
        super(settings);
        this.registerDefaultState(this.stateDefinition.any().setValue(HAS_ITEM, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Without this, the state has no HAS_ITEM, and the constructor's setValue would fail.
        builder.add(HAS_ITEM);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ArceusPedestalEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level world, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client or for any other entity type, so the cast in the lambda only
        // ever sees a pedestal entity.
        return (!world.isClientSide() && type == ModBlockEntities.ARCEUS_PEDESTAL_ENTITY)
                ? (lvl, pos, st, blockEntity) -> ArceusPedestalEntity.tick(lvl, pos, st, (ArceusPedestalEntity) blockEntity)
                : null;
    }

    /**
     * The plates are Mega Showdown's items, named like "mega_showdown:flame_plate".
     */
    private static boolean isPlate(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Both parts must match: a "_plate" item from another namespace is refused, and so is any
        // other item from this namespace.
        return id.getNamespace().equals("mega_showdown") && id.getPath().endsWith("_plate");
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // An empty hand goes on to useWithoutItem, which takes the plate back.
        if (stack.isEmpty()) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // One plate per pedestal, none while the ritual has it locked, and no plate twice around
        // the same anchor.
        if (!isPlate(stack) || !(world.getBlockEntity(pos) instanceof ArceusPedestalEntity pedestal)
                || pedestal.isLocked() || !pedestal.isEmpty() || pedestal.isPlateAlreadyNearby(stack.getItem())) {
            // SKIP also blocks the empty-hand path, so a refused item never takes the plate out.
            return ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
        }
        if (!world.isClientSide()) {
            // split(1) takes one plate off the held stack and shrinks it, so a stack of 3 leaves 2
            // in the hand.
            pedestal.setItem(0, stack.split(1));
            world.setBlock(pos, state.setValue(HAS_ITEM, true), 3);
            // Called after the plate is stored and HAS_ITEM is set, so this pedestal already holds
            // its plate when the ritual check runs.
            pedestal.tryStartRitual();
        }
        // SUCCESS on the client as well, though only the server moves the plate.
        return ItemInteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        // PASS when there is no pedestal entity, when the ritual has locked it, or when there is
        // nothing to take.
        if (!(world.getBlockEntity(pos) instanceof ArceusPedestalEntity pedestal) || pedestal.isLocked() || pedestal.isEmpty()) {
            return InteractionResult.PASS;
        }
        if (!world.isClientSide()) {
            // removeItemNoUpdate empties slot 0 and gives its plate to the main hand, which is set
            // outright rather than merged.
            player.setItemInHand(InteractionHand.MAIN_HAND, pedestal.removeItemNoUpdate(0));
            world.setBlock(pos, state.setValue(HAS_ITEM, false), 3);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean moved) {
        // A change of HAS_ITEM keeps the same block, and with it the plate.
        if (!state.is(newState.getBlock()) && world.getBlockEntity(pos) instanceof ArceusPedestalEntity pedestal) {
            // The pedestal entity is itself the container, so its slot is dropped directly.
            Containers.dropContents(world, pos, pedestal);
        }
        super.onRemove(state, world, pos, newState, moved);
    }
}
