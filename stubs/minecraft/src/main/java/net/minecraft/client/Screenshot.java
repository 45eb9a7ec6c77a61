// Stand-in for Minecraft's Screenshot: reads a render target's colour buffer into an image.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

public class Screenshot {
    public static NativeImage takeScreenshot(RenderTarget target) {
        NativeImage image = new NativeImage(target.width, target.height, false);
        for (int y = 0; y < target.height; y++) for (int x = 0; x < target.width; x++) image.setPixelRGBA(x, y, target.pixel(x, y));
        return image;
    }
}
