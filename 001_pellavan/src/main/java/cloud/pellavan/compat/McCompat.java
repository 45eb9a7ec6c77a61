package cloud.pellavan.compat;

import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.blaze3d.platform.NativeImage;

import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;
import org.lwjgl.stb.STBImage;

/**
 * The few game calls that change shape between game versions, kept in one place.
 */
public final class McCompat {

    /** Mojang's session service, for {@code joinServer} at sign-in. */
    public static MinecraftSessionService sessionService(Minecraft mc) {
        return mc.getMinecraftSessionService();
    }

    /**
     * Copies stb's RGBA pixels into a new image. Takes ownership of {@code pixels}: the stb buffer
     * is freed here on every path. <b>The caller closes the image.</b>
     */
    public static NativeImage imageFromStbRgba(ByteBuffer pixels, int width, int height) {
        try {
            NativeImage image = new NativeImage(width, height, false);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int i = (y * width + x) * 4;
                    // r, g, b, a bytes become the image's native 0xAABBGGRR.
                    image.setPixelRGBA(x, y, (pixels.get(i) & 0xff) | (pixels.get(i + 1) & 0xff) << 8
                            | (pixels.get(i + 2) & 0xff) << 16 | (pixels.get(i + 3) & 0xff) << 24);
                }
            }
            return image;
        } finally {
            STBImage.stbi_image_free(pixels);
        }
    }

    private McCompat() {}
}
