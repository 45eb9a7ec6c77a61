// Stand-in for Minecraft's PacketListener: handles the packets of one side of a connection.
package net.minecraft.network.protocol;

public interface PacketListener {}
