// Stand-in for Minecraft's Structure: a kind of generated structure (data-driven; nothing generates here).
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {}
