// Stand-in for blaze3d's Window: the game window's handle and GUI size.
package com.mojang.blaze3d.platform;

public class Window {
    public long getWindow() { return 1L; }

    public int getGuiScaledWidth() { return 427; }

    public int getGuiScaledHeight() { return 240; }
}
