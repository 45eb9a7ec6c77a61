/*
 * Holds the viewfinder as process-wide static state. enter records where to return and how to
 * deliver the shot, hides the HUD and closes the open screen, and the active flag then gates the
 * user actions. Per-tick calls to tick run the self-timer and call fire, which clears the session
 * fields and hands the capture to PhoneCapture, either as a feed post or privately through the
 * stored callback. exit undoes the zoom and HUD changes and can reopen the phone, while
 * renderOverlay draws the matte, guides, status lines, histogram and recording state around the
 * crop rectangle that CameraFraming.fit gives for the current screen size.
 */
package cloud.pellavan.client;

import cloud.pellavan.video.ClipRecorder;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Locale;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

/**
 * Full-screen camera viewfinder state: live feed, composition crop, filters,
 * zoom, timer, clip recording, and the histogram preview.
 */
public final class CameraMode {
    /** Zoom ceiling. */
    private static final float MAX_ZOOM = 10.0f;
    /** Multiplier per zoom step. */
    private static final float ZOOM_STEP = 1.25f;
    /** Self-timer options in seconds; 0 = off. */
    private static final int[] TIMER_OPTIONS = {0, 3, 10};

    /**
     * Set only by enter and cleared by exit and fire; zoom, the filter, framing and timer cycles,
     * the shutter and recording toggles all return early while it is false.
     */
    private static boolean active;
    /**
     * These four session fields are written by enter and read by fire; exit and fire null returnTo
     * and onCaptured, while shareToFeed and caption are only replaced by the next enter.
     */
    private static Screen returnTo;
    private static boolean shareToFeed;
    private static Consumer<String> onCaptured;
    private static String caption;

    /**
     * Neither enter nor exit resets filter, framing, timerIndex, drive or exposureSteps, so these
     * choices carry over from one viewfinder session to the next.
     */
    private static PhotoFilter filter = PhotoFilter.NONE;
    private static CameraFraming framing = CameraFraming.WIDE;
    /**
     * Index into TIMER_OPTIONS; cycleTimer wraps it modulo the array length, so it stays within
     * 0..2.
     */
    private static int timerIndex = 0;

    /** Drive mode (single/burst/long exposure). */
    public enum Drive {
        SINGLE("Single", 1),
        BURST("Burst", 4),
        LONG("Long exposure", 8);

        public final String label;
        /** Frames per shutter click. */
        public final int frames;

        Drive(String label, int frames) {
            this.label = label;
            this.frames = frames;
        }
    }

    private static Drive drive = Drive.SINGLE;
    /** Seconds since the viewfinder was last opened (0 if never). */
    public static double secondsOpen() {
        // openedAt stays 0 until enter first runs; if the viewfinder was opened 2500 ms ago this
        // returns 2.5.
        return openedAt == 0 ? 0 : (System.currentTimeMillis() - openedAt) / 1000.0;
    }

    private static long openedAt;

    /** Most recent histogram (shown briefly after each shot). */
    private static Histogram lastHistogram;
    /**
     * drawHistogram hides the panel once more than HISTOGRAM_MS (6000 ms) has passed since this
     * timestamp.
     */
    private static long histogramShownAt;
    private static final long HISTOGRAM_MS = 6000L;

    /** Called by the capture pipeline with each shot's histogram. */
    public static void showHistogram(Histogram histogram) {
        lastHistogram = histogram;
        histogramShownAt = System.currentTimeMillis();
    }

    private static float zoomFactor = 1.0f;
    /**
     * Wall-clock millisecond deadline of the self-timer; 0 means no countdown, which
     * isCountingDown and tick both test.
     */
    private static long timerFiresAt;
    /**
     * Last whole second that tick announced, so one click plays per second; -1 makes the first
     * tick of a countdown click.
     */
    private static int lastBeepSecond = -1;
    private static String toast;
    private static long toastUntil;
    /**
     * Set only by a successful stopAsync callback and kept until clearPendingClip runs; a failed
     * recording leaves any earlier clip in place.
     */
    private static ClipRecorder.Result pendingClip;

    private CameraMode() {
    }

    // --- Queries ------------------------------------------------------------

    public static boolean isActive() {
        return active;
    }

