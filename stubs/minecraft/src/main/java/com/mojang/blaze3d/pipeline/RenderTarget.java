// Stand-in for blaze3d's RenderTarget: a framebuffer of a size. Nothing is drawn into it; its colour
// buffer is a fixed sky-to-ground picture so captures have pixels to work on.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
    private static int nextId = 1;
    public int width;
    public int height;
    private final int colorTextureId = nextId++;

    protected RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getColorTextureId() { return colorTextureId; }

    /** The colour at a pixel (0xAABBGGRR): a blue sky fading to a green ground. */
    public int pixel(int x, int y) {
        int t = y * 255 / Math.max(1, height - 1);
        return y < height / 2 ? 0xFF000000 | (255 - t / 2) << 16 | (200 - t / 3) << 8 | 120 : 0xFF000000 | 40 << 16 | (200 - t / 3) << 8 | 60;
    }

    public void setClearColor(float r, float g, float b, float a) {}

    public void clear(boolean onOsx) {}

    public void bindWrite(boolean setViewport) {}

    public void destroyBuffers() {}
}
