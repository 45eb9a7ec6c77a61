/*
 * Call screen for one conversation whose buttons are rebuilt from the PhoneCalls state: Call when
 * idle, Answer and Decline when ringing in, Cancel when ringing out, and mute, hang-up, video mode
 * and Centre when connected. Button actions call into PhoneCalls or VideoCall, and all except
 * Centre rebuild straight away; tick also rebuilds whenever the state differs from lastState,
 * which catches changes made elsewhere. Rendering picks one layout in priority order: a face view
 * that draws, then an incoming video texture, then the avatar-and-status layout with an optional
 * self preview and frame counters.
 */
package cloud.pellavan.client;

import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneModels;
import cloud.pellavan.voice.FaceStates;

import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * The call screen. Shows who you are talking to, the state, and the buttons
 * for wherever the call is in its life: starting, ringing either way, or
 * connected.
 */
public class CallScreen extends PhoneAppScreen {

    /**
     * Used to start the call and as the title whenever no call is busy or the peer name is empty.
     */
    private final PhoneModels.Conversation conversation;
    /** The call state the widgets were last built for. */
    private PhoneCalls.State lastState;

    public CallScreen(Screen parent, PhoneModels.Conversation conversation) {
        super(Component.literal("Call"), parent);
        this.conversation = conversation;
    }

    @Override
    protected void initApp() {
        // Recorded before the widgets are built, so tick only rebuilds again once the state
        // actually moves.
        lastState = PhoneCalls.state();
        // Main button row sits at 184; the connected state adds a second row 20 higher, at 164.
        int bottom = 184;
        switch (PhoneCalls.state()) {
            case IDLE -> addRenderableWidget(PhoneButton.of(Component.literal("Call"),
                    b -> {
                        PhoneCalls.startCall(conversation);
                        // Rebuilding at once shows the buttons for the new state; lastState is
                        // then updated, so tick does not rebuild a second time.
                        rebuild();
                    }, sx(20), sy(bottom), 100, 18));
            case RINGING_IN -> {
                addRenderableWidget(PhoneButton.of(Component.literal("Answer"),
                        b -> {
                            PhoneCalls.accept();
                            rebuild();
                        }, sx(6), sy(bottom), 60, 18));
                addRenderableWidget(PhoneButton.of(Component.literal("Decline"),
                        b -> {
                            PhoneCalls.hangUp();
                            rebuild();
                        }, sx(74), sy(bottom), 60, 18));
            }
            case RINGING_OUT -> addRenderableWidget(PhoneButton.of(Component.literal("Cancel"),
                    b -> {
                        PhoneCalls.hangUp();
                        rebuild();
                    }, sx(20), sy(bottom), 100, 18));
            case CONNECTED -> {
                addRenderableWidget(PhoneButton.of(Component.literal(PhoneCalls.isMuted() ? "Unmute" : "Mute"),
                        b -> {
                            PhoneCalls.toggleMute();
                            rebuild();
                        }, sx(6), sy(bottom), 60, 18));
                addRenderableWidget(PhoneButton.of(Component.literal("Hang up"),
                        b -> {
                            PhoneCalls.hangUp();
                            rebuild();
                        }, sx(74), sy(bottom), 60, 18));
                // The label shows the current video mode; cycling rebuilds so the label follows.
                addRenderableWidget(PhoneButton.of(
                        Component.literal("Video: " + VideoCall.modeLabel()),
                        b -> {
                            VideoCall.cycleMode();
                            rebuild();
                        }, sx(6), sy(bottom - 20), 64, 18));
                // Re-anchors the video to the current view direction.
                addRenderableWidget(PhoneButton.of(Component.literal("Centre"),
                        b -> VideoCall.anchorYaw(), sx(74), sy(bottom - 20), 60, 18));
            }
        }
    }

    /**
     * Clears every widget and runs init again, which re-reads the call state.
     */
    private void rebuild() {
        clearWidgets();
        init();
    }

