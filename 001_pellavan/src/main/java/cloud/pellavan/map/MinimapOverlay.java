package cloud.pellavan.map;

import cloud.pellavan.client.PhoneAvatars;
import cloud.pellavan.client.PhoneSettings;
import cloud.pellavan.client.PhoneTheme;
import cloud.pellavan.client.Tripod;
import cloud.pellavan.net.PhoneModels;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * The corner minimap, drawn over the game HUD.
 */
public final class MinimapOverlay {

    /**
     * Avatar edge in pixels. It also sets how far the facing pip sits from the centre (HEAD - 1).
     */
    private static final int HEAD = 8;

    public static void render(GuiGraphics g, int screenW, int screenH) {
        if (!PhoneSettings.minimapEnabled()) return;
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.level == null || mc.options.hideGui) return;
        ResourceLocation tex = MapCanvas.textureId();
        // Nothing is drawn until the canvas has a texture. After that, upload() runs every frame
        // the map is shown.
        if (tex == null) return;
        MapCanvas.upload();

        int size = PhoneSettings.minimapSize();
        int margin = 6;
        PhoneSettings.Corner corner = PhoneSettings.minimapCorner();
        boolean right = corner == PhoneSettings.Corner.TOP_RIGHT || corner == PhoneSettings.Corner.BOTTOM_RIGHT;
        boolean bottom = corner == PhoneSettings.Corner.BOTTOM_LEFT || corner == PhoneSettings.Corner.BOTTOM_RIGHT;
        int x = right ? screenW - size - margin : margin;
        // Bottom corners rise a further 14 pixels so the coordinate line, drawn at y + size + 2,
        // stays on screen.
        int y = bottom ? screenH - size - margin - 14 : margin;

        // Each minimap pixel covers 1 << zoom blocks.
        int blocksPerPixel = 1 << PhoneSettings.minimapZoom();
        // For example, size 128 at zoom 1 gives 2 blocks per pixel, so the map spans 256 blocks,
        // 128 on each side of the player.
        int blocksAcross = size * blocksPerPixel;
        int px = player.getBlockX();
        int pz = player.getBlockZ();
        // u and v are the canvas texel of the map's top-left corner, half the span back from the
        // player. They may lie outside the canvas when the span is wider than it.
        int u = px - blocksAcross / 2 - MapCanvas.originChunkX() * 16;
        int v = pz - blocksAcross / 2 - MapCanvas.originChunkZ() * 16;
        // The part of the span the 400 by 400 canvas holds; beyond it only the dark background
        // shows.
        int u0 = Math.max(u, 0), v0 = Math.max(v, 0);
        int u1 = Math.min(u + blocksAcross, MapCanvas.SIZE), v1 = Math.min(v + blocksAcross, MapCanvas.SIZE);

        // Frame, then a dark background, then whatever of the map the canvas holds.
        g.fill(x - 1, y - 1, x + size + 1, y + size + 1, 0xFF1A1F26);
        g.fill(x, y, x + size, y + size, 0xFF0E1216);
        if (u0 < u1 && v0 < v1) {
            g.enableScissor(x, y, x + size, y + size);
            // The held region of the canvas is scaled down by blocksPerPixel into its place in the
            // frame, and the scissor keeps it inside the frame.
            g.blit(tex, x + (u0 - u) / blocksPerPixel, y + (v0 - v) / blocksPerPixel,
                    (u1 - u0) / blocksPerPixel, (v1 - v0) / blocksPerPixel, u0, v0, u1 - u0, v1 - v0,
                    400, 400);
            g.disableScissor();
        }

        // This order sets the stacking: waypoints first, then the tripod and other players, then
        // our own marker on top.
        drawWaypoints(g, x, y, size, px, pz, blocksPerPixel);
        drawOtherPlayers(g, mc, x, y, size, px, pz, blocksPerPixel);
        // We're always the centre - the world moves, not us.
        drawPlayerMarker(g, x + size / 2, y + size / 2, player.getYRot(),
                player.getUUID(), player.getName().getString());

        // Coordinates under the map.
        String coords = px + ", " + player.getBlockY() + ", " + pz;
        g.drawString(mc.font, coords, x, y + size + 2, PhoneTheme.TEXT_DIM, true);

