package cloud.pellavan.client;

/**
 * Per-pixel RGB sums over {@code frames} burst frames, averaged into one de-noised still.
 */
public final class PhotoStack {
    /**
     * int sums hold over 8 million frames of 255 before overflowing.
     */
    private final int[] sum;     // r, g, b per pixel
    private final int width;
    private final int height;
    private int frames;

    public PhotoStack(int width, int height) {
        this.width = width;
        this.height = height;
        sum = new int[width * height * 3];
    }

    public int width() {
        return width;
    }

    public int height() {
        return height;
    }

    public int frames() {
        return frames;
    }

    /** True if a frame of this size can be stacked with the rest. */
    public boolean accepts(int w, int h) {
        // add() does no bounds or size checks, so callers must check frames with this first.
        return w == width && h == height;
    }

    /** Adds one pixel of one frame to the running sum. */
    public void add(int index, int r, int g, int b) {
        int at = index * 3;
        sum[at] += r;
        sum[at + 1] += g;
        sum[at + 2] += b;
    }

    public void countFrame() {
        // This must run exactly once per frame, separately from add(), or the averages come out
        // skewed.
        frames++;
    }

    /** The averaged pixel at {@code index}, into r[0], g[1], b[2] of {@code out}. */
    public void average(int index, int[] out) {
        int at = index * 3;
        // With zero frames this avoids dividing by zero and returns the raw sums. Division
        // truncates: 500 over 3 frames gives 166.
        int n = Math.max(1, frames);
        out[0] = sum[at] / n;
        out[1] = sum[at + 1] / n;
        out[2] = sum[at + 2] / n;
    }
}
