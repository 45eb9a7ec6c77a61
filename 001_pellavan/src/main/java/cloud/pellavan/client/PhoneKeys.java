package cloud.pellavan.client;

import cloud.pellavan.audio.RadioTuner;
import cloud.pellavan.map.DeathWaypoint;
import cloud.pellavan.net.PhoneSocket;
import cloud.pellavan.video.ClipRecorder;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** Phone keybinds. All rebindable in Options > Controls. */
public final class PhoneKeys {
    private static final String CATEGORY = "category.pellavan";

    /** Opens the phone; while the camera app is up it doubles as "lower the phone". */
    public static final KeyMapping OPEN = new KeyMapping("key.pellavan.open",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_H, CATEGORY);
    public static final KeyMapping SHOOT = new KeyMapping("key.pellavan.shoot",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, CATEGORY);
    public static final KeyMapping FILTER = new KeyMapping("key.pellavan.filter",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_B, CATEGORY);
    public static final KeyMapping ZOOM_IN = new KeyMapping("key.pellavan.zoom_in",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_EQUAL, CATEGORY);
    public static final KeyMapping ZOOM_OUT = new KeyMapping("key.pellavan.zoom_out",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_MINUS, CATEGORY);
    public static final KeyMapping ANSWER = new KeyMapping("key.pellavan.answer",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_Y, CATEGORY);
    public static final KeyMapping HANGUP = new KeyMapping("key.pellavan.hangup",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_N, CATEGORY);
    public static final KeyMapping MUTE = new KeyMapping("key.pellavan.mute",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_M, CATEGORY);
    public static final KeyMapping VIDEO = new KeyMapping("key.pellavan.video",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_J, CATEGORY);
    public static final KeyMapping RECORD = new KeyMapping("key.pellavan.record",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, CATEGORY);
    public static final KeyMapping ZOOM = new KeyMapping("key.pellavan.zoom",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_C, CATEGORY);
    public static final KeyMapping FRAME = new KeyMapping("key.pellavan.frame",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_X, CATEGORY);
    public static final KeyMapping TRIPOD = new KeyMapping("key.pellavan.tripod",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_P, CATEGORY);
    public static final KeyMapping TIMER = new KeyMapping("key.pellavan.timer",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_Z, CATEGORY);
    public static final KeyMapping MINIMAP = new KeyMapping("key.pellavan.minimap",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_K, CATEGORY);
    public static final KeyMapping MINIMAP_ZOOM = new KeyMapping("key.pellavan.minimap_zoom",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_L, CATEGORY);
    public static final KeyMapping EXPOSURE_UP = new KeyMapping("key.pellavan.exposure_up",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_RIGHT_BRACKET, CATEGORY);
    public static final KeyMapping EXPOSURE_DOWN = new KeyMapping("key.pellavan.exposure_down",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT_BRACKET, CATEGORY);
    public static final KeyMapping DRIVE = new KeyMapping("key.pellavan.drive",
            InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_APOSTROPHE, CATEGORY);

    /**
     * Holds each of the 19 mappings above exactly once, in an order that differs from the
     * declaration order.
     */
    public static final KeyMapping[] ALL = {OPEN, SHOOT, FILTER, ZOOM_IN, ZOOM_OUT,
            ANSWER, HANGUP, MUTE, RECORD, VIDEO, MINIMAP, MINIMAP_ZOOM, ZOOM, FRAME,
            TIMER, TRIPOD, EXPOSURE_UP, EXPOSURE_DOWN, DRIVE};

    /** Action feedback in the hotbar overlay message. */
    private static void say(String text) {
        Minecraft mc = Minecraft.getInstance();
        // With no gui the message is dropped without error.
        if (mc.gui != null) mc.gui.setOverlayMessage(Component.literal(text), false);
    }

