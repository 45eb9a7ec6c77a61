package cloud.pellavan.client;

import cloud.pellavan.voice.FaceFrame;
import cloud.pellavan.voice.FaceStates;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * A player head drawn from their skin, showing the side of the head the
 * sampled face state points at, or its top when they look steeply down.
 *
 * <p>{@link #drawSmall} falls back to {@link PhoneAvatars#draw} wherever no
 * face sample exists; {@link #draw} reports that to its caller instead.
 */
public final class FaceView {

    /**
     * A skin is 64x64. The head's faces sit in its top band: the front
     * at u 8, the right side at 0, the left side at 16 and the back at 24.
     */
    private static final int SKIN_TEX = 64;
    /**
     * Indexed by headSide: 0 front, 1 right, 2 back, 3 left. headSide must be 0 to 3.
     */
    private static final int[] SIDE_U = {8, 0, 24, 16};

    /** Past this, the player is looking at something below them. */
    private static final float TOP_PITCH = 55f;

    private FaceView() {}

    /** @return true if a sampled face was drawn; false if the caller should fall back */
    public static boolean draw(GuiGraphics g, UUID peer, String name,
                               int x, int y, int w, int h) {
        // One timestamp serves both the face lookup and the talking check so they agree.
        long now = System.currentTimeMillis();
        var face = FaceStates.get(peer, now);
        if (face == null) return false;

        g.fill(x, y, x + w, y + h, 0xFF0E1216);
        var skin = skinOf(peer, name);

        // Round the head size down to a multiple of 8 so skin pixels stay square.
        int size = Math.min(w, h) - 8;
        // For example, a 40x50 box gives 32, and a 30 px box gives 22, then 16. A box under 16 px
        // still gets 8.
        size = Math.max(8, size - size % 8);
        int hx = x + (w - size) / 2;
        int hy = y + (h - size) / 2;

        // Looking steeply down shows the top of the head instead of a side.
        boolean lookingDown = face.pitch() > TOP_PITCH;
        // Past 55° of pitch the top face (u 8, v 0) is drawn with no lean. Otherwise lean is pitch
        // / 60, clamped to ±1, times size / 16: size 32 at pitch 30 gives 1 px.
        int u = lookingDown ? 8 : SIDE_U[face.headSide()];
        int v = lookingDown ? 0 : 8;
        // Shift the head up or down with pitch, by at most a sixteenth of its size.
        int lean = lookingDown ? 0
                : Math.round(Math.max(-1f, Math.min(1f, face.pitch() / 60f)) * (size / 16f));

        // The base head layer, then the hat layer 32 pixels to its right.
        g.blit(skin, hx, hy + lean, size, size, u, v, 8, 8, SKIN_TEX, SKIN_TEX);
        // Drawn after the base so the hat layer covers it.
        g.blit(skin, hx, hy + lean, size, size, u + 32, v, 8, 8, SKIN_TEX, SKIN_TEX);

        decorate(g, peer, face, x, y, w, h, now);
        return true;
    }

    /** Live state drawn over the frame: colour washes, a talking ring, a label. */
    private static void decorate(GuiGraphics g, UUID peer, FaceFrame face,
                                 int x, int y, int w, int h, long now) {
        if (face.has(8)) {
            g.fill(x, y, x + w, y + h, 0x403060C0);
        }
        if (face.has(16)) {
            g.fill(x, y, x + w, y + h, 0x40C03030);
        }

        // Green ring while the peer is talking.
        if (FaceStates.isTalking(peer, now)) {
            int ring = 0xFF6FD48A;
            g.fill(x, y, x + w, y + 1, ring);
            g.fill(x, y + h - 1, x + w, y + h, ring);
            g.fill(x, y, x + 1, y + h, ring);
            g.fill(x + w - 1, y, x + w, y + h, ring);
        }

        // Only one label shows; flags are checked in the order 2, 4, 8.
        String state = face.has(2) ? "sneaking"
                : face.has(4) ? "running"
                : face.has(8) ? "underwater"
                : null;
        if (state != null) {
            Minecraft mc = Minecraft.getInstance();
            // A dark strip under the label, 10 px tall at the bottom of the frame.
            g.fill(x, y + h - 10, x + w, y + h, 0xA0000000);
            g.drawString(mc.font, state, x + 3, y + h - 9, PhoneTheme.TEXT_DIM, false);
        }
    }

    /** A small head, falling back to the plain avatar without a face sample. */
    public static void drawSmall(GuiGraphics g, UUID peer, String name,
                                 int x, int y, int size) {
        long now = System.currentTimeMillis();
        var face = FaceStates.get(peer, now);
        if (face == null) {
            PhoneAvatars.draw(g, peer, name, x, y, size);
            return;
        }
        // Same face choice as draw, but with no lean, backdrop or decorate.
        int u = face.pitch() > TOP_PITCH ? 8 : SIDE_U[face.headSide()];
        int v = face.pitch() > TOP_PITCH ? 0 : 8;
        var skin = skinOf(peer, name);
        g.blit(skin, x, y, size, size, u, v, 8, 8, SKIN_TEX, SKIN_TEX);
        g.blit(skin, x, y, size, size, u + 32, v, 8, 8, SKIN_TEX, SKIN_TEX);
        if (FaceStates.isTalking(peer, now)) {
            // This ring sits 1 px outside the head, while draw's ring lies inside its frame.
            g.fill(x - 1, y - 1, x + size + 1, y, 0xFF6FD48A);
            g.fill(x - 1, y + size, x + size + 1, y + size + 1, 0xFF6FD48A);
            g.fill(x - 1, y, x, y + size, 0xFF6FD48A);
            g.fill(x + size, y, x + size + 1, y + size, 0xFF6FD48A);
        }
    }

    private static ResourceLocation skinOf(UUID uuid, String name) {
        return PhoneAvatars.skinTexture(uuid, name);
    }
}