    /** Our own camera, small. */
    private void drawSelfPreview(GuiGraphics g, int x, int y) {
        // Height keeps the camera's aspect with integer division: a 320x240 camera gives 44 * 240
        // / 320 = 33.
        int w = 44;
        int h = w * VideoCall.selfHeight() / VideoCall.selfWidth();
        ResourceLocation tex = VideoCall.selfTexture();
        // A black frame one pixel larger on each side is drawn first; "..." stands in while there
        // is no camera texture.
        g.fill(sx(x) - 1, sy(y) - 1, sx(x + w) + 1, sy(y + h) + 1, 0xFF000000);
        if (tex != null) {
            g.blit(tex, sx(x), sy(y), w, h, 0, 0,
                    VideoCall.selfWidth(), VideoCall.selfHeight(),
                    VideoCall.selfWidth(), VideoCall.selfHeight());
        } else {
            g.drawCenteredString(font, "...", sx(x + w / 2), sy(y + h / 2 - 4), PhoneTheme.TEXT_DIM);
        }
        g.drawString(font, "you", sx(x), sy(y + h + 1), PhoneTheme.TEXT_DIM, false);
    }

    /** Frame counters for the video, sent and received. */
    private void drawVideoStats(GuiGraphics g, int y) {
        // Whichever transport is actually carrying the call gets the numbers.
        boolean face = VideoCall.isFaceMode();
        // Face mode counts incoming frames only as 0 or 1, from faceFramesIn.
        int in = face ? faceFramesIn() : VideoCall.receivedFrames();
        // Bytes show in whole KB and only when positive: 5000 bytes shows as "(4KB)".
        String line = face
                ? "face out " + VideoCall.sentFaceFrames() + "   in " + in
                : "out " + VideoCall.sentFrames()
                + (VideoCall.lastSentBytes() > 0 ? " (" + VideoCall.lastSentBytes() / 1024 + "KB)" : "")
                + "   in " + VideoCall.receivedFrames();
        // Green once anything has come in, dim otherwise.
        g.drawCenteredString(font, line, sx(70), sy(y),
                in > 0 ? 0xFF90D090 : PhoneTheme.TEXT_DIM);
    }

    /** Incoming face frames are not counted globally, only noticed. */
    private static int faceFramesIn() {
        // 1 while any face state is active at this moment, otherwise 0.
        return FaceStates.anyActive(System.currentTimeMillis()) == null ? 0 : 1;
    }

