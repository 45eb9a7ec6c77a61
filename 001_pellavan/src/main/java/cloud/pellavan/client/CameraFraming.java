package cloud.pellavan.client;

import com.mojang.blaze3d.platform.NativeImage;

/**
 * Output crop for stills. Framing crops the captured image after the fact
 * to the chosen aspect ratio.
 */
public enum CameraFraming {
    WIDE("16:9", 16, 9),
    CLASSIC("4:3", 4, 3),
    SQUARE("1:1", 1, 1),
    TALL("9:16", 9, 16),
    /**
     * FULL carries a 0:0 ratio; fit() returns the whole frame before rw or rh are ever divided by,
     * so the zeros are never used as divisors.
     */
    FULL("Full", 0, 0);

    /** Pixel rectangle of a crop inside the frame. */
    public record Rect(int x, int y, int width, int height) {}

    private final String label;
    private final int rw;
    private final int rh;

    CameraFraming(String label, int rw, int rh) {
        this.label = label;
        this.rw = rw;
        this.rh = rh;
    }

    public String label() {
        return label;
    }

    public CameraFraming next() {
        CameraFraming[] all = values();
        return all[(ordinal() + 1) % all.length];
    }

    /** Whether this crops at all. */
    public boolean crops() {
        return this != FULL;
    }

    /** The crop rectangle inside a width x height frame (largest centred fit). */
    public Rect fit(int width, int height) {
        if (!crops() || width <= 0 || height <= 0) {
            return new Rect(0, 0, width, height);
        }
        // Fit the target aspect inside the frame, keep the largest part.
        long textureRatio = (long) width * rh;
        long targetRatio = (long) height * rw;
        int cropW;
        int cropH;
        if (textureRatio > targetRatio) {          // frame too wide: side off
            cropH = height;
            cropW = (int) ((long) height * rw / rh);
        } else {                                   // frame too tall: top off
            cropW = width;
            cropH = (int) ((long) width * rh / rw);
        }
        // Integer division can round a side to 0 on tiny frames; keep every side between 1 and the
        // frame size.
        cropW = Math.max(1, Math.min(cropW, width));
        cropH = Math.max(1, Math.min(cropH, height));
        return new Rect((width - cropW) / 2, (height - cropH) / 2, cropW, cropH);
    }

    /**
     * Crop a captured image to this framing. Returns a NEW image for a real
     * crop (and closes the source), or the source unchanged for FULL/no-op.
     */
    public static NativeImage cropTo(NativeImage source, CameraFraming framing) {
        Rect r = framing.fit(source.getWidth(), source.getHeight());
        // Also true when the frame already has the target aspect, e.g. 1600x900 for WIDE. The
        // caller then still owns the same image.
        if (r.x() == 0 && r.y() == 0
                && r.width() == source.getWidth() && r.height() == source.getHeight()) {
            return source;
        }
        NativeImage out = new NativeImage(r.width(), r.height(), false);
        // Exactly one image is closed: the source once the copy succeeds, or the new image if
        // copyRect throws. In the throwing case the source stays with the caller.
        boolean handedOver = false;
        try {
            source.copyRect(out, r.x(), r.y(), 0, 0, r.width(), r.height(), false, false);
            handedOver = true;
            return out;
        } finally {
            if (handedOver) {
                source.close();
            } else {
                out.close();
            }
        }
    }
}
