// Stand-in for blaze3d's RenderSystem: GL state (nothing happens here).
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private RenderSystem() {}

    public static void enableBlend() {}

    public static void disableBlend() {}
}
