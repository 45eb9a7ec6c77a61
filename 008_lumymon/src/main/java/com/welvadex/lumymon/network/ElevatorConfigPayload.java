/*
 * Carries an elevator setting as a custom packet of the elevator_config type: a block position, a
 * vertical offset and an advancement string.
 */
package com.welvadex.lumymon.network;

import com.welvadex.lumymon.LumyMon;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record ElevatorConfigPayload(BlockPos pos, int yOffset, String advancement) implements CustomPacketPayload {
    public static final Type<ElevatorConfigPayload> ID = new Type<>(LumyMon.id("elevator_config"));

    /**
     * Fields are written and read in this order: the position, the offset as a fixed four-byte
     * int, then a UTF-8 string. The order must match the record's constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ElevatorConfigPayload> CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, ElevatorConfigPayload::pos,
            ByteBufCodecs.INT, ElevatorConfigPayload::yOffset,
            ByteBufCodecs.STRING_UTF8, ElevatorConfigPayload::advancement,
            ElevatorConfigPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
