/*
 * Tracks at most one phone call on the client through the IDLE, RINGING_OUT, RINGING_IN and
 * CONNECTED states, kept in static fields that every method shares. Outgoing calls begin in
 * startCall, and incoming ones arrive as control frames through onSignal, which runs handleSignal
 * on the Minecraft client thread. Either accept or a "call.accepted" frame leads to connectAudio,
 * which starts a voice session and routes binary socket frames to video or audio. Every ending
 * path (hang-up, failure, remote end, ring timeout) goes through endLocally, which resets all of
 * that state. tick plays the ring and enforces the ring timeout.
 */
package cloud.pellavan.client;

import cloud.pellavan.PellaVan;
import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;
import cloud.pellavan.net.PhoneSocket;
import cloud.pellavan.voice.CallFrames;
import cloud.pellavan.voice.VoiceSession;

import com.google.gson.JsonObject;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/**
 * Client-side call state. One call at a time — a busy client ignores an
 * incoming call.
 *
 * <p>State changes arrive as control frames, so they are re-dispatched onto
 * the render thread before touching Minecraft.</p>
 */
public final class PhoneCalls {

    public enum State { IDLE, RINGING_IN, RINGING_OUT, CONNECTED }

    private static volatile State state = State.IDLE;
    private static volatile PhoneModels.Call call;
    private static volatile String peerName = "";
    /**
     * Also acts as a token: startCall keeps its own copy and compares it in its callback to tell
     * whether the ring it started is still the current one.
     */
    private static long ringStartedAt;
    private static long connectedAt;
    private static long lastRingSound;

    private PhoneCalls() {}

    public static State state() {
        return state;
    }

    public static PhoneModels.Call call() {
        return call;
    }

    public static String peerName() {
        return peerName;
    }

    public static boolean isBusy() {
        return state != State.IDLE;
    }