    public static PhotoFilter filter() {
        return filter;
    }

    public static CameraFraming framing() {
        return framing;
    }

    public static Drive drive() {
        return drive;
    }

    public static void cycleDrive() {
        Drive[] all = Drive.values();
        // Wraps around the Drive values and, unlike the other cycle methods, works even when the
        // viewfinder is not active.
        drive = all[(drive.ordinal() + 1) % all.length];
        flash(drive.label);
    }

    /** Current exposure trim in steps (persists across shots). */
    public static int exposureSteps() {
        return exposureSteps;
    }

    /** Nudge exposure by the given number of steps. */
    public static void adjustExposure(int delta) {
        // The result of clampSteps is compared with the current value, so a press at the limit
        // changes nothing and shows no toast.
        int next = PhotoExposure.clampSteps(exposureSteps + delta);
        if (next != exposureSteps) {
            exposureSteps = next;
            flash(PhotoExposure.label(exposureSteps));
        }
    }

    private static int exposureSteps;

    // --- Lifecycle ----------------------------------------------------------

    /**
     * Open the viewfinder. The capture request is deferred until the shutter.
     *
     * @param caption caption for a feed post (null when sharing privately)
     */
    public static void enter(Screen returnTo, boolean shareToFeed,
                             Consumer<String> onCaptured, String caption) {
        Minecraft mc = Minecraft.getInstance();
        CameraMode.returnTo = returnTo;
        CameraMode.shareToFeed = shareToFeed;
        CameraMode.onCaptured = onCaptured;
        CameraMode.caption = caption;
        // Each session starts at 1x with any leftover camera zoom cleared and any stale countdown
        // cancelled.
        zoomFactor = 1.0f;
        openedAt = System.currentTimeMillis();
        PhoneZoom.clearCameraFactor();
        cancelTimer();
        HudHider.hide();
        active = true;
        // Closes whatever screen is open; the screen to go back to is held in returnTo.
        mc.setScreen(null);
    }

    /** Leave the viewfinder. {@code reopenPhone} returns to the phone screen. */
    public static void exit(boolean reopenPhone) {
        // The early return keeps a second call from repeating HudHider.restore or the recording
        // stop.
        if (!active) {
            return;
        }
        // Recording is stopped before the session state is cleared, so a clip is finalized
        // whenever the viewfinder is left through exit.
        stopRecording();
        cancelTimer();
        Minecraft mc = Minecraft.getInstance();
        zoomFactor = 1.0f;
        PhoneZoom.clearCameraFactor();
        HudHider.restore();
        active = false;
        Screen back = returnTo;
        returnTo = null;
        onCaptured = null;
        if (reopenPhone) {
            // Falls back to a fresh PhoneScreen when no return screen was recorded.
            mc.setScreen(back != null ? back : new PhoneScreen());
        }
    }

    // --- Actions ------------------------------------------------------------

    /** Zoom by the given number of steps, clamped to 1x..MAX_ZOOM. */
    public static void zoom(int steps) {
        if (!active) {
            return;
        }
        // Multiplies by 1.25 to the power of steps, so negative steps zoom out; from 1.0 two steps
        // give 1.5625, and from 8.0 two steps give 12.5, which is clamped to 10.
        zoomFactor = Mth.clamp(zoomFactor * (float) Math.pow(ZOOM_STEP, steps), 1.0f, MAX_ZOOM);
        // Repeated float multiply and divide can leave a value such as 1.0000001; snapping it to
        // exactly 1.0 keeps the readout and zoom state at plain 1x.
        if (zoomFactor <= 1.001f) {
            zoomFactor = 1.0f;
        }
        PhoneZoom.setCameraFactor(zoomFactor);
    }

    public static void cycleFilter(boolean forward) {
        if (!active) {
            return;
        }
        filter = forward ? filter.next() : filter.previous();
        flash(filter.label());
    }

    public static void cycleFraming() {
        if (!active) {
            return;
        }
        framing = framing.next();
        flash(framing.crops() ? framing.label() : "Full frame");
    }

