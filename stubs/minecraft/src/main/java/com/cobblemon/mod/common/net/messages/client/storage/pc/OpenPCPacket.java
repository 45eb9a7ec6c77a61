// Stand-in for Cobblemon's OpenPCPacket: tells a client to open the PC screen at a box (sent over the
// player's connection, where the stand-in keeps it).
package com.cobblemon.mod.common.net.messages.client.storage.pc;

import com.cobblemon.mod.common.api.storage.pc.PCStore;
import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;

public record OpenPCPacket(UUID storeID, int box) implements Packet<ClientGamePacketListener> {
    public OpenPCPacket(PCStore store, int box) { this(store.getUuid(), box); }

    public void sendToPlayer(ServerPlayer player) { player.connection.send(this); }
}
