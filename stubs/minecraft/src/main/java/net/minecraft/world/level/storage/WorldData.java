// Stand-in for Minecraft's WorldData: a saved world's settings (its name here).
package net.minecraft.world.level.storage;

public interface WorldData {
    String getLevelName();
}
