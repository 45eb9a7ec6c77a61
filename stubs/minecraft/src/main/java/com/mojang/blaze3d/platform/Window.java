// Stand-in for blaze3d's Window: the game window's size (fixed here: 854x480 at GUI scale 2).
package com.mojang.blaze3d.platform;

public class Window {
    /** The native window handle. */
    public long getWindow() { return 1L; }

    public int getGuiScaledWidth() { return 427; }

    public int getGuiScaledHeight() { return 240; }

    public double getGuiScale() { return 2; }
}
