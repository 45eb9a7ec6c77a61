package cloud.pellavan.client;

import cloud.pellavan.PellaVan;
import cloud.pellavan.video.ClipRecorder;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;

import java.nio.ByteBuffer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;

import org.lwjgl.system.MemoryUtil;

/**
 * Grabs the game picture (or the Tripod's feed) at most ten times a second,
 * scales it to 320x180 RGBA and hands it to the clip recorder and the video
 * call.
 */
public final class VideoCapture {

    /** 16:9 at 320 wide, built once and reused. */
    private static NativeImage scaled;
    /**
     * 320 * 180 * 4 = 230,400 bytes off-heap, reused by every capture and freed in release.
     */
    private static ByteBuffer rgba;

    /** What the last capture cost, in milliseconds. */
    private static volatile float lastCaptureMs;

    /**
     * When the last capture was attempted. The attempt time and not the
     * completion one, so a frame that fails does not make us try again
     * immediately.
     */
    private static long lastAttempt;

    /** One warning, then silence. A capture failing sixty times a second must not fill the log. */
    private static boolean warned;

    private VideoCapture() {}

    public static float lastCaptureMs() {
        return lastCaptureMs;
    }

    /** True when anything would consume a capture. */
    public static boolean wantsFrames() {
        return wanted();
    }

    private static boolean wanted() {
        return ClipRecorder.isRecording()
                || VideoCall.isSending();
    }

    public static void onRenderFrame() {
        // Face frames go out whether or not video is wanted; sendFace
        // throttles itself.
        VideoCall.sendFace();

        if (!wanted()) {
            return;
        }
        long now = System.currentTimeMillis();
        // Attempts at least 100 ms apart, so at most ten captures a second.
        if (now - lastAttempt < 100) {
            return;
        }
        lastAttempt = now;

        long t0 = System.nanoTime();

        Minecraft mc = Minecraft.getInstance();
        // Prefer the Tripod's feed when there is one, otherwise the main window.
        RenderTarget source = Tripod.feed();
        if (source == null) {
            source = mc.getMainRenderTarget();
        }

        try (NativeImage full = Screenshot.takeScreenshot(source)) {
            if (scaled == null) {
                scaled = new NativeImage(320, 180, false);
            }
            // The whole frame is squeezed into 320x180 whatever the source's aspect ratio.
            full.resizeSubRectTo(0, 0, full.getWidth(), full.getHeight(), scaled);
            CameraMode.filter().apply(scaled);

            if (rgba == null) {
                rgba = MemoryUtil.memAlloc(320 * 180 * 4);
            }
            rgba.clear();
            // Repack as r, g, b, a bytes.
            for (int y = 0; y < 180; y++) {
                for (int x = 0; x < 320; x++) {
                    int abgr = scaled.getPixelRGBA(x, y); // native order: 0xAABBGGRR
                    // 0xFF0000FF is opaque red and is written as FF, 00, 00, FF.
                    rgba.put((byte) (abgr & 0xff));
                    rgba.put((byte) (abgr >> 8 & 0xff));
                    rgba.put((byte) (abgr >> 16 & 0xff));
                    rgba.put((byte) (abgr >>> 24));
                }
            }
            // Limit 230,400, position 0, ready for the consumers.
            rgba.flip();
            lastCaptureMs = (System.nanoTime() - t0) / 1_000_000f;

            // Both consumers get the same buffer, and it is refilled on the next capture.
            ClipRecorder.offer(rgba, 320, 180);
            // One capture feeds both; see VideoCall.offerFrame.
            VideoCall.offerFrame(rgba, 320, 180);
        } catch (Exception e) {
            if (!warned) {
                warned = true;
                PellaVan.LOGGER.error("PellaVan: video capture failed, further errors suppressed", e);
            }
        }
    }

    public static void release() {
        if (scaled != null) {
            scaled.close();
            scaled = null;
        }
        if (rgba != null) {
            MemoryUtil.memFree(rgba);
            rgba = null;
        }
        // Clearing the flag means a new session can warn once more.
        warned = false;
    }
}
