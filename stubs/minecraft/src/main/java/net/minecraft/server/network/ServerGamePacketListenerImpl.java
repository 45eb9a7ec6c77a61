// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; sent packets are kept.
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

    public void send(Packet<?> packet) { sent.add(packet); }

    /** Stand-in only: every packet sent to this player, oldest first. */
    public List<Packet<?>> sentPackets() { return Collections.unmodifiableList(sent); }
}
