// Stand-in for Minecraft's Pack: a pack in the repository (here only where it goes in the order).
package net.minecraft.server.packs.repository;

public class Pack {
    public enum Position { TOP, BOTTOM }
}