    /**
     * Empty unless connected; a call connected 125 seconds ago gives 125 / 60 = 2 and 125 % 60 =
     * 5, shown as "2:05".
     */
    public static String durationText() {
        if (state != State.CONNECTED || connectedAt == 0L) return "";
        long seconds = (System.currentTimeMillis() - connectedAt) / 1000L;
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    // ----- starting & answering

    public static void startCall(PhoneModels.Conversation conversation) {
        if (isBusy()) return;
        peerName = conversation.name();
        state = State.RINGING_OUT;
        ringStartedAt = System.currentTimeMillis();
        // Captured so that a later hang-up followed by a new call, which changes ringStartedAt, is
        // not mistaken for this call.
        long startedAt = ringStartedAt;
        PhoneClient.run(() -> PhoneApi.startCall(conversation.id()), (started, error) -> {
            if (error != null) {
                PellaVan.LOGGER.warn("PellaVan call failed: {}", error.getMessage());
                endLocally();
            } else if (state != State.RINGING_OUT || ringStartedAt != startedAt) {
                // call stays null until the server answers, so a hang-up before then ends the call
                // locally and the server call is left once it arrives.
                String id = started.id();
                PhoneClient.run(() -> { PhoneApi.leaveCall(id); return null; }, (ignored, leaveError) -> { });
            } else {
                call = started;
            }
        });
    }

    // ----- control frames

    public static void onSignal(String type, JsonObject payload) {
        // State changes and sound playback in handleSignal happen on the client thread, not on the
        // thread that delivered the frame.
        Minecraft.getInstance().execute(() -> handleSignal(type, payload));
    }

    private static void handleSignal(String type, JsonObject payload) {
        switch (type) {
            case "call.incoming" -> {
                if (isBusy()) return; // already in a call: ignore this one
                call = PhoneApi.parseCall(payload.getAsJsonObject("call"));
                // nameOf falls back to "Incoming call" when the starter isn't in the cached
                // contacts.
                peerName = nameOf(call.startedBy());
                state = State.RINGING_IN;
                ringStartedAt = System.currentTimeMillis();
            }

            case "call.accepted" -> {
                // Accepting only matters while ringing, so a repeated "call.accepted" after
                // connecting doesn't start audio twice.
                if (state == State.RINGING_OUT || state == State.RINGING_IN) {
                    connectAudio();
                }
            }

            case "call.ended", "call.left" -> {
                // A missing or JSON-null callId makes optString return null, so equals fails and
                // the frame is ignored; while ringing out, call is still null, so end frames are
                // ignored too.
                if (call != null && call.id().equals(optString(payload, "callId"))) {
                    endLocally();
                }
            }

            default -> {
                // unknown signal types are ignored
            }
        }
    }

    public static void accept() {
        if (state != State.RINGING_IN || call == null) return;
        // Copied so the callback can check that the same call is still current before connecting.
        String id = call.id();
        PhoneClient.run(() -> PhoneApi.acceptCall(id), (accepted, error) -> {
            // The call ended while the answer was out, so there is nothing to connect.
            if (call == null || !id.equals(call.id())) return;
            if (error != null) {
                endLocally();
            } else {
                call = accepted;
                connectAudio();
            }
        });
    }

    public static void hangUp() {
        PhoneModels.Call current = call;
        if (current != null) {
            String id = current.id();
            // The leave request is fire-and-forget with its error ignored, and endLocally runs
            // right away without waiting for it.
            PhoneClient.run(() -> { PhoneApi.leaveCall(id); return null; }, (ignored, error) -> { });
        }
        endLocally();
    }

    // ----- audio plumbing

    public static void toggleMute() {
        VoiceSession session = VoiceSession.current();
        if (session != null) {
            session.setMuted(!session.isMuted());
        }
    }

    public static boolean isMuted() {
        VoiceSession session = VoiceSession.current();
        return session != null && session.isMuted();
    }

    private static void connectAudio() {
        PhoneModels.Call current = call;
        if (current == null) return;
        // The call id must be a UUID string, or UUID.fromString throws.
        VoiceSession session = VoiceSession.start(UUID.fromString(current.id()));
        if (session == null) {
            PellaVan.LOGGER.warn("PellaVan: no audio device, ending call");
            // hangUp both tells the server to leave and resets local state.
            hangUp();
            return;
        }
        PhoneSocket.setBinaryHandler(frame -> {
            if (CallFrames.isVideo(frame) || CallFrames.isFace(frame)) {
                VideoCall.onFrame(frame);
            } else {
                session.playback(frame);
            }
        });
        // durationText counts from this moment.
        connectedAt = System.currentTimeMillis();
        state = State.CONNECTED;
        VideoCall.onCallConnected();
        play(SoundEvents.NOTE_BLOCK_BELL.value(), 1.2f);
    }

    private static void endLocally() {
        // The handler is cleared first so that no more frames reach the session being stopped.
        PhoneSocket.setBinaryHandler(null);
        VideoCall.reset();
        VoiceSession.stop();
        state = State.IDLE;
        call = null;
        peerName = "";
        connectedAt = 0L;
    }

    // ----- ringing sound

    public static void tick() {
        if (state != State.RINGING_IN && state != State.RINGING_OUT) return;
        long now = System.currentTimeMillis();
        // The ring repeats at most once every 2000 ms; at a 1000 ms tick spacing, that is every
        // third tick.
        if (now - lastRingSound > 2000L) {
            lastRingSound = now;
            // A higher pitch marks an incoming call; an outgoing ring plays lower.
            play(SoundEvents.NOTE_BLOCK_HARP.value(), state == State.RINGING_IN ? 1.4f : 0.9f);
        }
        // After 50 seconds of ringing, only local state is reset; no leave request is sent here.
        if (now - ringStartedAt > 50_000L) {
            endLocally(); // nobody answered
        }
    }

    private static void play(SoundEvent sound, float pitch) {
        Minecraft.getInstance().getSoundManager()
                .play(SimpleSoundInstance.forUI(sound, pitch, 0.5f));
    }

    // ----- helpers

    private static String nameOf(UUID uuid) {
        // A linear scan; the first contact whose UUID matches wins.
        for (PhoneModels.Contact c : PhoneClient.cachedContacts()) {
            if (c.uuid().equals(uuid)) return c.name();
        }
        return "Incoming call";
    }

    private static String optString(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }
}
