// Stand-in for NeoForge's PacketDistributor: sends payloads between the stand-in client and server.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import standin.Network;

public final class PacketDistributor {
    private PacketDistributor() {}

    /** From the client's player to its player on the integrated server. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        Network.toServer(payload);
        for (CustomPacketPayload p : more) Network.toServer(p);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        Network.toClient(player, payload);
        for (CustomPacketPayload p : more) Network.toClient(player, p);
    }
}
