package cloud.pellavan.client;

/**
 * A luminance histogram of an image, with clipping statistics.
 */
public final class Histogram {

    public static final int BUCKETS = 64;

    /** Counts per brightness bucket, 0 (black) to {@link #BUCKETS} - 1 (white). */
    private final int[] buckets = new int[BUCKETS];

    private int total;
    private int clippedLow;
    private int clippedHigh;

    /** The fullest bucket, for scaling the bar heights. 0 until something is added. */
    private int peak;

    /** Adds one pixel's worth of luminance. */
    public void add(int r, int g, int b) {
        // Rec. 601 luma weights.
        int luma = (int) (0.299 * r + 0.587 * g + 0.114 * b);
        // Luma 0-255 maps onto 64 buckets, four values each. Luma 200 lands in bucket 50. The min
        // keeps inputs above 255 in the last bucket.
        int bucket = Math.min(BUCKETS - 1, luma * BUCKETS / 256);
        buckets[bucket]++;
        total++;

        // Luma 0-2 counts as crushed and 253 and up as blown. A pixel adds to at most one of the
        // two.
        if (luma <= 2) {
            clippedLow++;
        } else if (luma >= 253) {
            clippedHigh++;
        }
        // Counts only grow, so the peak can be tracked here instead of rescanned.
        if (buckets[bucket] > peak) {
            peak = buckets[bucket];
        }
    }

    /**
     * The height of one bar, 0f-1f, scaled against the fullest bucket.
     *
     * Square-rooted so small buckets stay visible next to one dominant bucket,
     * which linear scaling would flatten to nothing.
     */
    public float height(int bucket) {
        if (peak <= 0 || bucket < 0 || bucket >= BUCKETS) {
            return 0f;
        }
        // A bucket holding a quarter of the peak draws at half height: sqrt(25 / 100) = 0.5.
        return (float) Math.sqrt((double) buckets[bucket] / peak);
    }

    /** The fraction of pixels crushed to near black, 0-100. */
    public float shadowClipping() {
        return total == 0 ? 0f : clippedLow * 100f / total;
    }

    /** The fraction of pixels blown to near white, 0-100. */
    public float highlightClipping() {
        return total == 0 ? 0f : clippedHigh * 100f / total;
    }

    public boolean isEmpty() {
        return total == 0;
    }

    /**
     * A short warning, or null when the exposure looks fine.
     *
     * Only ever one at a time; clipped highlights take precedence.
     */
    public String warning() {
        // Percentages, so this means more than 5% blown or more than 15% crushed.
        if (highlightClipping() > 5f) {
            return "Highlights clipped";
        }
        if (shadowClipping() > 15f) {
            return "Shadows crushed";
        }
        return null;
    }
}
