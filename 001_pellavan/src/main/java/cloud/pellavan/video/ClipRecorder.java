package cloud.pellavan.video;

import cloud.pellavan.PellaVan;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;

import org.lwjgl.system.MemoryUtil;

/**
 * Owns one recording from the first {@link #offer} to {@link #stop}.
 *
 * <p>Capture runs on the caller's thread; the JPEG encode runs on a background thread fed by a
 * <em>take-or-drop, never block</em> queue, a frame the encoder can't accept
 * is dropped rather than making the caller wait.
 */
public final class ClipRecorder {

    /** Thirty seconds. */
    public static final int MAX_DURATION_MS = 30_000;
    /** 8 MB. */
    public static final int MAX_CLIP_BYTES = 8 * 1024 * 1024;

    /** Queue depth: small, to bound memory. */
    private static final int QUEUE_DEPTH = 2;

    /**
     * Every reader copies this into a local once, so a concurrent stop cannot null it partway
     * through a method.
     */
    private static volatile ClipRecorder active;

    private record RawFrame(byte[] rgba, int width, int height, int timestampMs) {
    }

    /** What the preview screen shows once the recording is on disk. */
    public record Result(Path file, int frames, int droppedFrames, int skippedFrames,
                         int bytes, int durationMs) {

        public int meanFrameBytes() {
            // Zero frames gives 0 instead of dividing by zero.
            return frames == 0 ? 0 : bytes / frames;
        }

        public String summary() {
            return String.format("%.1fs, %d frames, %s (%s/frame)",
                    durationMs / 1000f, frames, human(bytes), human(meanFrameBytes()));
        }

        private static String human(int bytes) {
            // Sizes below 1 MB show in whole KB, never under 1KB. For example, 500 bytes prints
            // "1KB" and 1572864 prints "1.5MB".
            return bytes >= 1024 * 1024
                    ? String.format("%.1fMB", bytes / 1024f / 1024f)
                    : String.format("%dKB", Math.max(1, bytes / 1024));
        }
    }

    private final BlockingQueue<RawFrame> queue = new ArrayBlockingQueue<>(QUEUE_DEPTH);
    private final List<ClipContainer.Frame> frames = new ArrayList<>();
    private final AtomicBoolean running = new AtomicBoolean(true);
    private final Path directory;
    private final long startedAt = System.currentTimeMillis();
    private Thread encoder;
    private long lastFrameAt;
    private byte[] lastRaw;
    private int bytes;
    private int dropped;
    private int skipped;

    private ClipRecorder(Path directory) {
        this.directory = directory;
    }

    /** True while a recording is running. */
    public static boolean isRecording() {
        ClipRecorder r = active;
        return r != null && r.running.get();
    }

    /** Milliseconds captured so far, for the recording banner. */
    public static int elapsedMs() {
        ClipRecorder r = active;
        // This is wall-clock time since start, not captured time. It keeps counting until the
        // recorder is cleared, even after the encoder has stopped itself.
        return r == null ? 0 : (int) (System.currentTimeMillis() - r.startedAt);
    }

    /** Has the recording hit the time limit (the caller should stop it). */
    public static boolean isOverTime() {
        return isRecording() && elapsedMs() >= MAX_DURATION_MS;
    }

    public static void start(Path directory) {
        // A second start during a recording is ignored, not queued.
        if (isRecording()) return;
        ClipRecorder recorder = new ClipRecorder(directory);
        recorder.encoder = new Thread(recorder::encodeLoop, "PellaVan-ClipEncoder");
        recorder.encoder.setDaemon(true);
        recorder.encoder.start();
        // The recorder is published only after its encoder thread is running.
        active = recorder;
    }

    /**
     * Captures one frame. Cheap to call every rendered frame: it self-throttles to
     * {@link VideoCodec#FPS}. The pixels are copied, so the caller keeps ownership of {@code rgba}.
     */
    public static void offer(ByteBuffer rgba, int width, int height) {
        ClipRecorder r = active;
        if (r == null || !r.running.get()) return;

        long now = System.currentTimeMillis();
        // lastFrameAt starts at 0, so the first offer always passes. It is set before dedup, so a
        // skipped still frame still uses up its 100 ms slot.
        if (now - r.lastFrameAt < VideoCodec.FRAME_INTERVAL_MS) return;
        if (now - r.startedAt >= MAX_DURATION_MS) return; // over time, but don't block caller
        r.lastFrameAt = now;

        byte[] copy = new byte[rgba.remaining()];
        // duplicate() reads the pixels without moving the caller's buffer position.
        rgba.duplicate().get(copy);

        // Still-frame dedup: in a static screen the colours barely move, and an
        // identical (or near-identical) frame is wasted bits. One this close to the
        // last one *kept* is skipped entirely: not encoded, not kept. The sample is
        // strided so the cost stays trivial.
        if (r.lastRaw != null && sameEnough(r.lastRaw, copy)) {
            r.skipped++;
            return;
        }
        // This is set before the queue offer, so a frame the queue then drops still becomes the
        // reference for dedup.
        r.lastRaw = copy;

        if (!r.queue.offer(new RawFrame(copy, width, height, (int) (now - r.startedAt)))) {
            r.dropped++; // the encoder is behind: never wait on it
        }
    }

