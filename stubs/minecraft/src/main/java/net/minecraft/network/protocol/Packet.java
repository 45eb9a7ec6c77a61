// Stand-in for Minecraft's Packet: a message for one kind of listener.
package net.minecraft.network.protocol;

public interface Packet<T extends PacketListener> {}
