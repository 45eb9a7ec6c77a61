package cloud.pellavan.client;

import cloud.pellavan.PellaVan;
import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneModels;
import cloud.pellavan.net.PhoneSocket;
import cloud.pellavan.video.VideoCodec;
import cloud.pellavan.voice.CallFrames;
import cloud.pellavan.voice.FaceFrame;
import cloud.pellavan.voice.FaceStates;
import cloud.pellavan.voice.VoiceSession;

import com.mojang.blaze3d.platform.NativeImage;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

import org.lwjgl.system.MemoryUtil;

/**
 * Client side of call video. Two kinds of feed can be sent:
 *
 * <ul>
 *   <li><b>FACE</b> - no video; the head pose goes out as small {@code face}
 *       frames at most ten times a second.</li>
 *   <li><b>WORLD</b> - the game picture, captured and JPEG-encoded.</li>
 * </ul>
 *
 * Thread boundary: {@link #onFrame} arrives on the network thread and only
 * stashes encoded bytes. JPEG decoding and GL texture upload happen when the
 * render code asks for a texture; encoding runs on its own thread.
 */
public final class VideoCall {

    /** What is being sent. FACE is a different kind of feed with no encoder at all. */
    public enum Mode { OFF, FACE, WORLD }

    /**
     * State for one feed. pendingJpeg and lastFrameAt are written by the socket or encoder thread.
     * texture, textureId, width and height are changed only by upload and releaseTexture.
     */
    private static final class Remote {
        /** Latest frame, waiting its turn for a GL upload. */
        volatile byte[] pendingJpeg;
        DynamicTexture texture;
        ResourceLocation textureId;
        int width;
        int height;
        volatile long lastFrameAt;
    }

    /** Latest frame and texture for each remote caller. */
    private static final Map<UUID, Remote> remotes = new ConcurrentHashMap<>();

    /**
     * Every new texture gets a fresh name, so a feed that changes size never registers under an id
     * that is still in use.
     */
    private static final AtomicInteger textureSeq = new AtomicInteger();

    // ---- sending -----------------------------------------------------------

    private static volatile Mode mode = Mode.FACE;

    /**
     * Yaw the face pose is measured from; taken when face mode starts or the
     * call connects.
     */
    private static volatile float yawBaseline;

    /**
     * Zero lets the next sendFace go out at once; onCallConnected resets it for that reason.
     */
    private static volatile long lastFaceSentAt;

    /** Our own feed, decoded from what we sent so we can preview ourselves. */
    private static final Remote self = new Remote();

    private static volatile boolean sending;
    /** Single daemon thread that encodes and sends video frames. */
    private static ExecutorService encoder;
    private static volatile int lastSentBytes;
    private static volatile int sentFrames;
    private static volatile int receivedFrames;

    /** A frame is still encoding, so the next one is dropped. */
    private static volatile boolean encoding;

    private VideoCall() {}

    public static boolean isSending() {
        return sending;
    }

    public static Mode mode() {
        return mode;
    }

    public static boolean isFaceMode() {
        return mode == Mode.FACE;
    }

    public static void cycleMode() {
        setMode(switch (mode) {
            case OFF -> Mode.FACE;
            case FACE -> Mode.WORLD;
            case WORLD -> Mode.OFF;
        });
    }

    /** Switches the feed mid-call, starting or stopping the video encoder as needed. */
    public static void setMode(Mode next) {
        // Picking the current mode again does nothing, so re-selecting FACE does not re-anchor the
        // yaw.
        if (next == mode) {
            return;
        }
        if (next == Mode.WORLD) {
            startSending();
        } else if (sending) {
            stopSending();
        }
        // The yaw is anchored before mode is set, so sendFace cannot see FACE with an old
        // baseline.
        if (next == Mode.FACE) {
            anchorYaw();
        }
        mode = next;
    }

    /** Takes the player's current yaw as the head's straight ahead. */
    public static void anchorYaw() {
        LocalPlayer player = Minecraft.getInstance().player;
        // With no player the baseline is 0, and the yaw is then sent as the raw value.
        yawBaseline = player == null ? 0f : player.getYRot();
    }

    public static String modeLabel() {
        return switch (mode) {
            case OFF -> "Video off";
            case FACE -> "Face";
            case WORLD -> "Camera";
        };
    }

