package cloud.pellavan.client;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Screenshot;

/**
 * The in-phone camera's capture path.
 *
 * <p>The frame is cropped to the camera's framing so the stored photo matches
 * what the camera app showed. {@link PhoneCapture} drives the capture timing;
 * this class only knows how to take and crop one shot.</p>
 */
public final class PhoneCamera {

    private PhoneCamera() {}

    /** Takes a framed screenshot and returns it as PNG bytes. Throws on failure. */
    public static byte[] capturePng() {
        return capturePng(PhotoFilter.NONE);
    }

    /**
     * {@link #capturePng()} plus post-processing: the given filter together
     * with the current exposure steps. The {@link Histogram} shown is measured
     * after both are applied.
     */
    public static byte[] capturePng(PhotoFilter filter) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        NativeImage raw = null;
        // Only one of the two images is closed. framed when cropping produced it, raw only when
        // there is no framed image.
        NativeImage framed = null;
        try {
            // With a tripod feed active, its buffer is shot instead of the
            // player's window.
            com.mojang.blaze3d.pipeline.RenderTarget source = Tripod.feed();
            raw = Screenshot.takeScreenshot(
                    source != null ? source : mc.getMainRenderTarget());
            framed = CameraFraming.cropTo(raw, CameraMode.framing());
            // The filter runs before measuring, so the histogram describes the stored photo.
            filter.apply(framed, CameraMode.exposureSteps());
            CameraMode.showHistogram(measure(framed));
            return framed.asByteArray();
        } catch (Exception e) {
            // Any failure becomes an unchecked exception carrying the cause's message.
            throw new RuntimeException("Couldn't capture a screenshot: " + e.getMessage(), e);
        } finally {
            if (framed != null) {
                framed.close();
            } else if (raw != null) {
                raw.close();
            }
        }
    }

    /**
     * Add one frame to a long-exposure stack: the framed image's pixels, summed.
     * Exposure steps are applied to the finished stack, not to each frame.
     *
     * <p>Frames whose size no longer matches (a window resize mid-exposure)
     * are not added.</p>
     *
     * @return whether the frame was added
     */
    public static boolean stackFrame(PhotoStack stack, NativeImage framed) {
        // A rejected frame adds nothing and isn't counted, so the average stays correct.
        if (framed == null || !stack.accepts(framed.getWidth(), framed.getHeight())) return false;
        int w = framed.getWidth();
        int h = framed.getHeight();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int packed = framed.getPixelRGBA(x, y);
                // NativeImage packs 0xAABBGGRR.
                stack.add(y * w + x,
                        packed >> 0 & 0xFF, packed >> 8 & 0xFF, packed >> 16 & 0xFF);
            }
        }
        stack.countFrame();
        return true;
    }

    /**
     * The stack as a viewable photo: each pixel's averaged channels. Exposure
     * steps are applied later, by the caller, to this.
     */
    public static NativeImage stackToImage(PhotoStack stack) {
        NativeImage out = new NativeImage(stack.width(), stack.height(), false);
        int[] rgb = new int[3];
        for (int y = 0; y < stack.height(); y++) {
            for (int x = 0; x < stack.width(); x++) {
                // Indexing is row-major, y * width + x, matching stackFrame.
                stack.average(y * stack.width() + x, rgb);
                // Opaque alpha; channels packed as ABGR.
                out.setPixelRGBA(x, y, 0xFF00_0000
                        | rgb[0] << 0 | rgb[1] << 8 | rgb[2] << 16);
            }
        }
        return out;
    }

    /**
     * One frame for the long-exposure stack, already cropped to the camera's
     * framing — just {@link #capturePng()} without filter, exposure or encode.
     *
     * <p>Returns {@code null} if the screenshot fails.</p>
     */
    public static NativeImage captureFramed() {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
        NativeImage raw = null;
        try {
            com.mojang.blaze3d.pipeline.RenderTarget source = Tripod.feed();
            raw = Screenshot.takeScreenshot(
                    source != null ? source : mc.getMainRenderTarget());
            // The caller owns the returned image and must close it.
            return CameraFraming.cropTo(raw, CameraMode.framing());
        } catch (Exception e) {
            // On failure the screenshot is released here and null is returned, never an exception.
            if (raw != null) raw.close();
            return null;
        }
    }

    /**
     * The per-channel distribution of every pixel in the image; empty for a
     * {@code null} image.
     */
    public static Histogram measure(NativeImage image) {
        Histogram histogram = new Histogram();
        if (image == null) return histogram;
        int w = image.getWidth();
        int h = image.getHeight();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int packed = image.getPixelRGBA(x, y);
                // Alpha is not counted; only R, G and B are.
                histogram.add(packed >> 0 & 0xFF, packed >> 8 & 0xFF, packed >> 16 & 0xFF);
            }
        }
        return histogram;
    }
}
