package cloud.pellavan.client;

import cloud.pellavan.net.PhoneApi;

import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Small marks drawn next to player names: a tier badge for donors and a mark
 * for local accounts.
 */
public final class TierBadge {

    public static final int WIDTH = 7;

    private static final int SUPPORTER = 0xFF4DA3FF;
    private static final int PATRON = 0xFFFFC83C;

    /** Badge colour for a tier, or 0 when the tier has no badge. */
    public static int colourOf(String tier) {
        // 0 means no badge, so no tier may use a colour of 0.
        return switch (tier) {
            case "supporter" -> SUPPORTER;
            case "patron" -> PATRON;
            default -> 0;
        };
    }

    public static int draw(GuiGraphics g, UUID uuid, int x, int y) {
        return draw(g, TierCache.of(uuid), x, y);
    }

    /** Draws the tier badge at x, y. Returns the width used, 0 if none. */
    public static int draw(GuiGraphics g, String tier, int x, int y) {
        int colour = colourOf(tier);
        if (colour == 0) {
            return 0;
        }
        // A diamond 4 px wide and 5 px tall, centred 3 px into the 7 px slot.
        int cx = x + 3;
        int cy = y + 3;
        g.fill(cx - 1, cy - 3, cx + 1, cy - 2, colour);
        g.fill(cx - 2, cy - 2, cx + 2, cy + 1, colour);
        g.fill(cx - 1, cy + 1, cx + 1, cy + 2, colour);
        return WIDTH;
    }

    private static final int CRACKED = 0xFFFFB35C;

    /** Draws a square outline for accounts PhoneApi reports as local. Returns the width used, 0 if none. */
    public static int drawCracked(GuiGraphics g, UUID uuid, int x, int y) {
        if (!PhoneApi.isLocalAccount(uuid)) {
            return 0;
        }
        // A 5 x 5 outline inset 1 px in the slot.
        int cx = x + 1;
        int cy = y + 1;
        g.fill(cx, cy, cx + 5, cy + 1, CRACKED);
        g.fill(cx, cy + 4, cx + 5, cy + 5, CRACKED);
        g.fill(cx, cy + 1, cx + 1, cy + 4, CRACKED);
        g.fill(cx + 4, cy + 1, cx + 5, cy + 4, CRACKED);
        return WIDTH;
    }

    /**
     * Name, then the local-account mark, then the tier badge, with the name cut
     * so everything fits in maxWidth. Returns the x just after the last mark.
     */
    public static int drawName(GuiGraphics g, Font font, UUID uuid, String name, int x, int y, int colour,
            int maxWidth) {
        // Read the tier once so the width reserved and the badge drawn agree.
        String tier = TierCache.of(uuid);
        int badge = colourOf(tier) == 0 ? 0 : WIDTH;
        int cracked = PhoneApi.isLocalAccount(uuid) ? WIDTH : 0;
        // Marks are reserved before clipping; with maxWidth 60 and both marks, the name gets 46
        // px. Never below 0.
        String shown = font.plainSubstrByWidth(name, Math.max(0, maxWidth - badge - cracked));
        g.drawString(font, shown, x, y, colour, false);
        int after = x + font.width(shown);
        if (cracked > 0) {
            drawCracked(g, uuid, after, y);
            after += cracked;
        }
        if (badge > 0) {
            draw(g, tier, after, y);
        }
        return after + badge;
    }

    private TierBadge() { }
}
