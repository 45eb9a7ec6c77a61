// Stand-in for Minecraft's DeltaTracker: how far the frame is into the tick.
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = partial -> 1.0f;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