    public static void cycleTimer() {
        if (!active) {
            return;
        }
        // Changing the timer cancels a countdown that is already running, so an old deadline never
        // fires under a new setting.
        timerIndex = (timerIndex + 1) % TIMER_OPTIONS.length;
        cancelTimer();
        int seconds = TIMER_OPTIONS[timerIndex];
        flash(seconds == 0 ? "Timer off" : "Timer " + seconds + "s");
    }

    private static void cancelTimer() {
        timerFiresAt = 0L;
        lastBeepSecond = -1;
    }

    /** True while a self-timer countdown is running. */
    public static boolean isCountingDown() {
        return timerFiresAt > 0L;
    }

    /** Shutter: capture now, or start the self-timer countdown. */
    public static void shoot() {
        if (!active) {
            return;
        }
        // A second shutter press during a countdown cancels it instead of taking the shot.
        if (isCountingDown()) {
            cancelTimer();
            flash("Timer cancelled");
            return;
        }
        int seconds = TIMER_OPTIONS[timerIndex];
        if (seconds > 0) {
            // Long arithmetic; the 10 s option sets the deadline 10000 ms ahead, and tick then
            // fires the shot.
            timerFiresAt = System.currentTimeMillis() + seconds * 1000L;
            lastBeepSecond = -1;
        } else {
            fire();
        }
    }

    /** Per-tick: countdown beeps + firing when the timer hits zero. */
    public static void tick() {
        // With no player, for example after leaving the world, the viewfinder closes without
        // reopening the phone.
        if (active && Minecraft.getInstance().player == null) {
            exit(false);
            return;
        }
        if (timerFiresAt == 0L) {
            return;
        }
        // A deadline that outlived the session is dropped instead of firing.
        if (!active) {
            cancelTimer();
            return;
        }
        long remaining = timerFiresAt - System.currentTimeMillis();
        if (remaining <= 0L) {
            cancelTimer();
            fire();
            return;
        }
        // Rounds up: 2001 ms remaining gives 3, 2000 gives 2 and 1 gives 1, so the count changes
        // at exact second marks and never reads 0 while running.
        int second = (int) ((remaining + 999L) / 1000L);
        if (second != lastBeepSecond) {
            lastBeepSecond = second;
            // The click is pitched higher for the last three seconds.
            float pitch = second <= 3 ? 1.6f : 1.1f;
            Minecraft.getInstance().getSoundManager()
                    .play(SimpleSoundInstance.forUI(SoundEvents.LEVER_CLICK, pitch, 0.35f));
        }
    }