    public static void tick() {
        // Applied every tick, so a changed theme setting takes effect on the next tick.
        PhoneTheme.applyTheme(PhoneSettings.theme());
        PhoneCapture.tick();
        CameraMode.tick();
        PhoneCalls.tick();
        TierCache.tick();
        CosmeticCache.tick();
        RadioTuner.tick();
        PhoneSocket.tick();
        PhoneZoom.tick();
        DeathWaypoint.tick();
        PhoneNotifications.tickNowPlaying();

        /* Call keys only act during a call; otherwise their presses are discarded. */
        if (PhoneCalls.isBusy()) {
            while (ANSWER.consumeClick()) PhoneCalls.accept();
            while (HANGUP.consumeClick()) PhoneCalls.hangUp();
            while (MUTE.consumeClick()) PhoneCalls.toggleMute();
            // A video press made while the call is still ringing is consumed and dropped, not
            // saved for when the call connects.
            while (VIDEO.consumeClick()) {
                /* Video mode can only be cycled once the call is connected. */
                if (PhoneCalls.state() == PhoneCalls.State.CONNECTED) VideoCall.cycleMode();
            }
        } else {
            // Presses made outside a call are drained here, so they do not pile up and fire all at
            // once when a call starts.
            while (ANSWER.consumeClick()) { }
            while (HANGUP.consumeClick()) { }
            while (MUTE.consumeClick()) { }
            while (VIDEO.consumeClick()) { }
        }

        /* Place or pick up the camera, saying why when it cannot be used. */
        while (TRIPOD.consumeClick()) {
            // Support and the settings toggle are checked before the placed state, so picking up a
            // placed camera is refused too when either check fails.
            if (!Tripod.supported()) {
                say("Placed camera is paused - it does not work with Sodium or Iris yet");
                continue;
            }
            if (!PhoneSettings.tripodEnabled()) {
                say("Placed camera is off - turn it on in Settings");
                continue;
            }
            if (Tripod.isPlaced()) {
                Tripod.retrieve();
                say("Camera picked up");
                continue;
            }
            Tripod.place();
            if (!Tripod.isPlaced()) {
                say("Camera could not be placed");
                continue;
            }
            /* A connected face-cam call switches to the world view once the camera is placed. */
            if (VideoCall.mode() == VideoCall.Mode.FACE && PhoneCalls.state() == PhoneCalls.State.CONNECTED) {
                // Only a connected face-cam call switches; any other mode or call state is left as
                // it is.
                VideoCall.setMode(VideoCall.Mode.WORLD);
            }
            say("Camera placed - photos and video come from it");
        }

        /* Toggle the minimap and report the new state. */
        while (MINIMAP.consumeClick()) {
            PhoneSettings.toggleMinimap();
            say(PhoneSettings.minimapEnabled() ? "Minimap on" : "Minimap off");
        }
        /* Cycle minimap zoom - only meaningful when the minimap is visible. */
        while (MINIMAP_ZOOM.consumeClick()) {
            // A press while the minimap is off is consumed without changing the zoom.
            if (PhoneSettings.minimapEnabled()) {
                PhoneSettings.cycleMinimapZoom();
                // The zoom value is a power-of-two exponent: zoom 2 reads "Minimap 4 blocks/px".
                say("Minimap " + (1 << PhoneSettings.minimapZoom()) + " blocks/px");
            }
        }

        /* Open the phone, or lower the handheld camera if it is up. */
        while (OPEN.consumeClick()) {
            if (CameraMode.isActive()) {
                CameraMode.exit(true);
            } else {
                Minecraft.getInstance().setScreen(new PhoneScreen());
            }
        }

        /* Enforce the recording time cap. */
        if (ClipRecorder.isOverTime()) CameraMode.stopRecording();

        // When the handheld camera is down, every camera key is drained and the method returns. A
        // press made earlier therefore never fires later when the camera comes up.
        if (!CameraMode.isActive()) {
            while (SHOOT.consumeClick()) { }
            while (FILTER.consumeClick()) { }
            while (ZOOM_IN.consumeClick()) { }
            while (ZOOM_OUT.consumeClick()) { }
            while (RECORD.consumeClick()) { }
            while (FRAME.consumeClick()) { }
            while (TIMER.consumeClick()) { }
            while (EXPOSURE_UP.consumeClick()) { }
            while (EXPOSURE_DOWN.consumeClick()) { }
            while (DRIVE.consumeClick()) { }
            return;
        }

        while (SHOOT.consumeClick()) CameraMode.shoot();
        while (FILTER.consumeClick()) CameraMode.cycleFilter(true);
        while (ZOOM_IN.consumeClick()) CameraMode.zoom(1);
        while (ZOOM_OUT.consumeClick()) CameraMode.zoom(-1);
        while (RECORD.consumeClick()) CameraMode.toggleRecording();
        while (FRAME.consumeClick()) CameraMode.cycleFraming();
        while (TIMER.consumeClick()) CameraMode.cycleTimer();
        while (EXPOSURE_UP.consumeClick()) CameraMode.adjustExposure(1);
        while (EXPOSURE_DOWN.consumeClick()) CameraMode.adjustExposure(-1);
        while (DRIVE.consumeClick()) CameraMode.cycleDrive();
    }

    /** Bottom-bar hint for the handheld camera, built from the live bindings. */
    public static String cameraHint() {
        boolean rec = cloud.pellavan.video.ClipRecorder.isRecording();
        return key(SHOOT) + " shoot   " + key(RECORD) + (rec ? " stop   " : " record   ")
                + key(OPEN) + " exit";
    }

    /** Second camera bar. */
    public static String cameraHint2() {
        return key(FILTER) + " filter   " + key(FRAME) + " frame   " + key(TIMER) + " timer   scroll zoom";
    }

    /** Phone-calls hint, built from live bindings. The video key's label names the
       mode that pressing it switches to. */
    public static String callHint(boolean incoming) {
        if (incoming) return key(ANSWER) + " answer   " + key(HANGUP) + " decline";
        // There is no default branch, so a new Mode constant fails to compile until it gets a
        // label here.
        String video = switch (VideoCall.mode()) {
            case FACE -> " camera   ";
            case WORLD -> " video off   ";
            case OFF -> " face   ";
        };
        return key(MUTE) + " mute   " + key(VIDEO) + video + key(HANGUP) + " hang up";
    }

    /**
     * Uses the current binding's display name, so the hints follow any rebinding.
     */
    private static String key(KeyMapping key) {
        return key.getTranslatedKeyMessage().getString();
    }

    private PhoneKeys() {}
}
