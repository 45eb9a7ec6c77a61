// Stand-in for blaze3d's RenderSystem: GL state calls, which do nothing here.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableBlend() {}

    public static void disableBlend() {}

    public static void viewport(int x, int y, int width, int height) {}
}
