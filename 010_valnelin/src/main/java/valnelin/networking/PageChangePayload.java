/*
 * Client-to-server packet carrying one page number, tagged with the valnelin:page_change type;
 * AlbumScreen sends it when its page buttons change the page.
 */
package valnelin.networking;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record PageChangePayload(int page) implements CustomPacketPayload {
    public static final Type<PageChangePayload> ID = new Type<>(ResourceLocation.fromNamespaceAndPath("valnelin", "page_change"));

    /**
     * Encodes only page, as a VarInt, so small page numbers take one byte and negative ones take
     * five.
     */
    public static final StreamCodec<FriendlyByteBuf, PageChangePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, PageChangePayload::page,
            PageChangePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
