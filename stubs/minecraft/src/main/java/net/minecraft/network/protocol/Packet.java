// Stand-in for Minecraft's Packet: a message to a connection's listener.
package net.minecraft.network.protocol;

public interface Packet<T> {}