        // A one-pixel rim so the map reads against terrain of any colour.
        g.fill(x, y, x + size, y + 1, 0x40FFFFFF);
        g.fill(x, y + size - 1, x + size, y + size, 0x40FFFFFF);
        g.fill(x, y, x + 1, y + size, 0x40FFFFFF);
        g.fill(x + size - 1, y, x + size, y + size, 0x40FFFFFF);
    }

    private static void drawWaypoints(GuiGraphics g, int x, int y, int size,
                                      int px, int pz, int blocksPerPixel) {
        for (Waypoint wp : Waypoints.forCurrentDimension()) {
            // Integer division truncates toward zero, so at 2 blocks per pixel an offset of -3
            // blocks lands at -1 pixel.
            int dx = (wp.x() - px) / blocksPerPixel;
            int dz = (wp.z() - pz) / blocksPerPixel;
            int half = size / 2;

            // Beyond half - 2 pixels on either axis the marker is clamped to x + 2 .. x + size -
            // 3. For example, size 64 with dx 40 is off-map and drawn at x + 61.
            boolean offMap = Math.abs(dx) > half - 2 || Math.abs(dz) > half - 2;
            // Off-map waypoints are kept on the rim, drawn smaller.
            int mx = Math.clamp(x + half + dx, x + 2, x + size - 3);
            int my = Math.clamp(y + half + dz, y + 2, y + size - 3);
            int colour = wp.colour();

            // Off-map markers are a 3-pixel black square with a 1-pixel dot. On-map markers are 5
            // pixels black with a 3-pixel dot.
            if (offMap) {
                g.fill(mx - 1, my - 1, mx + 2, my + 2, 0xFF000000);
                g.fill(mx, my, mx + 1, my + 1, colour);
            } else {
                g.fill(mx - 2, my - 2, mx + 3, my + 3, 0xFF000000);
                g.fill(mx - 1, my - 1, mx + 2, my + 2, colour);
            }
        }
    }

    private static void drawOtherPlayers(GuiGraphics g, Minecraft mc, int x, int y, int size,
                                         int px, int pz, int blocksPerPixel) {
        // The shared tripod, if it's placed and they're in the same dimension.
        if (Tripod.isPlaced() && Tripod.dimension() != null
                && Tripod.dimension().equals(Waypoints.currentDimension())) {
            // The tripod offset is divided as a double, then truncated to a whole pixel.
            int tx = x + size / 2 + (int) ((Tripod.position().x - px) / blocksPerPixel);
            int ty = y + size / 2 + (int) ((Tripod.position().z - pz) / blocksPerPixel);
            // Outside the inner area the 7-pixel tripod square is hidden rather than clamped.
            if (tx >= x + 2 && tx <= x + size - 2 && ty >= y + 2 && ty <= y + size - 2) {
                g.fill(tx - 3, ty - 3, tx + 4, ty + 4, 0xFF000000);
                g.fill(tx - 2, ty - 2, tx + 3, ty + 3, PhoneTheme.ACCENT);
            }
        }

        // Players the server reports nearby, drawn as avatars.
        for (PhoneModels.NearbyPlayer other : Presence.nearby()) {
            int dx = (other.x() - px) / blocksPerPixel;
            int dz = (other.z() - pz) / blocksPerPixel;
            int mx = x + size / 2 + dx;
            int my = y + size / 2 + dz;
            // Players within 4 pixels of the edge are skipped rather than clamped, so the 10-pixel
            // avatar frame stays mostly inside the map.
            if (mx < x + 4 || mx > x + size - 4 || my < y + 4 || my > y + size - 4) continue;

            // Friends get an accent-coloured border, everyone else a dark one.
            g.fill(mx - 5, my - 5, mx + 5, my + 5, other.friend() ? PhoneTheme.ACCENT : 0xC0000000);
            PhoneAvatars.draw(g, other.uuid(), other.name(), mx - 4, my - 4, HEAD);
        }
    }

    /**
     * Us: an avatar with a direction pip beside it, so we can read
     * which way we're facing.
     */
    private static void drawPlayerMarker(GuiGraphics g, int cx, int cy, float yaw,
                                         UUID uuid, String name) {
        // Yaw 0 gives dx 0 and dz 1, putting the pip straight below the centre. Yaw 90 gives dx
        // -1, putting it to the left.
        double rad = Math.toRadians(yaw);
        double dx = -Math.sin(rad);
        double dz = Math.cos(rad);
        int pipX = (int) Math.round(cx + dx * (HEAD - 1));
        int pipZ = (int) Math.round(cy + dz * (HEAD - 1));
        // The pip is drawn first so the avatar, drawn afterwards, overlaps it.
        g.fill(pipX - 2, pipZ - 2, pipX + 3, pipZ + 3, 0xC0000000);
        g.fill(pipX - 1, pipZ - 1, pipX + 2, pipZ + 2, 0xFFFFFFFF);

        int o = HEAD / 2;
        // This black square is one pixel larger on each side than the 8-pixel avatar.
        g.fill(cx - o - 1, cy - o - 1, cx + o + 1, cy + o + 1, 0xFF000000);
        PhoneAvatars.draw(g, uuid, name, cx - o, cy - o, HEAD);
    }

    private MinimapOverlay() {}
}
