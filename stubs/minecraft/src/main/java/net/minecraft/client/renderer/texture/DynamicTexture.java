// Stand-in for Minecraft's DynamicTexture: a texture made from an image it owns; upload does nothing.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import net.minecraft.server.packs.resources.ResourceManager;

public class DynamicTexture extends AbstractTexture {
    private NativeImage pixels;

    public DynamicTexture(NativeImage pixels) { this.pixels = pixels; }

    public NativeImage getPixels() { return pixels; }

    public void upload() {}

    @Override public void load(ResourceManager resourceManager) {}

    @Override public void close() {
        if (pixels != null) pixels.close();
        pixels = null;
        releaseId();
    }
}
