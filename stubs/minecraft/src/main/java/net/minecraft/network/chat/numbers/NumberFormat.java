// Stand-in for Minecraft's NumberFormat: how a score is shown (null keeps the default).
package net.minecraft.network.chat.numbers;

public interface NumberFormat {}
