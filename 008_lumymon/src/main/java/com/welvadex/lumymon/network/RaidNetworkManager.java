/*
 * Carries the raid crystal timer between client and server. A client sends a position in a timer
 * request. On the server, the handler looks up a raid crystal block entity there and answers that
 * player with the ticks until its next reset, its player count and the tier's maximum players. The
 * client receiver passes those values to the raid crystal overlay. registerCommon and
 * registerClientReceiver each attach one direction to the given registrar.
 */
package com.welvadex.lumymon.network;

import com.welvadex.lumymon.screen.client.RaidCrystalOverlay;
import com.necro.raid.dens.common.CobblemonRaidDens;
import com.necro.raid.dens.common.blocks.block.RaidCrystalBlock;
import com.necro.raid.dens.common.blocks.entity.RaidCrystalBlockEntity;
import com.necro.raid.dens.common.config.TierConfig;
import com.necro.raid.dens.common.data.raid.RaidTier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RaidNetworkManager {

    public static void registerCommon(PayloadRegistrar registrar) {
        // Registers the server-bound request. The handler only reads the position from the payload
        // directly and defers all world access to enqueueWork.
        registrar.playToServer(
                TimerRequestPayload.ID, TimerRequestPayload.CODEC,
                (TimerRequestPayload payload, IPayloadContext context) -> {
                    BlockPos pos = payload.pos();
                    context.enqueueWork(() -> {
                        Player player = context.player();
                        if (player instanceof ServerPlayer serverPlayer) {
                            ServerLevel world = serverPlayer.serverLevel();
                            // A position in an unloaded area gives null, and any block entity
                            // other than a raid crystal is also ignored, so neither case gets a
                            // response.
                            BlockEntity blockEntity = world.isLoaded(pos) ? world.getBlockEntity(pos) : null;
                            if (blockEntity instanceof RaidCrystalBlockEntity raidCrystal) {
                                
                                long realTicks = raidCrystal.getTicksUntilNextReset();
                                int players = raidCrystal.getPlayerCount();

                                // Read the tier from the block state, defaulting to tier one
                                BlockState state = world.getBlockState(pos);
                                RaidTier tier = state.hasProperty(RaidCrystalBlock.RAID_TIER) 
                                        ? state.getValue(RaidCrystalBlock.RAID_TIER) 
                                        : RaidTier.TIER_ONE;

                                // Max players come from the tier's config
                                TierConfig tierConfig = CobblemonRaidDens.TIER_CONFIG.get(tier);
                                // A missing config entry and any non-positive maxPlayers both fall
                                // back to 4, so the client never receives a zero or negative
                                // limit; for example, a configured 0 becomes 4.
                                int maxPlayers = tierConfig != null ? tierConfig.maxPlayers() : 4;
                                if (maxPlayers <= 0) maxPlayers = 4; // Safety fallback

                                // The response goes only to the requesting player and echoes the
                                // position back alongside the timer and counts.
                                PacketDistributor.sendToPlayer(serverPlayer, 
                                        new TimerResponsePayload(pos, realTicks, players, maxPlayers));
                            }
                        }
                    });
                }
        );
    }

    /**
     * Registers the client-bound response. The overlay update is enqueued so it runs on the
     * client's main thread rather than the network thread.
     */
    public static void registerClientReceiver(PayloadRegistrar registrar) {
        registrar.playToClient(
                TimerResponsePayload.ID, TimerResponsePayload.CODEC,
                (TimerResponsePayload payload, IPayloadContext context) -> {
                    context.enqueueWork(() -> {
                        // Pass the timer and player data to the overlay
                        RaidCrystalOverlay.updateDataFromServer(payload.pos(), payload.ticksLeft(), payload.playerCount(), payload.maxPlayers());
                    });
                }
        );
    }

    /**
     * The request sent by the client carries only the crystal position, encoded with the block
     * position stream codec.
     */
    public record TimerRequestPayload(BlockPos pos) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<TimerRequestPayload> ID = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("lumymon", "raid_timer_request"));
        public static final StreamCodec<RegistryFriendlyByteBuf, TimerRequestPayload> CODEC = StreamCodec.composite(BlockPos.STREAM_CODEC, TimerRequestPayload::pos, TimerRequestPayload::new);
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return ID; }
    }

    public record TimerResponsePayload(BlockPos pos, long ticksLeft, int playerCount, int maxPlayers) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<TimerResponsePayload> ID = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("lumymon", "raid_timer_response"));
        /**
         * ticksLeft and both counts use variable-length encoding, so small values take fewer
         * bytes. The field order here must match the constructor's parameter order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, TimerResponsePayload> CODEC = StreamCodec.composite(
                BlockPos.STREAM_CODEC, TimerResponsePayload::pos, 
                ByteBufCodecs.VAR_LONG, TimerResponsePayload::ticksLeft, 
                ByteBufCodecs.VAR_INT, TimerResponsePayload::playerCount,
                ByteBufCodecs.VAR_INT, TimerResponsePayload::maxPlayers,
                TimerResponsePayload::new
        );
        @Override public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return ID; }
    }
}
