/*
 * Recolours a NativeImage in place. apply unpacks each pixel as ABGR and runs its RGB through the
 * constant's transform, which NONE skips. It clamps every channel to 0..255, optionally maps the
 * channels through an exposure table from PhotoExposure, and repacks them with the original alpha.
 * next and previous step through the constants in declaration order and wrap at both ends.
 */
package cloud.pellavan.client;

import com.mojang.blaze3d.platform.NativeImage;

/**
 * A bank of one-tap photo filters. Each maps every pixel's RGB through a colour
 * transform, optionally followed by an exposure shift.
 */
public enum PhotoFilter {
    NONE("None", 0x00000000),
    MONO("Mono", 0x30808080),
    SEPIA("Sepia", 0x3AC08040),
    WARM("Warm", 0x30FF8040),
    COOL("Cool", 0x304080FF),
    VIVID("Vivid", 0x18FFFFFF),
    NOIR("Noir", 0x50202020);

    private final String label;
    private final int tint;

    PhotoFilter(String label, int tint) {
        this.label = label;
        this.tint = tint;
    }

    public String label() {
        return label;
    }

    /** ARGB overlay tint for this filter (0 alpha = no tint). */
    public int tint() {
        return tint;
    }

    public PhotoFilter next() {
        PhotoFilter[] all = values();
        // Wraps forward: from NOIR (ordinal 6 of 7), (6 + 1) % 7 = 0 gives NONE.
        return all[(ordinal() + 1) % all.length];
    }

    public PhotoFilter previous() {
        PhotoFilter[] all = values();
        // Adding the length keeps the operand non-negative: from NONE, (0 - 1 + 7) % 7 = 6 gives
        // NOIR.
        return all[(ordinal() - 1 + all.length) % all.length];
    }

    /** Applies this filter in place to an image. */
    public void apply(NativeImage image) {
        apply(image, 0);
    }

    /**
     * Applies this filter and an optional exposure shift in one pass, in place.
     */
    public void apply(NativeImage image, int exposureSteps) {
        // A null table stands for "no exposure shift", so a zero step count never builds a table.
        int[] exposure = exposureSteps == 0 ? null : PhotoExposure.table(exposureSteps);
        // With no colour transform and no exposure there is nothing to change, so no pixel is read
        // or written.
        if (this == NONE && exposure == null) {
            return;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels come back with red in the low byte and alpha in the high byte, which is
                // why blue is taken from bits 16..23.
                int abgr = image.getPixelRGBA(x, y);
                int a = (abgr >>> 24) & 0xFF;
                int b = (abgr >> 16) & 0xFF;
                int g = (abgr >> 8) & 0xFF;
                int r = abgr & 0xFF;
                // NONE still reaches this loop when only exposure is requested, so its channels
                // pass through unchanged.
                int[] out = this == NONE ? new int[]{r, g, b} : transform(r, g, b);
                // The transforms can leave the range, for example WARM with r = 250 gives 276,
                // which clamps to 255, so the exposure lookup below only ever sees 0..255.
                int outR = clamp(out[0]);
                int outG = clamp(out[1]);
                int outB = clamp(out[2]);
                if (exposure != null) {
                    outR = exposure[outR];
                    outG = exposure[outG];
                    outB = exposure[outB];
                }
                // Alpha is written back untouched; only the colour channels change.
                image.setPixelRGBA(x, y, (a << 24) | (outB << 16) | (outG << 8) | outR);
            }
        }
    }

    private int[] transform(int r, int g, int b) {
        // Truncated weighted luma; pure red (255, 0, 0) gives 76.
        int luma = (int) (0.299 * r + 0.587 * g + 0.114 * b);
        return switch (this) {
            case MONO -> new int[]{luma, luma, luma};
            case SEPIA -> new int[]{
                    (int) (0.393 * r + 0.769 * g + 0.189 * b),
                    (int) (0.349 * r + 0.686 * g + 0.168 * b),
                    (int) (0.272 * r + 0.534 * g + 0.131 * b)};
            case WARM -> new int[]{r + 26, g + 8, b - 18};
            case COOL -> new int[]{r - 18, g + 4, b + 28};
            // Pushes each channel 1.5 times further from grey. For (200, 100, 100), luma is 129,
            // so red becomes 129 + 106 = 235 and green becomes 129 - 43 = 86.
            case VIVID -> new int[]{
                    luma + (int) ((r - luma) * 1.5),
                    luma + (int) ((g - luma) * 1.5),
                    luma + (int) ((b - luma) * 1.5)};
            case NOIR -> {
                // Raises contrast around mid-grey and then shifts it: luma 200 gives 72 * 1.45 =
                // 104, plus 118 is 222.
                int c = clamp((int) (( luma - 128) * 1.45) + 118);
                yield new int[]{c, c, c};
            }
            // Only NONE would land here, and apply never calls transform for NONE.
            default -> new int[]{r, g, b};
        };
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(v, 255);
    }

}
