// Stand-in for Minecraft's ReadOnlyScoreInfo: a score's value.
package net.minecraft.world.scores;

public interface ReadOnlyScoreInfo {
    int value();
}
