package cloud.pellavan.client;

import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneModels;
import cloud.pellavan.voice.FaceStates;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * The little call panel drawn over the world while a call is active, with
 * the incoming video below it. Hidden while the call screen is open.
 */
public final class CallOverlay {

    public static void render(GuiGraphics g, int width, int height) {
        PhoneCalls.State state = PhoneCalls.state();
        if (state == PhoneCalls.State.IDLE) return;
        // The call screen already is the panel. Drawing both stacks two of
        // the same thing on top of each other.
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof CallScreen) return;

        int boxW = 160;
        int boxH = 40;

        // Where the panel sits, from the chosen video corner.
        PhoneSettings.Corner where = PhoneSettings.videoCorner();
        boolean right = where == PhoneSettings.Corner.TOP_RIGHT
                || where == PhoneSettings.Corner.BOTTOM_RIGHT;
        boolean bottom = where == PhoneSettings.Corner.BOTTOM_LEFT
                || where == PhoneSettings.Corner.BOTTOM_RIGHT;
        // This is 0 when nothing is shown, so the stack is just the panel. Otherwise a 5 px gap is
        // added: the video starts 4 px below the panel and its frame reaches 1 px further. A 16:9
        // face at width 160 gives 90, so the stack is 40 + 95 = 135.
        int videoH = videoHeight(boxW);
        int stackH = boxH + (videoH > 0 ? videoH + 5 : 0);

        int x = right ? width - boxW - 8 : 8;
        // Bottom corners stack the panel and video upward from the edge.
        int y = bottom ? Math.max(8, height - stackH - 8) : 8;

        g.fill(x, y, x + boxW, y + boxH, 0xE0101418);
        // A 1 px accent line along the top edge of the panel.
        g.fill(x, y, x + boxW, y + 1, PhoneTheme.ACCENT);

        PhoneModels.Call call = PhoneCalls.call();
        if (call != null) {
            PhoneAvatars.draw(g, callPeer(call), PhoneCalls.peerName(), x + 6, y + 8, 20);
        }

        String stateLabel = switch (state) {
            case RINGING_IN -> "Incoming call";
            case RINGING_OUT -> "Calling...";
            case CONNECTED -> PhoneCalls.isMuted() ? "On call (muted)" : "On call";
            // IDLE already returned above. The default only makes the switch complete.
            default -> "";
        };
        g.drawString(mc.font, stateLabel, x + 32, y + 8, 0xFFFFFFFF, false);
        g.drawString(mc.font, mc.font.plainSubstrByWidth(PhoneCalls.peerName(), boxW - 40),
                x + 32, y + 19, 0xFFAAAAAA, false);

        String hint = switch (state) {
            case RINGING_IN -> PhoneKeys.callHint(true);
            default -> PhoneKeys.callHint(false);
        };
        g.drawString(mc.font, hint, x + 6, y + 30, 0xFF888888, false);

        // The video, hanging below the panel.
        renderVideo(g, mc, x, y + boxH + 4, boxW);
    }

    /** How tall the video part is, for everything that stacks below it. */
    private static int videoHeight(int boxW) {
        if (PhoneCalls.state() != PhoneCalls.State.CONNECTED) return 0;
        // A face view takes priority and is always 16:9.
        UUID speaking = FaceStates.anyActive(System.currentTimeMillis());
        // Must match the height renderVideo uses for a face: 160 * 9 / 16 = 90.
        if (speaking != null) return boxW * 9 / 16;
        UUID from = VideoCall.anyActiveSender();
        if (from == null) return 0;
        // Integer scaling from the sender's size; a 320x180 source at width 160 gives 90.
        return boxW * VideoCall.heightOf(from) / VideoCall.widthOf(from);
    }

    /**
     * The incoming video, if it is still being sent: a face view if one is
     * active, otherwise the video texture.
     */
    private static void renderVideo(GuiGraphics g, Minecraft mc, int x, int y, int boxW) {
        if (PhoneCalls.state() != PhoneCalls.State.CONNECTED) return;

        // The face, in a 16:9 box; falls through to the video if it can't be drawn.
        long now = System.currentTimeMillis();
        UUID faceFrom = FaceStates.anyActive(now);
        if (faceFrom != null) {
            int h = boxW * 9 / 16;
            g.fill(x - 1, y - 1, x + boxW + 1, y + h + 1, 0xE0101418);
            // When the face cannot be drawn, its background stays and the video is drawn over the
            // same spot.
            if (FaceView.draw(g, faceFrom, PhoneCalls.peerName(), x, y, boxW, h)) return;
        }

        UUID from = VideoCall.anyActiveSender();
        if (from == null) return;
        ResourceLocation tex = VideoCall.textureFor(from);
        if (tex == null) return;
        int srcW = VideoCall.widthOf(from);
        int srcH = VideoCall.heightOf(from);
        int h = boxW * srcH / srcW;

        g.fill(x - 1, y - 1, x + boxW + 1, y + h + 1, 0xE0101418);
        g.blit(tex, x, y, boxW, h, 0, 0, srcW, srcH, srcW, srcH);
        if (VideoCall.isSending()) {
            // Small and unobtrusive, but visible: nobody should ever have
            // to wonder whether he is on camera.
            String note = "your camera is on";
            // The notice strip hangs 10 px below the video, under the height given for it.
            g.fill(x, y + h, x + boxW, y + h + 10, 0xC0101418);
            g.drawString(mc.font, note, x + 3, y + h + 1, 0xFF90D090, false);
        }
    }

    /** Who is on the other end: the first participant that isn't us. */
    private static java.util.UUID callPeer(PhoneModels.Call call) {
        PhoneModels.Profile me = PhoneApi.profile();
        for (PhoneModels.CallParticipant p : call.participants()) {
            // Without a profile, no one is skipped and the first participant is returned.
            if (me != null && p.uuid().equals(me.uuid())) continue;
            return p.uuid();
        }
        // Reached when there are no participants, or every participant is us.
        return call.startedBy();
    }

    private CallOverlay() {
    }
}