    private static void fire() {
        Minecraft mc = Minecraft.getInstance();
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.SPYGLASS_USE, 1.6f, 0.35f));
        mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.LEVER_CLICK, 1.9f, 0.5f));
        // Hand off to the capture pipeline.
        Screen back = returnTo;
        Consumer<String> callback = onCaptured;
        boolean share = shareToFeed;
        String cap = caption;
        active = false;
        returnTo = null;
        onCaptured = null;
        if (share) {
            PhoneCapture.request(cap, back);
        } else {
            // enter may have stored a null callback, so the id is passed on only when one exists.
            PhoneCapture.requestPrivate(back, id -> {
                if (callback != null) {
                    callback.accept(id);
                }
            });
        }
    }

    // --- Clip recording -------------------------------------------------------

    /** Toggle video recording. */
    public static void toggleRecording() {
        if (!active) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        if (ClipRecorder.isRecording()) {
            stopRecording();
        } else {
            // Clips go into a pellavan/clips folder under the game directory.
            ClipRecorder.start(mc.gameDirectory.toPath().resolve("pellavan").resolve("clips"));
            mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.LEVER_CLICK, 1.4f, 0.5f));
            flash("Recording");
        }
    }

    /** The most recently finished clip, for the phone media hand-off. */
    public static ClipRecorder.Result pendingClip() {
        return pendingClip;
    }

    public static void clearPendingClip() {
        pendingClip = null;
    }

    /** Stop and finalize the recording asynchronously. */
    public static void stopRecording() {
        if (!ClipRecorder.isRecording()) {
            return;
        }
        // Release the extra cameras before stopping the recording.
        VideoCapture.release();
        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.LEVER_CLICK, 0.8f, 0.5f));
        flash("Saving...");
        // A null result means the recording failed; the toast reports either the failure or the
        // clip summary.
        ClipRecorder.stopAsync(result -> {
            if (result != null) {
                pendingClip = result;
            }
            flash(result == null ? "Recording failed" : "Saved " + result.summary());
        });
    }

    private static void flash(String message) {
        toast = message;
        // Toasts last 1200 ms, and renderOverlay shows one only when no countdown is running.
        toastUntil = System.currentTimeMillis() + 1200L;
    }

    // --- Overlay --------------------------------------------------------------

    /** Histogram panel in the frame's bottom-right corner. */
    private static void drawHistogram(GuiGraphics g, Minecraft mc,
                                      int fx, int fy, int fw, int fh) {
        if (lastHistogram == null || lastHistogram.isEmpty()
                || System.currentTimeMillis() - histogramShownAt > HISTOGRAM_MS) {
            return;
        }
        // The panel is at most 128 px wide or a third of the frame and is drawn as 64 bars; at
        // w=128 each bar is 2 px, and at fw=150 (w=50) w/64 is 0, so bars are 1 px and overlap.
        int w = Math.min(128, fw / 3);
        int h = 34;
        int hx = fx + fw - w - 8;
        int hy = fy + fh - h - 8;
        g.fill(hx - 2, hy - 2, hx + w + 2, hy + h + 2, 0x90000000);
        for (int i = 0; i < 64; i++) {
            int bx = hx + i * w / 64;
            int bw = Math.max(1, w / 64);
            // A bar's height is histogram.height(i) times the 34 px panel height, truncated, and
            // bars under one pixel are skipped.
            int bh = (int) (lastHistogram.height(i) * h);
            if (bh > 0) {
                g.fill(bx, hy + h - bh, bx + bw, hy + h, 0xC0FFFFFF);
            }
        }
        String warning = lastHistogram.warning();
        if (warning != null) {
            g.drawString(mc.font, warning, hx, hy - 10, 0xFFFFC040, true);
        }
    }

    /** Draw the viewfinder chrome over the already-rendered live feed. */
    public static void renderOverlay(GuiGraphics g, int width, int height) {
        if (!active) {
            return;
        }
        // The crop is recomputed on every call, so the frame follows changes in screen size.
        CameraFraming.Rect frame = framing.fit(width, height);
        int fx = frame.x();
        int fy = frame.y();
        int frameW = frame.width();
        int frameH = frame.height();

        // Tripod preview image over the feed, when one is available.
        ResourceLocation preview = TripodPreview.texture();
        if (preview != null) {
            RenderTarget feed = Tripod.feed();
            RenderSystem.disableBlend();
            // The preview is sampled from v=feed.height with a negative height, which flips it
            // vertically. Blending is off so it draws opaque, and flush sends the batched draw
            // before blending is turned back on.
            g.blit(preview, fx, fy, frameW, frameH,
                    0, feed.height, feed.width, -feed.height, feed.width, feed.height);
            g.flush();
            RenderSystem.enableBlend();
        }

        // Dark matte outside the frame.
        g.fill(0, 0, width, fy, 0xE0000000);
        g.fill(0, fy + frameH, width, height, 0xE0000000);
        if (fx > 0) {
            g.fill(0, fy, fx, fy + frameH, 0xE0000000);
            g.fill(fx + frameW, fy, width, fy + frameH, 0xE0000000);
        }

        // Filter tint over the feed only.
        if (filter.tint() != 0) {
            g.fill(fx, fy, fx + frameW, fy + frameH, filter.tint());
        }

        // Rule-of-thirds guides.
        int thirdW = frameW / 3;
        int thirdH = frameH / 3;
        for (int i = 1; i < 3; i++) {
            g.fill(fx + thirdW * i, fy, fx + thirdW * i + 1, fy + frameH, 0x30FFFFFF);
            g.fill(fx, fy + thirdH * i, fx + frameW, fy + thirdH * i + 1, 0x30FFFFFF);
        }

        // Corner brackets.
        int b = 14;
        int left = fx + 4;
        int right = fx + frameW - 4;
        int top = fy + 4;
        int bottom = fy + frameH - 4;
        g.fill(left, top, left + b, top + 1, 0xFFFFFFFF);
        g.fill(left, top, left + 1, top + b, 0xFFFFFFFF);
        g.fill(right - b, top, right, top + 1, 0xFFFFFFFF);
        g.fill(right - 1, top, right, top + b, 0xFFFFFFFF);
        g.fill(left, bottom - 1, left + b, bottom, 0xFFFFFFFF);
        g.fill(left, bottom - b, left + 1, bottom, 0xFFFFFFFF);
        g.fill(right - b, bottom - 1, right, bottom, 0xFFFFFFFF);
        g.fill(right - 1, bottom - b, right, bottom, 0xFFFFFFFF);

        Minecraft mc = Minecraft.getInstance();

        // Status lines stack 12 px apart; the timer, tripod, drive and exposure lines add a row
        // only when they apply.
        int tx = fx + 6;
        int ty = fy + 12;
        g.drawString(mc.font, String.format("%.1fx", PhoneZoom.factor()), tx, ty, 0xFFFFFFFF, true);
        ty += 12;
        g.drawString(mc.font, framing.label(), tx, ty, 0xFFBBBBBB, true);
        ty += 12;
        g.drawString(mc.font, filter.label(), tx, ty, 0xFFBBBBBB, true);
        int timerSeconds = TIMER_OPTIONS[timerIndex];
        if (timerSeconds > 0) {
            ty += 12;
            g.drawString(mc.font, timerSeconds + "s timer", tx, ty, 0xFFBBBBBB, true);
        }
        if (Tripod.isPlaced()) {
            ty += 12;
            g.drawString(mc.font, "ON TRIPOD", tx, ty, PhoneTheme.ACCENT, true);
        }
        if (drive != Drive.SINGLE) {
            ty += 12;
            g.drawString(mc.font, drive.label.toUpperCase(java.util.Locale.ROOT),
                    tx, ty, PhoneTheme.ACCENT, true);
        }
        if (exposureSteps != 0) {
            ty += 12;
            g.drawString(mc.font, PhotoExposure.label(exposureSteps),
                    tx, ty, PhoneTheme.ACCENT, true);
        }

        drawHistogram(g, mc, fx, fy, frameW, frameH);

        String mode = shareToFeed ? "FEED" : "PRIVATE";
        g.drawString(mc.font, mode,
                fx + frameW - 6 - mc.font.width(mode), fy + 12, 0xFFBBBBBB, true);

        if (ClipRecorder.isRecording()) {
            int elapsed = ClipRecorder.elapsedMs();
            // The time left is counted against a 30 000 ms limit and shown as 0 once that is
            // passed.
            int remaining = Math.max(0, 30_000 - elapsed);
            // The red dot turns on and off every 500 ms of wall-clock time.
            boolean blink = (System.currentTimeMillis() / 500L) % 2L == 0L;
            String label = String.format("REC  %.1fs  (%.0fs left)", elapsed / 1000f, remaining / 1000f);
            int lx = fx + frameW - 6 - mc.font.width(label);
            if (blink) {
                g.fill(lx - 10, fy + 25, lx - 4, fy + 31, 0xFFE05050);
            }
            g.drawString(mc.font, label, lx, fy + 24, 0xFFE05050, true);
        }

        int hintX = fx + frameW / 2;
        g.drawCenteredString(mc.font, PhoneKeys.cameraHint(), hintX, fy + frameH - 28, 0xFFDDDDDD);
        g.drawCenteredString(mc.font, PhoneKeys.cameraHint2(), hintX, fy + frameH - 16, 0xFFAAAAAA);

        // A running countdown takes priority over any toast in the centre of the frame.
        if (isCountingDown()) {
            long remaining = Math.max(0L, timerFiresAt - System.currentTimeMillis());
            String count = String.valueOf((remaining + 999L) / 1000L);
            g.drawCenteredString(mc.font, count, fx + frameW / 2, fy + frameH / 2 - 4, 0xFFFFFFFF);
        } else if (toast != null && System.currentTimeMillis() < toastUntil) {
            g.drawCenteredString(mc.font, toast, fx + frameW / 2, fy + frameH / 2, 0xFFFFFFFF);
        }
    }
}
