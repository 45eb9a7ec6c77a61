// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection (packets sent are kept); teleport moves the
// player at once (the client's position packet is not sent).
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;

    private final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    /** Packets are kept, not sent. */
    public void send(Packet<?> packet) { sent.add(packet); }

    /** Stand-in only: every packet sent to this player, oldest first. */
    public List<Packet<?>> sentPackets() { return Collections.unmodifiableList(sent); }

    public void teleport(double x, double y, double z, float yRot, float xRot) { player.moveTo(x, y, z, yRot, xRot); }
}
