/*
 * A redstone-driven elevator that moves players standing on it vertically by an offset stored in
 * its ElevatorBlockEntity. neighborChanged keeps the POWERED state in step with the redstone
 * signal. Only on a change from unpowered to powered does it call executeTeleport. That method
 * shifts each server player in the block space above by the offset, unless an optional required
 * advancement is unmet. Creative players who sneak and click open the elevator screen on the
 * client instead of getting the default use behaviour.
 */
package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.block.entity.custom.ElevatorBlockEntity;
import com.welvadex.lumymon.util.ClientOnlyCode;
import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

import org.jetbrains.annotations.Nullable;

public class ElevatorBlock extends BaseEntityBlock {
    /**
     * Holds the last seen redstone state so that power changes can be detected as edges.
     */
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public ElevatorBlock(BlockBehaviour.Properties settings) {
        super(settings);
        // New elevators start unpowered.
        this.registerDefaultState(this.stateDefinition.any().setValue(POWERED, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return simpleCodec(ElevatorBlock::new);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERED);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ElevatorBlockEntity(pos, state);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The creative-and-sneaking branch returns SUCCESS on both sides, but only the client
        // opens the screen; every other click falls through to the default behaviour.
        if (player.isCreative() && player.isShiftKeyDown()) {
            if (world.isClientSide) {
                ClientOnlyCode.openElevatorScreen(world, pos);
            }
            return InteractionResult.SUCCESS;
        }
        return super.useWithoutItem(state, world, pos, player, hitResult);
    }

    @Override
    protected void neighborChanged(BlockState state, Level world, BlockPos pos, Block sourceBlock, BlockPos sourcePos, boolean notify) {
        // Power is only evaluated on the server; clients receive the POWERED change through the
        // block update.
        if (!world.isClientSide) {
            boolean isPowered = world.hasNeighborSignal(pos);
            boolean wasPowered = state.getValue(POWERED);

            // Only a rising edge teleports: once POWERED is true, further neighbour updates while
            // the signal stays on do nothing, so a lever left on fires once.
            if (isPowered && !wasPowered) {
                // Flag 3 notifies neighbours and syncs clients; POWERED is stored before the
                // teleport, so the edge is recorded even when executeTeleport returns early.
                world.setBlock(pos, state.setValue(POWERED, true), 3);
                executeTeleport(world, pos);
            } else if (!isPowered && wasPowered) {
                world.setBlock(pos, state.setValue(POWERED, false), 3);
            }
        }
    }

    private void executeTeleport(Level world, BlockPos pos) {
        // Returns without effect when pos holds no ElevatorBlockEntity.
        if (world.isClientSide || !(world.getBlockEntity(pos) instanceof ElevatorBlockEntity be)) return;

        int offset = be.getYOffset();
        // A zero offset means there is nothing to move, so no checks or sounds run.
        if (offset == 0) return;

        String reqAdv = be.getRequiredAdvancement();

        // The box is the single block space directly above the elevator, so only players whose
        // bounding box overlaps it are moved.
        AABB box = new AABB(pos.above());
        List<ServerPlayer> players = world.getEntitiesOfClass(ServerPlayer.class, box);

        for (ServerPlayer player : players) {
            // Advancement Check
            boolean canPass = true;
            // Blank, unparsable and unknown advancement ids all leave canPass true; only an
            // advancement that exists on the server and is not yet done by this player blocks the
            // move.
            if (!reqAdv.trim().isEmpty()) {
                ResourceLocation advId = ResourceLocation.tryParse(reqAdv.trim());
                if (advId != null && player.getServer() != null) {
                    AdvancementHolder adv = player.getServer().getAdvancements().get(advId);
                    if (adv != null) {
                        if (!player.getAdvancements().getOrStartProgress(adv).isDone()) {
                            canPass = false;
                        }
                    }
                }
            }

            if (canPass) {
                BlockPos startPos = player.blockPosition();
                // The offset is added to the exact Y and X and Z are kept: a player at y 64.0 with
                // offset 10 ends at 74.0.
                double targetY = player.getY() + offset;

                // Exit Effects
                world.playSound(null, startPos, SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 1.0f, 1.0f);

                player.teleportTo(player.getX(), targetY, player.getZ());

                // Arrival Effects
                if (Math.abs(offset) > 16) {
                    // The arrival sound plays only for jumps longer than 16 blocks, for example an
                    // offset of -20 but not one of 12.
                    world.playSound(null, player.getX(), targetY, player.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.BLOCKS, 1.0f, 1.0f);
                }

            } else {
                // Rejection Effects
                player.displayClientMessage(Component.translatable("message.lumymon.elevator.missing_advancement").withStyle(net.minecraft.ChatFormatting.RED), true);
                // With true, the red message appears on the action bar, and the low-pitched note
                // plays at the rejected player's position.
                world.playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_DIDGERIDOO.value(), SoundSource.BLOCKS, 1.0f, 0.5f);
            }
        }
    }
}
