// Stand-in for Minecraft's RenderSystem: global GL state. There is no GL here; the shader colour
// is kept so it can be read back.
package com.mojang.blaze3d.systems;

public final class RenderSystem {
    private static final float[] SHADER_COLOR = {1, 1, 1, 1};

    private RenderSystem() {}

    public static void setShaderColor(float r, float g, float b, float a) {
        SHADER_COLOR[0] = r;
        SHADER_COLOR[1] = g;
        SHADER_COLOR[2] = b;
        SHADER_COLOR[3] = a;
    }

    public static void enableBlend() {}

    public static void disableBlend() {}

    public static void viewport(int x, int y, int width, int height) {}
}
