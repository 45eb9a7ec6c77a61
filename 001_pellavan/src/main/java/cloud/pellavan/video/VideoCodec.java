package cloud.pellavan.video;

import cloud.pellavan.PellaVan;
import cloud.pellavan.compat.McCompat;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.stb.STBIWriteCallback;
import org.lwjgl.stb.STBImage;
import org.lwjgl.stb.STBImageWrite;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

/**
 * Encodes RGBA frames to JPEG, and decodes them back.
 *
 * <p>Every frame is encoded on its own: no reference frames, so any single
 * frame is always decodable.
 */
public final class VideoCodec {

    /** Frame size of a recorded clip. */
    public static final int WIDTH = 320;
    public static final int HEIGHT = 180;

    public static final int FPS = 10;
    /**
     * 1000 / 10 = 100 ms between frames.
     */
    public static final long FRAME_INTERVAL_MS = 1000 / FPS;

    /** JPEG quality, 1-100. */
    public static final int QUALITY = 50;
    /**
     * 128 KiB. ClipContainer.read refuses any stored frame longer than this.
     */
    public static final int MAX_FRAME_BYTES = 128 * 1024;

    /** Decode failures are logged only once. */
    private static volatile boolean decodeFailureLogged;

    private VideoCodec() {
    }

    /**
     * Encodes one RGBA frame to JPEG.
     *
     * @return the JPEG bytes, or {@code null} if the encoder failed
     */
    public static byte[] encode(ByteBuffer rgba, int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(16 * 1024);
        // Rows are written in the order given, without flipping.
        STBImageWrite.stbi_flip_vertically_on_write(false);
        STBIWriteCallback callback = STBIWriteCallback.create(
                (context, data, size) -> {
                    // The chunk is copied to the heap, because the native pointer only lives for
                    // the duration of the callback.
                    ByteBuffer chunk = MemoryUtil.memByteBuffer(data, size);
                    byte[] bytes = new byte[size];
                    chunk.get(bytes);
                    out.write(bytes, 0, size);
                });
        int ok;
        try {
            ok = STBImageWrite.stbi_write_jpg_to_func(
                    callback,
                    0,
                    width,
                    height,
                    4, // RGBA in
                    rgba,
                    QUALITY);
        } finally {
            callback.free();
        }
        // stb returns 0 on failure.
        if (ok == 0) {
            PellaVan.LOGGER.warn("PellaVan: JPEG encode failed for a {}x{} frame", width, height);
            return null;
        }
        return out.toByteArray();
    }

    /**
     * Decodes a frame for display. The result is RGBA,
     * <b>the caller closes it</b>.
     *
     * @return the image, or null if the bytes couldn't be decoded
     */
    public static NativeImage decode(byte[] jpeg) {
        // stb reads from native memory, hence the copy. It is freed in finally on every path.
        ByteBuffer input = MemoryUtil.memAlloc(jpeg.length);
        try (MemoryStack stack = MemoryStack.stackPush()) {
            input.put(jpeg).flip();
            IntBuffer width = stack.mallocInt(1);
            IntBuffer height = stack.mallocInt(1);
            IntBuffer channels = stack.mallocInt(1);
            // Asking for 4 channels makes stb return RGBA whatever the source has. channels
            // receives the original count.
            ByteBuffer pixels = STBImage.stbi_load_from_memory(input, width, height, channels, 4);
            if (pixels == null) {
                // Only the first failure is logged, so a damaged clip does not log once per frame.
                if (!decodeFailureLogged) {
                    decodeFailureLogged = true;
                    PellaVan.LOGGER.error("PellaVan: video frame failed to decode ({} bytes): {}", jpeg.length, STBImage.stbi_failure_reason());
                }
                return null;
            }
            return McCompat.imageFromStbRgba(pixels, width.get(0), height.get(0));
        } catch (Exception e) {
            if (!decodeFailureLogged) {
                decodeFailureLogged = true;
                PellaVan.LOGGER.error("PellaVan: video frame failed to decode ({} bytes): {}", jpeg.length, e.toString());
            }
            return null;
        } finally {
            MemoryUtil.memFree(input);
        }
    }

    /**
     * True if two frames are close to the same image: the mean per-channel
     * difference over a sample of pixels is at most {@code tolerance}.
     *
     * <p>Sampled, not exact: every 64th pixel is compared. Buffers of different
     * capacity never match.
     */
    public static boolean looksLike(ByteBuffer a, ByteBuffer b, int width, int height, int tolerance) {
        if (a == null || b == null || a.capacity() != b.capacity()) return false;
        int stride = 64 * 4; // every 64th pixel
        long diff = 0;
        int samples = 0;
        // Indexing is absolute, so buffer positions are ignored. i + 3 requires a whole pixel to
        // be in range, and alpha is not compared.
        for (int i = 0; i + 3 < a.capacity(); i += stride) {
            diff += Math.abs((a.get(i) & 0xFF) - (b.get(i) & 0xFF));
            diff += Math.abs((a.get(i + 1) & 0xFF) - (b.get(i + 1) & 0xFF));
            diff += Math.abs((a.get(i + 2) & 0xFF) - (b.get(i + 2) & 0xFF));
            samples += 3;
        }
        return samples > 0 && (diff / samples) <= tolerance;
    }
}
