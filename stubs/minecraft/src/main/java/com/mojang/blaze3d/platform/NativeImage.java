// Stand-in for blaze3d's NativeImage: an RGBA image held in a Java int array (pixels packed
// 0xAABBGGRR as the game packs them); PNG read and write go through javax.imageio.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException("Invalid texture size: " + width + "x" + height);
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage img = ImageIO.read(in);
        if (img == null) throw new IOException("Not an image");
        NativeImage out = new NativeImage(img.getWidth(), img.getHeight(), false);
        for (int y = 0; y < out.height; y++)
            for (int x = 0; x < out.width; x++) out.setPixelRGBA(x, y, swap(img.getRGB(x, y)));
        return out;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    private int[] live() {
        if (pixels == null) throw new IllegalStateException("Image is not allocated.");
        return pixels;
    }

    public int getPixelRGBA(int x, int y) { return live()[y * width + x]; }

    public void setPixelRGBA(int x, int y, int abgr) { live()[y * width + x] = abgr; }

    public void copyFrom(NativeImage other) {
        if (other.width != width || other.height != height) throw new IllegalArgumentException("Image size mismatch");
        System.arraycopy(other.live(), 0, live(), 0, pixels.length);
    }

    /** Scales the w x h rectangle at (x, y) into the whole of the target (nearest pixel). */
    public void resizeSubRectTo(int x, int y, int w, int h, NativeImage target) {
        for (int ty = 0; ty < target.height; ty++)
            for (int tx = 0; tx < target.width; tx++)
                target.setPixelRGBA(tx, ty, getPixelRGBA(x + tx * w / target.width, y + ty * h / target.height));
    }

    /** Copies a w x h rectangle into the target at (dstX, dstY), optionally mirrored. */
    public void copyRect(NativeImage target, int srcX, int srcY, int dstX, int dstY, int w, int h, boolean flipX, boolean flipY) {
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                target.setPixelRGBA(dstX + (flipX ? w - 1 - x : x), dstY + (flipY ? h - 1 - y : y), getPixelRGBA(srcX + x, srcY + y));
    }

    /** Sends a part of the image to the bound GL texture (no GL here). */
    public void upload(int level, int x, int y, int srcX, int srcY, int w, int h, boolean mipmap, boolean autoClose) { live(); }

    public byte[] asByteArray() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(toBuffered(), "png", out);
        return out.toByteArray();
    }

    private BufferedImage toBuffered() {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) img.setRGB(x, y, swap(getPixelRGBA(x, y)));
        return img;
    }

    /** ARGB to ABGR and back: red and blue change places. */
    private static int swap(int c) { return (c & 0xFF00FF00) | (c >> 16 & 0xFF) | (c & 0xFF) << 16; }

    @Override public void close() { pixels = null; }
}
