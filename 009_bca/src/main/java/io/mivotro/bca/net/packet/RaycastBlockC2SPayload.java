package io.mivotro.bca.net.packet;

import io.mivotro.bca.CobblemonAdditions;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Sent by the client when a named stick is used on a block: the block's position and the stick's
 * name, read as a loot table id.
 */
public record RaycastBlockC2SPayload(BlockPos pos, String lootTable) implements CustomPacketPayload {
    public static final Type<RaycastBlockC2SPayload> ID =
            new Type<>(ResourceLocation.fromNamespaceAndPath(CobblemonAdditions.MOD_ID, "raycast_block"));

    public static final StreamCodec<RegistryFriendlyByteBuf, RaycastBlockC2SPayload> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, RaycastBlockC2SPayload::pos,
            ByteBufCodecs.STRING_UTF8, RaycastBlockC2SPayload::lootTable,
            RaycastBlockC2SPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