    @Override
    public void tick() {
        // The base tick runs before the state check.
        super.tick();
        // State moves under us (a ring stopping, a call connecting) without
        // anyone touching the screen; follow it.
        if (PhoneCalls.state() != lastState) rebuild();
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        PhoneModels.Profile me = PhoneApi.profile();
        int cx = 70;

        // During a call, the title is the peer rather than this conversation.
        String name = PhoneCalls.isBusy() && !PhoneCalls.peerName().isEmpty()
                ? PhoneCalls.peerName() : conversation.name();

        // A live face view takes over the screen.
        UUID faceFrom = FaceStates.anyActive(System.currentTimeMillis());
        // Face layout: vw 132 gives vh 132 * 9 / 16 = 74, so the name sits at 90, the duration at
        // 102, the stats at 118, and the self preview at (92, 60) inside the bottom-right of the
        // view.
        if (faceFrom != null) {
            int vw = 132;
            int vh = vw * 9 / 16;
            // If the face cannot be drawn, this layout is skipped and the video layout below is
            // tried.
            if (FaceView.draw(g, faceFrom, name, sx(4), sy(12), vw, vh)) {
                g.drawCenteredString(font, font.plainSubstrByWidth(name, vw),
                        sx(cx), sy(16 + vh), PhoneTheme.TEXT);
                g.drawCenteredString(font, PhoneCalls.durationText(),
                        sx(cx), sy(28 + vh), PhoneTheme.TEXT_DIM);
                if (VideoCall.isSending()) {
                    // Here the self preview is drawn only while sending; the video layout always
                    // draws it, showing "..." without a texture.
                    drawSelfPreview(g, 4 + vw - 44, 12 + vh - 26);
                }
                drawVideoStats(g, 12 + vh + 32);
                return;
            }
        }

        // The incoming video, when there is one, takes over the screen.
        UUID videoFrom = VideoCall.anyActiveSender();
        if (videoFrom != null) {
            ResourceLocation tex = VideoCall.textureFor(videoFrom);
            if (tex != null) {
                int vw = 132;
                // Height follows the sender's aspect: a 640x360 feed gives 132 * 360 / 640 = 74.
                int vh = vw * VideoCall.heightOf(videoFrom) / VideoCall.widthOf(videoFrom);
                // A black backing fills the video box before the texture is drawn.
                g.fill(sx(4), sy(12), sx(4 + vw), sy(12 + vh), 0xFF000000);
                g.blit(tex, sx(4), sy(12), vw, vh, 0, 0,
                        VideoCall.widthOf(videoFrom), VideoCall.heightOf(videoFrom),
                        VideoCall.widthOf(videoFrom), VideoCall.heightOf(videoFrom));
                g.drawCenteredString(font, font.plainSubstrByWidth(name, vw),
                        sx(cx), sy(16 + vh), PhoneTheme.TEXT);
                g.drawCenteredString(font, PhoneCalls.durationText(),
                        sx(cx), sy(28 + vh), PhoneTheme.TEXT_DIM);
                drawSelfPreview(g, 4 + vw - 44, 12 + vh - 26);
                drawVideoStats(g, 12 + vh + 32);
                return;
            }
        }

        // Our own camera, while it sends.
        if (PhoneCalls.state() == PhoneCalls.State.CONNECTED && VideoCall.isSending()) {
            // Without incoming video, the self preview sits in the top-right at (92, 10).
            drawSelfPreview(g, 92, 10);
        }
        // Counters stay visible while connected even when no video is flowing.
        if (PhoneCalls.state() == PhoneCalls.State.CONNECTED) drawVideoStats(g, 148);

        // Who you are talking to.
        if (!conversation.isGroup()) {
            // The other member is picked relative to our own uuid, or with null when no profile is
            // loaded.
            PhoneModels.Member other = conversation.other(me == null ? null : me.uuid());
            if (other != null) PhoneAvatars.draw(g, other.uuid(), other.name(), sx(cx - 20), sy(26), 40);
        } else {
            // Groups get the calls app icon in place of an avatar.
            PhoneTheme.texture(g, PhoneTheme.APP_CALLS, sx(cx - 20), sy(26), 40, 40, 16, 16, 0xFFFFFFFF);
        }
        g.drawCenteredString(font, font.plainSubstrByWidth(name, 132),
                sx(cx), sy(74), PhoneTheme.TEXT);

        // Idle group calls show the member count, such as "3 people".
        String state = switch (PhoneCalls.state()) {
            case IDLE -> conversation.isGroup()
                    ? conversation.members().size() + " people" : "Ready to call";
            case RINGING_IN -> "Incoming call";
            case RINGING_OUT -> "Calling...";
            case CONNECTED -> PhoneCalls.isMuted() ? "Connected - muted" : "Connected";
        };
        g.drawCenteredString(font, state, sx(cx), sy(88),
                PhoneCalls.state() == PhoneCalls.State.CONNECTED ? PhoneTheme.ACCENT : PhoneTheme.TEXT_DIM);

        // Duration only means something once connected.
        if (PhoneCalls.state() == PhoneCalls.State.CONNECTED) {
            g.drawCenteredString(font, PhoneCalls.durationText(), sx(cx), sy(102), PhoneTheme.TEXT_DIM);
        }

        // Key hint for answering or hanging up.
        g.drawCenteredString(font,
                PhoneKeys.callHint(PhoneCalls.state() == PhoneCalls.State.RINGING_IN),
                sx(cx), sy(170), 0xFF707070);
    }
}
