// Stand-in for Minecraft's NarratableEntry: a screen element the narrator can read (nothing is read here).
package net.minecraft.client.gui.narration;

public interface NarratableEntry {}