    public static int lastSentBytes() {
        return lastSentBytes;
    }

    public static int sentFrames() {
        return sentFrames;
    }

    public static int receivedFrames() {
        return receivedFrames;
    }

    /** True while any remote caller has sent a frame in the last two seconds. */
    public static boolean hasIncoming() {
        long now = System.currentTimeMillis();
        for (Remote r : remotes.values()) {
            if (now - r.lastFrameAt < 2_000) {
                return true;
            }
        }
        return false;
    }

    // ---- sending -----------------------------------------------------------

    /** Turns sending video on or off. */
    public static void toggleSending() {
        if (sending) {
            stopSending();
        } else {
            startSending();
        }
    }

    private static void startSending() {
        // Without a live call this returns with sending still false and no executor created.
        if (!PhoneCalls.isBusy() || PhoneCalls.call() == null) {
            return;
        }
        if (encoder != null) {
            return;
        }
        sending = true;
        sentFrames = 0;
        // A fresh executor on every start, because stopSending shuts down the old one and clears
        // it.
        encoder = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "PellaVan-VideoEncoder");
            t.setDaemon(true);
            return t;
        });
    }

    private static void stopSending() {
        sending = false;
        if (encoder != null) {
            // shutdownNow interrupts a running encode; the task's own finally still clears
            // encoding.
            encoder.shutdownNow();
            encoder = null;
        }
        // Frees the capture buffers; the next capture allocates them again.
        VideoCapture.release();
    }

    /**
     * Takes one captured frame and gets it onto the wire. Bails before doing
     * any work when we are not sending or a previous frame is still encoding.
     *
     * <p>The only thing done on the calling thread is the copy out of the
     * native buffer: the capture reuses its pixel buffer next frame. Encoding
     * and sending happen on the encoder thread.
     */
    public static void offerFrame(ByteBuffer rgba, int width, int height) {
        PhoneModels.Call call = PhoneCalls.call();
        PhoneModels.Profile me = PhoneApi.profile();
        // At most one frame is in flight. Frames that arrive while one is encoding are dropped,
        // not queued, so a slow encoder lowers the frame rate instead of building a backlog.
        if (!sending || call == null || me == null || encoder == null || encoding) {
            return;
        }

        // Copy now: the capture overwrites this buffer on its next frame.
        byte[] copy = new byte[rgba.remaining()];
        // duplicate() leaves the shared buffer's position and limit alone for any other reader.
        rgba.duplicate().get(copy);

        // Set before execute, so a frame offered meanwhile is dropped. It is cleared by the task's
        // finally, or by the catch below if the executor refuses the task.
        encoding = true;
        UUID callId = UUID.fromString(call.id());
        UUID sender = me.uuid();
        try {
            encoder.execute(() -> {
                try {
                    // Off-heap copy for the codec, freed in the finally below whatever encode
                    // does.
                    ByteBuffer native_ = MemoryUtil.memAlloc(copy.length);
                    try {
                        native_.put(copy).flip();
                        byte[] jpeg = VideoCodec.encode(native_, width, height);
                        if (jpeg != null) {
                            lastSentBytes = jpeg.length;
                            sentFrames++;
                            if (sentFrames == 1) {
                                PellaVan.LOGGER.info("PellaVan: first video frame encoded ({}x{}, {} bytes)", width, height, jpeg.length);
                            }

                            // The preview decodes the exact bytes that were sent, so it shows the
                            // same compression the other side sees.
                            self.pendingJpeg = jpeg;
                            self.lastFrameAt = System.currentTimeMillis();

                            PhoneSocket.sendBinary(CallFrames.video(callId, sender, jpeg));
                        } else if (sentFrames == 0) {
                            PellaVan.LOGGER.warn("PellaVan: video encode returned nothing");
                        }
                    } finally {
                        MemoryUtil.memFree(native_);
                    }
                } catch (Exception e) {
                    PellaVan.LOGGER.debug("PellaVan: video frame dropped ({})", e.toString());
                } finally {
                    // Runs after success, a null result and an exception alike.
                    encoding = false;
                }
            });
        } catch (Exception rejected) {
            // Executor already shut down; leaving encoding latched true would
            // kill the feed.
            encoding = false;
        }
    }

    /** Face frames sent, for diagnostics. */
    private static volatile int sentFaceFrames;

    /**
     * One head frame, straight off the render loop, at most ten times a
     * second.
     *
     * <p>This stays on the calling thread, unlike full video: the pose is
     * built from numbers the client already holds, so there is nothing here
     * worth moving anywhere.
     */
    public static void sendFace() {
        if (mode != Mode.FACE) {
            return;
        }
        PhoneModels.Call call = PhoneCalls.call();
        PhoneModels.Profile me = PhoneApi.profile();
        LocalPlayer player = Minecraft.getInstance().player;
        if (call == null || me == null || player == null || PhoneCalls.state() != PhoneCalls.State.CONNECTED) {
            return;
        }

        // At most one face frame per 100 ms.
        long now = System.currentTimeMillis();
        // 100 ms apart means at most ten face frames a second.
        if (now - lastFaceSentAt < 100) {
            return;
        }
        lastFaceSentAt = now;

        VoiceSession voice = VoiceSession.current();
        // Flag bits: 1 speaking, 2 crouching, 4 sprinting, 8 under water, 0x10 hurt. A crouching
        // player who is talking sends 3.
        int flags = 0;
        if (voice != null && voice.isSpeaking()) {
            flags |= 1;
        }
        if (player.isCrouching()) {
            flags |= 2;
        }
        if (player.isSprinting()) {
            flags |= 4;
        }
        if (player.isUnderWater()) {
            flags |= 8;
        }
        if (player.hurtTime > 0) {
            flags |= 0x10;
        }

        // Yaw is sent relative to the anchored baseline, not as an absolute
        // compass heading.
        byte[] pose = FaceFrame.encode(player.getYRot() - yawBaseline, player.getXRot(), flags);
        // Example: anchored at 90 and now facing 120 gives a yaw of 30. No wrapping is done here.
        PhoneSocket.sendBinary(
                CallFrames.face(UUID.fromString(call.id()), me.uuid(), pose));
        sentFaceFrames++;
    }

    public static int sentFaceFrames() {
        return sentFaceFrames;
    }

    // ---- receiving ---------------------------------------------------------

    /**
     * Called from the socket thread. Only stashes the JPEG; cheap enough to do
     * inline, and keeps the network thread from ever calling into GL.
     */
    public static void onFrame(byte[] frame) {
        // Face frames are tested first, and each branch returns, so a frame is handled as face or
        // video, never both.
        if (CallFrames.isFace(frame)) {
            UUID from = CallFrames.faceSender(frame);
            PhoneModels.Profile self = PhoneApi.profile();
            // Our own pose echoed back by the server is ignored.
            if (self != null && self.uuid().equals(from)) {
                return;
            }
            // No decode and no texture: face poses go straight to FaceStates.
            FaceStates.accept(
                    from, FaceFrame.decode(CallFrames.facePayload(frame)),
                    System.currentTimeMillis());
            return;
        }

        if (!CallFrames.isVideo(frame)) {
            return;
        }
        UUID sender = CallFrames.videoSender(frame);
        PhoneModels.Profile me = PhoneApi.profile();
        if (me != null && me.uuid().equals(sender)) {
            return; // our own feed looped back
        }
        // A sender's entry is made by its first video frame and stays until reset.
        Remote remote = remotes.computeIfAbsent(sender, k -> new Remote());
        // A newer frame replaces one not yet shown, so only the latest is ever decoded.
        remote.pendingJpeg = CallFrames.videoPayload(frame);
        remote.lastFrameAt = System.currentTimeMillis();
        receivedFrames++;
        if (receivedFrames == 1) {
            PellaVan.LOGGER.info("PellaVan: first video frame received from {}", sender);
        }
    }

    /**
     * The texture for one remote caller, decoded and uploaded now if a fresh
     * frame is waiting. Returns null until the first frame lands.
     *
     * <p>Must be called from the render thread.
     */
    public static ResourceLocation textureFor(UUID sender) {
        Remote remote = remotes.get(sender);
        if (remote == null) {
            return null;
        }
        // A frame is decoded at most once. If decoding fails, the texture keeps showing the
        // previous frame.
        byte[] jpeg = remote.pendingJpeg;
        if (jpeg != null) {
            remote.pendingJpeg = null;
            NativeImage image = VideoCodec.decode(jpeg);
            if (image != null) {
                upload(remote, image);
            }
        }
        // Null until a frame has decoded successfully.
        return remote.textureId;
    }

    /** Our own camera, decoded from the frame we just sent rather than a second capture. */
    public static ResourceLocation selfTexture() {
        byte[] jpeg = self.pendingJpeg;
        if (jpeg != null) {
            self.pendingJpeg = null;
            NativeImage image = VideoCodec.decode(jpeg);
            if (image != null) {
                upload(self, image);
            }
        }
        return self.textureId;
    }

    public static int selfWidth() {
        // At least 1, so callers can divide by it before any frame exists.
        return Math.max(1, self.width);
    }

    public static int selfHeight() {
        return Math.max(1, self.height);
    }

    /**
     * Size reported for a sender with no entry. It matches the 320x180 capture size.
     */
    private static final int FACE_W = 320;
    private static final int FACE_H = 180;

    /** The remote caller with the newest frame in the last two seconds, or null while nobody is on camera. */
    public static UUID anyActiveSender() {
        long now = System.currentTimeMillis();
        UUID best = null;
        long newest = 0;
        for (Map.Entry<UUID, Remote> e : remotes.entrySet()) {
            long at = e.getValue().lastFrameAt;
            // newest starts at 0, so only frames inside the window count. On a tie the first entry
            // seen wins.
            if (now - at < 2_000 && at > newest) {
                newest = at;
                best = e.getKey();
            }
        }
        return best;
    }

    public static int widthOf(UUID sender) {
        Remote r = remotes.get(sender);
        // An unknown sender reports 320x180. A known sender with nothing decoded yet reports 1.
        return r == null ? FACE_W : Math.max(1, r.width);
    }

    public static int heightOf(UUID sender) {
        Remote r = remotes.get(sender);
        return r == null ? FACE_H : Math.max(1, r.height);
    }

    private static void upload(Remote remote, NativeImage image) {
        // The texture is reused only when the new frame has exactly the same size.
        if (remote.texture != null
                && remote.width == image.getWidth() && remote.height == image.getHeight()) {
            // Same size: reuse the texture and just overwrite its pixels.
            NativeImage target = remote.texture.getPixels();
            // With no pixel buffer, this falls through and builds a new texture.
            if (target != null) {
                target.copyFrom(image);
                remote.texture.upload();
                // The pixels were copied, so the decoded image is closed here. On the path below,
                // the new DynamicTexture is built from the image, which is not closed.
                image.close();
                return;
            }
        }
        if (remote.texture != null) {
            releaseTexture(remote);
        }

        remote.texture = new DynamicTexture(image);
        remote.textureId = Minecraft.getInstance().getTextureManager()
                .register("pellavan_call_video_" + textureSeq.incrementAndGet(), remote.texture);
        remote.width = image.getWidth();
        remote.height = image.getHeight();
    }

    private static void releaseTexture(Remote remote) {
        try {
            if (remote.textureId != null) {
                Minecraft.getInstance().getTextureManager().release(remote.textureId);
            }
            if (remote.texture != null) {
                remote.texture.close();
            }
        } catch (Exception e) {
            PellaVan.LOGGER.debug("PellaVan: video texture cleanup failed ({})", e.toString());
        }
        remote.texture = null;
        remote.textureId = null;
    }

    /** Stops sending, drops every feed and resets the counters. */
    public static void reset() {
        stopSending();
        for (Remote remote : remotes.values()) {
            releaseTexture(remote);
        }
        remotes.clear();
        releaseTexture(self);
        self.pendingJpeg = null;
        self.lastFrameAt = 0;
        receivedFrames = 0;
        sentFrames = 0;
        sentFaceFrames = 0;
        lastSentBytes = 0;
        FaceStates.reset();
        // Set directly, not through setMode, so the encoder is not started and the yaw is not
        // anchored.
        mode = Mode.FACE;
    }

    /**
     * Called once the call connects. Picks face as the default and anchors
     * the head's forward direction.
     */
    public static void onCallConnected() {
        // Set directly, bypassing setMode, so a running encoder is not stopped here.
        mode = Mode.FACE;
        anchorYaw();
        lastFaceSentAt = 0;
    }
}