    /** Average per-channel difference below which two frames count as the same. */
    private static final int STILL_THRESHOLD = 2;

    /** Samples every 64th pixel (4-byte stride): ~900 pixels for 320x180, cheap. */
    private static boolean sameEnough(byte[] a, byte[] b) {
        if (a.length != b.length) return false;
        long diff = 0;
        int samples = 0;
        // A 256-byte stride compares one pixel in 64, and alpha is skipped. A 320x180 frame is
        // 230400 bytes, which gives 900 pixels. Integer division means a mean below 3 still counts
        // as the same.
        for (int i = 0; i + 2 < a.length; i += 64 * 4) {
            diff += Math.abs((a[i] & 0xFF) - (b[i] & 0xFF));
            diff += Math.abs((a[i + 1] & 0xFF) - (b[i + 1] & 0xFF));
            diff += Math.abs((a[i + 2] & 0xFF) - (b[i + 2] & 0xFF));
            samples += 3;
        }
        return samples > 0 && diff / samples <= STILL_THRESHOLD;
    }

    private void encodeLoop() {
        while (running.get()) {
            RawFrame frame;
            try {
                // The timed poll rechecks the running flag at least every 100 ms. Frames still
                // queued when the flag turns false are never encoded.
                frame = queue.poll(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            if (frame == null) continue;

            // stb reads native memory. The finally block frees it on the continue and return paths
            // too.
            ByteBuffer nativeBuffer = MemoryUtil.memAlloc(frame.rgba().length);
            try {
                nativeBuffer.put(frame.rgba()).flip();
                byte[] jpeg = VideoCodec.encode(nativeBuffer, frame.width(), frame.height());
                if (jpeg == null) continue;
                // The lock is needed because finish copies this list from another thread.
                synchronized (frames) {
                    // The frame that would cross the cap is discarded, and the clip keeps what it
                    // already has.
                    if (bytes + jpeg.length > MAX_CLIP_BYTES) {
                        // Cap the clip size and end the recording early.
                        PellaVan.LOGGER.info("PellaVan: clip hit the {}MB cap, stopping early",
                                MAX_CLIP_BYTES / (1024 * 1024));
                        running.set(false);
                        return;
                    }
                    frames.add(new ClipContainer.Frame(frame.timestampMs(), jpeg));
                    bytes += jpeg.length;
                }
            } finally {
                MemoryUtil.memFree(nativeBuffer);
            }
        }
    }

    /**
     * Stops recording and calls {@code onDone} on the client thread when the clip is on disk.
     * The writing runs off-thread so the caller never waits on it.
     */
    public static void stopAsync(Consumer<Result> onDone) {
        ClipRecorder r = active;
        // active is cleared first, so start can begin a new recording while this one is still
        // being written.
        active = null;
        if (r == null) {
            // With no recording, onDone runs at once on the calling thread.
            onDone.accept(null);
            return;
        }
        r.running.set(false);
        Thread finisher = new Thread(() -> {
            Result result = finish(r);
            Minecraft.getInstance().execute(() -> onDone.accept(result));
        }, "PellaVan-ClipFinish");
        finisher.setDaemon(true);
        finisher.start();
    }

    /**
     * Stops, writes the clip, and returns where it landed. Null if nothing was
     * recorded (or the write failed). Idempotent: a second call returns null.
     */
    public static Result stop() {
        ClipRecorder r = active;
        active = null;
        if (r == null) return null;
        r.running.set(false);
        return finish(r);
    }

    /** Waits for the encoder and writes the clip. */
    private static Result finish(ClipRecorder r) {
        try {
            // The wait is bounded: after 1.5 s the clip is written with whatever frames have
            // landed.
            r.encoder.join(1500); // let the frame being encoded land rather than truncate
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        List<ClipContainer.Frame> captured;
        synchronized (r.frames) {
            captured = new ArrayList<>(r.frames);
        }
        if (captured.isEmpty()) {
            PellaVan.LOGGER.warn("PellaVan: recording produced no frames");
            return null;
        }

        // This is the last frame's offset from start, so time before the first kept frame counts
        // toward the duration.
        int durationMs = captured.get(captured.size() - 1).timestampMs();
        // The header size comes from the VideoCodec constants, not from the width and height
        // passed to offer.
        ClipContainer.Clip clip = new ClipContainer.Clip(VideoCodec.WIDTH, VideoCodec.HEIGHT,
                VideoCodec.FPS, durationMs, captured);
        try {
            Files.createDirectories(r.directory);
            String name = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss"));
            Path file = r.directory.resolve(name + ".cpv");
            byte[] encoded = ClipContainer.write(clip);
            Files.write(file, encoded);
            Result result = new Result(file, captured.size(), r.dropped, r.skipped,
                    encoded.length, durationMs);
            PellaVan.LOGGER.info("PellaVan: recorded {} (dropped {}, skipped {} still frames)",
                    result.summary(), r.dropped, r.skipped);
            return result;
        } catch (IOException e) {
            PellaVan.LOGGER.error("PellaVan: couldn't write the clip", e);
            return null;
        }
    }

}
