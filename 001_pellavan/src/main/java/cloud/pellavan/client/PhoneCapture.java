package cloud.pellavan.client;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.gui.screens.Screen;

/**
 * Drives a photo capture: hides the HUD and the screen, waits two frames,
 * then shoots (a single shot, a burst or a long exposure) and uploads.
 */
public final class PhoneCapture {

    /**
     * -1 means no capture is armed; isCapturing() is true for 0 and above.
     */
    private static int framesToWait = -1;
    /** Frames left to shoot for an active burst or long exposure. */
    private static int framesLeft;
    /** Long-exposure accumulator; {@code null} for shots that aren't one. */
    private static PhotoStack stack;
    private static String caption;
    private static Screen returnTo;
    private static String lastResult;
    /** A private capture neither shares to the feed nor reports a result message. */
    private static boolean share;
    private static java.util.function.Consumer<String> onUploaded;

    private PhoneCapture() {}

    /** Arms a capture: the HUD, and then the screen, disappear for a frame pair. */
    public static void request(String caption, Screen returnTo) {
        begin(caption, returnTo, true, null);
    }

    /**
     * Arms a capture that isn't shared to the feed: no caption, no result
     * message, and {@code onUploaded} gets the new photo's id.
     */
    public static void requestPrivate(Screen returnTo,
                                      java.util.function.Consumer<String> onUploaded) {
        begin(null, returnTo, false, onUploaded);
    }

    private static void begin(String caption, Screen returnTo, boolean share,
                              java.util.function.Consumer<String> onUploaded) {
        PhoneCapture.caption = caption;
        PhoneCapture.returnTo = returnTo;
        PhoneCapture.share = share;
        PhoneCapture.onUploaded = onUploaded;
        lastResult = null;
        HudHider.hide();
        net.minecraft.client.Minecraft.getInstance().setScreen(null);
        // This is a post-decrement counter. 2 skips two ticks and shoots on the third. After a
        // shot it sits at -1, so tick() idles until something rearms it.
        framesToWait = 2;
        // This is the shot count for the current drive mode; it is only read for BURST and LONG.
        framesLeft = CameraMode.drive().frames;
        // The stack is cleared so an earlier long exposure's sums are never reused.
        stack = null;
    }

    public static boolean isCapturing() {
        return framesToWait >= 0;
    }

    /** Call once per client tick. */
    public static void tick() {
        if (framesToWait < 0) return;
        if (framesToWait-- > 0) return;

        if (CameraMode.drive() == CameraMode.Drive.LONG) {
            // Long exposure: accumulate frames into one photo, uploaded at the end.
            NativeImage frame = PhoneCamera.captureFramed();
            if (frame == null) {
                finish("Screenshot failed", null);
                return;
            }
            try {
                // The first frame fixes the stack size, and later frames must match it.
                if (stack == null) stack = new PhotoStack(frame.getWidth(), frame.getHeight());
                if (!PhoneCamera.stackFrame(stack, frame)) {
                    // The frame size changed mid-exposure.
                    finish("Long exposure interrupted by a resize", null);
                    return;
                }
            } finally {
                // Each frame is closed whether or not it was added.
                frame.close();
            }
            // After the last frame, control falls through to encode and upload the stack once.
            if (--framesLeft > 0) {
                framesToWait = 0; // take the next frame on the next tick
                return;
            }
        }

        byte[] png;
        try {
            // stack is non-null only when a long exposure finished.
            if (stack != null) {
                NativeImage averaged = PhoneCamera.stackToImage(stack);
                try {
                    // Filter and exposure apply once, to the averaged stack.
                    CameraMode.filter().apply(averaged, CameraMode.exposureSteps());
                    CameraMode.showHistogram(PhoneCamera.measure(averaged));
                    png = averaged.asByteArray();
                } finally {
                    averaged.close();
                }
            } else {
                png = PhoneCamera.capturePng(CameraMode.filter());
            }
        } catch (Exception e) {
            finish("Screenshot failed: " + e.getMessage(), null);
            return;
        }
        // Burst frames count down only after a successful encode. This is decided before the
        // upload, whose callback rearms the next shot.
        boolean more = CameraMode.drive() == CameraMode.Drive.BURST && --framesLeft > 0;
        // These are copied because finish() or a new request may replace the statics before the
        // upload answers.
        boolean wasShared = share;
        java.util.function.Consumer<String> callback = onUploaded;
        cloud.pellavan.net.PhoneClient.uploadPhoto(png, caption, share, (id, error) -> {
            if (error != null) {
                finish(cloud.pellavan.net.PhoneClient.describe(error), null);
            } else if (more) {
                framesToWait = 1; // next burst shot after a one-tick gap
            } else {
                // The id callback runs after finish(), so the HUD and screen are already back.
                finish(wasShared ? "Shared to the feed." : null,
                        callback == null ? null : () -> callback.accept(id));
            }
        });
    }

    private static void finish(String result, Runnable after) {
        lastResult = result;
        framesToWait = -1;
        framesLeft = 0;
        stack = null;
        onUploaded = null;
        // Every ending, success or failure, clears the camera zoom and restores HUD and screen.
        cloud.pellavan.client.PhoneZoom.clearCameraFactor();
        HudHider.restore();
        Screen back = returnTo;
        returnTo = null;
        if (back != null) net.minecraft.client.Minecraft.getInstance().setScreen(back);
        if (after != null) after.run();
    }

    /** Returns and clears the last capture's result message. */
    public static String takeLastResult() {
        String r = lastResult;
        lastResult = null;
        return r;
    }
}
