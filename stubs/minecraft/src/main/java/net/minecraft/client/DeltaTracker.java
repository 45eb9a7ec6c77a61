// Stand-in for Minecraft's DeltaTracker: the fraction of a tick since the last one.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = paused -> 1.0F;

    float getGameTimeDeltaPartialTick(boolean ignoreFrozen);
}
