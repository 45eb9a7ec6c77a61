/*
 * Runs a phone map app whose panels (map, waypoint list, new-waypoint form, waypoint detail and
 * send picker) are chosen by a single mode field. Each mode change is followed by rebuild so the
 * widgets are recreated, while the render and mouse handlers branch on the same field. The map
 * projects block coordinates onto a 132-pixel square around a centre that follows the player until
 * a drag or a waypoint fixes it, at 1 to 16 blocks per pixel. A press on the map is remembered and
 * becomes a new waypoint on release only if it barely moved; drags pan and scrolling zooms.
 * Sharing runs network calls through PhoneClient.run and reports outcomes in one status line,
 * using a null friend list to mean loading or sending.
 */
package cloud.pellavan.client;

import cloud.pellavan.map.MapCanvas;
import cloud.pellavan.map.MapTiles;
import cloud.pellavan.map.MapView;
import cloud.pellavan.map.MapWorker;
import cloud.pellavan.map.Presence;
import cloud.pellavan.map.Waypoint;
import cloud.pellavan.map.Waypoints;
import cloud.pellavan.map.XaeroImport;
import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * Phone map app: a pannable, zoomable terrain map with waypoints, the
 * tripod and nearby players, plus a waypoint list, editor and sharing.
 */
public class MapScreen extends PhoneAppScreen {

    /**
     * Map box geometry in phone-local units, passed through sx and sy: left edge 4, top edge 10
     * (the sy(10) used throughout), 132 square, so its right edge is 136.
     */
    private static final int MAP_X = 4;
    private static final int MAP_W = 132;
    private static final int MAP_H = 132;

    /**
     * initApp, renderApp and the mouse handlers all branch on the current mode, and every change
     * of mode here is followed by rebuild so the widgets match it.
     */
    private enum Mode {MAP, LIST, ADD, DETAIL, SEND}

    private Mode mode = Mode.MAP;

    /**
     * The point at the centre of the map.  {@code null} means the
     * map follows the player, until you drag it; "Me" resets it.
     */
    private Integer viewX;
    private Integer viewZ;

    /**
     * Zoom level: {@code 1 << zoom} blocks under every pixel.
     */
    private static final int MAX_ZOOM = 4;
    /**
     * Ranges from 0 to MAX_ZOOM, so 1 to 16 blocks per pixel; the start value 1 gives 2 blocks per
     * pixel, a view 264 blocks wide.
     */
    private int zoom = 1;

    /**
     * Index of the first row shown, shared by the waypoint list and the send picker.
     */
    private int listScroll;
    /**
     * Waypoint that the detail and send panels act on; set by tapping a list row, cleared by
     * Delete.
     */
    private Waypoint selected;

    /**
     * Null while the friend list is loading (or a send is running);
     * an empty list means it loaded with nobody in it.
     */
    private List<PhoneModels.Friend> friends;
    /**
     * True while a send request is in flight; both send methods return early while it is set.
     */
    private boolean sending;

    private EditBox nameBox;

    /**
     * The point you tapped, if you tapped the map - so the new mark
     * lands where you are looking, not on the square under your
     * feet.  Null means fall back to the player, which is what the
     * "Here" button is for.
     */
    private Integer pendingX;
    private Integer pendingZ;

    // Where the current press began.  A press becomes a click (drop a
    // waypoint) or a drag (pan) depending on how far it travels in
    // between - and we cannot know which until the mouse lifts, so we
    // remember the start instead of acting on it.
    private double pressX;
    private double pressY;
    private boolean pressedOnMap;

    /**
     * How far, in pixels, a press may move and still count as a tap.
     */
    private static final double TAP_SLOP = 3;
    private EditBox sendBox;

    /**
     * Colour for the waypoint being added; seeded from the palette when the add panel opens and
     * cycled by the Colour button.
     */
    private int newColour;
    /**
     * Message drawn under every panel and replaced by the latest action; nothing in this class
     * sets it back to null.
     */
    private String status;

    public MapScreen(Screen parent) {
        super(Component.literal("Map"), parent);
    }

    /**
     * Power of two from the zoom level: zoom 0 gives 1, zoom 3 gives 8.
     */
    private int blocksPerPixel() {
        return 1 << zoom;
    }

    /**
     * Uses the fixed centre when one is set, else the player's block X, or 0 when there is no
     * player yet.
     */
    private int centreX() {
        if (viewX != null) return viewX;
        LocalPlayer player = minecraft.player;
        return player == null ? 0 : player.getBlockX();
    }

    /**
     * @see #centreX()
     */
    private int centreZ() {
        if (viewZ != null) return viewZ;
        LocalPlayer player = minecraft.player;
        return player == null ? 0 : player.getBlockZ();
    }

    @Override
    protected void initApp() {
        // Vertical positions of the two button rows below the map box, which spans 10 to 142.
        int row1 = 154;
        int row2 = 174;

        if (mode == Mode.MAP) {
            // Buttons are packed from the map's left edge: minus at 4, plus at 20, Me at 36, Here
            // at 60, and the tile toggle at 90 stretching 46 wide to end at 136, the map's right
            // edge.
            int bx = MAP_X, gap = 2;
            // Minus raises zoom, meaning more blocks per pixel, capped at MAX_ZOOM; plus lowers it
            // to no less than 0. Neither rebuilds, because renderMap reads zoom every frame.
            addRenderableWidget(PhoneButton.of(Component.literal("-"), b -> zoom = Math.min(MAX_ZOOM, zoom + 1), sx(bx), sy(row1), 14, 16));
            bx += 16;
            addRenderableWidget(PhoneButton.of(Component.literal("+"), b -> zoom = Math.max(0, zoom - 1), sx(bx), sy(row1), 14, 16));
            bx += 16;
            // Clearing the fixed centre puts the map back to following the player.
            addRenderableWidget(PhoneButton.of(Component.literal("Me"), b -> {
                viewX = null;
                viewZ = null;
            }, sx(bx), sy(row1), 22, 16));
            bx += 22 + gap;
            // Clearing the tapped point makes addX and addZ fall back to the player's own
            // position.
            addRenderableWidget(PhoneButton.of(Component.literal("Here"), b -> {
                pendingX = null;
                pendingZ = null;
                mode = Mode.ADD;
                // Starting colour cycles through the palette by waypoint count: with 3 saved it is
                // entry 3, wrapping by the palette length.
                newColour = Waypoint.PALETTE[Waypoints.all().size() % Waypoint.PALETTE.length];
                rebuild();
            }, sx(bx), sy(row1), 28, 16));
            bx += 28 + gap;
            // The label shows the current tile mode; the toggle flips a shared MapTiles setting,
            // asks MapCanvas for a repaint, and rebuilds so the label changes.
            addRenderableWidget(PhoneButton.of(Component.literal(MapTiles.caveMode() ? "Cave" : "Surface"), b -> {
                MapTiles.setCaveMode(!MapTiles.caveMode());
                MapCanvas.requestRepaint();
                rebuild();
            }, sx(bx), sy(row1), MAP_X + MAP_W - bx, 16));

            addRenderableWidget(PhoneButton.of(Component.literal("Waypoints"), b -> {
                mode = Mode.LIST;
                listScroll = 0;
                rebuild();
            }, sx(4), sy(row2), MAP_W, 16));
        } else if (mode == Mode.LIST) {
            // Shares the bottom row with Import: this button spans 4 to 94, Import 98 to 136.
            addRenderableWidget(PhoneButton.of(Component.literal("Back to map"), b -> {
                mode = Mode.MAP;
                rebuild();
            }, sx(4), sy(row2), MAP_W - 42, 16));

            // Import waypoints from Xaero's map.
            addRenderableWidget(PhoneButton.of(Component.literal("Import"), b -> {
                // The import summary replaces the status line; rebuild keeps the list panel and
                // its scroll position.
                status = XaeroImport.run().summary();
                rebuild();
            }, sx(98), sy(row2), 38, 16));
        } else if (mode == Mode.DETAIL) {
            // Setting the centre to the waypoint stops the map from following the player until Me
            // is pressed.
            addRenderableWidget(PhoneButton.of(Component.literal("Show on map"), b -> {
                if (selected != null) {
                    viewX = selected.x();
                    viewZ = selected.z();
                }
                mode = Mode.MAP;
                rebuild();
            }, sx(4), sy(44), MAP_W, 16));

            addRenderableWidget(PhoneButton.of(Component.literal("Copy coords"), b -> copyCoords(), sx(4), sy(64), MAP_W, 16));

            // A null friend list makes the picker show Loading until the friends request answers.
            addRenderableWidget(PhoneButton.of(Component.literal("Send to friend"), b -> {
                mode = Mode.SEND;
                friends = null;
                loadFriends();
                rebuild();
            }, sx(4), sy(84), MAP_W, 16));
            addRenderableWidget(PhoneButton.of(Component.literal("Delete"), b -> {
                if (selected != null) {
                    Waypoints.remove(selected);
                    // The name is read before selected is cleared.
                    status = "Removed " + selected.name();
                    selected = null;
                }
                mode = Mode.LIST;
                rebuild();
            }, sx(4), sy(104), MAP_W, 16));
            addRenderableWidget(PhoneButton.of(Component.literal("Back"), b -> {
                mode = Mode.LIST;
                rebuild();
            }, sx(4), sy(row2), MAP_W, 16));
        } else if (mode == Mode.SEND) {
            // Typed names are capped at 16 characters, the Minecraft player-name limit.
            sendBox = new EditBox(font, sx(4), sy(row1), 88, 16, Component.literal("Player name"));
            sendBox.setMaxLength(16);
            sendBox.setHint(Component.literal("Or type a name"));
            addRenderableWidget(sendBox);
            addRenderableWidget(PhoneButton.of(Component.literal("Send"), b -> sendToName(), sx(96), sy(row1), 40, 16));

            // Back returns to the detail panel, where selected is still set.
            addRenderableWidget(PhoneButton.of(Component.literal("Back"), b -> {
                mode = Mode.DETAIL;
                rebuild();
            }, sx(4), sy(row2), MAP_W, 16));
        } else {
            LocalPlayer player = minecraft.player;

            // Only ADD reaches this branch; the default name is built from the coordinates the
            // mark will use, tapped or the player's.
            nameBox = new EditBox(font, sx(4), sy(38), MAP_W, 16, Component.literal("Name"));
            nameBox.setMaxLength(32);
            nameBox.setHint(Component.literal("Name this place"));

            // Default the name to the coordinates.
            nameBox.setValue("X" + addX() + " Z" + addZ());
            addRenderableWidget(nameBox);

            addRenderableWidget(PhoneButton.of(Component.literal("Colour"), b -> {
                // Finds the current colour's palette index (the last match if it repeats, 0 if
                // absent) and steps to the next one, wrapping; no rebuild is needed because
                // renderAdd draws the swatch from newColour every frame.
                int i = 0;
                for (int c = 0; c < Waypoint.PALETTE.length; c++) {
                    if (Waypoint.PALETTE[c] == newColour) i = c;
                }
                newColour = Waypoint.PALETTE[(i + 1) % Waypoint.PALETTE.length];
            }, sx(4), sy(60), 60, 16));

            addRenderableWidget(PhoneButton.of(Component.literal("Save"), b -> saveWaypoint(), sx(70), sy(60), 66, 16));

            addRenderableWidget(PhoneButton.of(Component.literal("Cancel"), b -> {
                mode = Mode.MAP;
                rebuild();
            }, sx(4), sy(row2), MAP_W, 16));
        }
    }

    /**
     * Drops every widget and runs init again so the buttons and edit boxes are recreated for the
     * current mode; text typed into the old boxes is lost.
     */
    private void rebuild() {
        clearWidgets();
        init();
    }

    private void saveWaypoint() {
        LocalPlayer player = minecraft.player;
        // Nothing is saved without a player, since the mark's height always comes from the player.
        if (player == null) return;

        String name = nameBox.getValue().trim();
        if (name.isEmpty()) {
            status = "Give it a name.";
            return;
        }

        // X and Z come from the tapped point if there is one, else from the player; Y always comes
        // from the player.
        Waypoints.add(new Waypoint(name, addX(), addY(), addZ(), Waypoints.currentDimension(), newColour));
        status = "Saved " + name;
        // Later adds fall back to the player unless a new tap sets the point again.
        pendingX = null;
        pendingZ = null;
        mode = Mode.MAP;
        rebuild();
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Keep sampling terrain while this screen is open.
        MapWorker.keepSampling();

        switch (mode) {
            case MAP -> renderMap(g);
            case LIST -> renderList(g, mouseX, mouseY);
            case ADD -> renderAdd(g);
            case DETAIL -> renderDetail(g);
            case SEND -> renderSend(g, mouseX, mouseY);
        }

        // Drawn after the panel so it sits on top, cut to 132 pixels wide.
        if (status != null) {
            g.drawCenteredString(font, font.plainSubstrByWidth(status, 132), sx(70), sy(140), PhoneTheme.TEXT_DIM);
        }
    }

    private void renderMap(GuiGraphics g) {
        int x = sx(MAP_X), y = sy(10);

        // One-pixel border, then the dark background that shows wherever no map texture is ready.
        g.fill(x - 1, y - 1, x + MAP_W + 1, y + MAP_H + 1, 0xFF2A3038);
        g.fill(x, y, x + MAP_W, y + MAP_H, 0xFF0E1216);

        int bpp = blocksPerPixel();

        int cx = centreX();
        int cz = centreZ();

        // Get the map texture for this view and blit it over the grid.
        net.minecraft.resources.ResourceLocation tex = MapView.prepare(cx, cz, bpp, MAP_W, MAP_H);
        // The markers below are drawn even when prepare returns no texture.
        if (tex != null) {
            // The scissor keeps the blit inside the map box.
            g.enableScissor(x, y, x + MAP_W, y + MAP_H);
            g.blit(tex, x, y, MAP_W, MAP_H, 0, 0, MAP_W, MAP_H, MAP_W, MAP_H);
            g.disableScissor();
        }

        // Drawn in order: waypoints, the tripod, nearby players, then
        // you - later marks sit on top where they overlap.
        for (Waypoint wp : Waypoints.forCurrentDimension()) {
            // The block offset from the centre is divided by blocks per pixel and added to the
            // box's middle pixel, 66. Example: centre X 100, waypoint X 131, 2 blocks per pixel
            // gives 31 / 2 = 15, so 81 pixels from the left edge. Integer division truncates
            // toward zero, so offsets of one block either side of the centre both land on the
            // middle pixel.
            int px = x + MAP_W / 2 + (wp.x() - cx) / bpp;
            int pz = y + MAP_H / 2 + (wp.z() - cz) / bpp;
            // Marks whose centre falls outside the box are skipped rather than clipped; the
            // 5-pixel square of one near the border can still spill past it.
            if (px >= x && px < x + MAP_W && pz >= y && pz < y + MAP_H) {
                g.fill(px - 2, pz - 2, px + 3, pz + 3, 0xFF000000);
                g.fill(px - 1, pz - 1, px + 2, pz + 2, wp.colour());
            }
        }

        // The tripod, only when it is placed in this dimension.
        if (Tripod.isPlaced() && Tripod.dimension() != null && Tripod.dimension().equals(Waypoints.currentDimension())) {
            // Same projection as waypoints, with the quotient cast to int after the division.
            int tx = x + MAP_W / 2 + (int) ((Tripod.position().x - cx) / bpp);
            int tz = y + MAP_H / 2 + (int) ((Tripod.position().z - cz) / bpp);
            if (tx >= x && tx < x + MAP_W && tz >= y && tz < y + MAP_H) {
                g.fill(tx - 3, tz - 3, tx + 4, tz + 4, 0xFF000000);
                g.fill(tx - 2, tz - 2, tx + 3, tz + 3, PhoneTheme.ACCENT);
            }
        }

        // Nearby players as their face, framed in the accent colour
        // for friends.
        for (PhoneModels.NearbyPlayer other : Presence.nearby()) {
            int ox = x + MAP_W / 2 + (other.x() - cx) / bpp;
            int oz = y + MAP_H / 2 + (other.z() - cz) / bpp;
            // Bounds sit 5 pixels in from the sides and top for the 10-pixel face, and 10 from the
            // bottom, where the name label hangs below the face.
            if (ox >= x + 5 && ox <= x + MAP_W - 5 && oz >= y + 5 && oz <= y + MAP_H - 10) {
                g.fill(ox - 5, oz - 5, ox + 5, oz + 5, other.friend() ? PhoneTheme.ACCENT : 0xC0000000);
                PhoneAvatars.draw(g, other.uuid(), other.name(), ox - 4, oz - 4, 8);

                // Their name under the face.
                String name = font.plainSubstrByWidth(other.name(), 46);
                int nameW = font.width(name);
                // The name is centred on the face, with a backing strip one pixel wider on each
                // side.
                g.fill(ox - nameW / 2 - 1, oz + 5, ox + nameW / 2 + 1, oz + 14, 0xA0000000);
                g.drawString(font, name, ox - nameW / 2, oz + 6, PhoneTheme.TEXT, false);
            }
        }

        // Your own position.
        LocalPlayer player = minecraft.player;
        if (player != null) {
            // When the map follows the player this lands on the box's middle pixel.
            int px = x + MAP_W / 2 + (player.getBlockX() - cx) / bpp;
            int pz = y + MAP_H / 2 + (player.getBlockZ() - cz) / bpp;
            if (px >= x && px < x + MAP_W && pz >= y && pz < y + MAP_H) {
                g.fill(px - 2, pz - 2, px + 3, pz + 3, 0xFF000000);
                g.fill(px - 1, pz - 1, px + 2, pz + 2, 0xFFFFFFFF);
            }

            // Player coordinates are printed under the map's left edge even when the view has been
            // panned away.
            g.drawString(font, player.getBlockX() + ", " + player.getBlockZ(), x, y + MAP_H + 2, PhoneTheme.TEXT_DIM, false);
        }

        // Current scale, under the map's right edge.
        String scale = bpp + " blk/px";
        g.drawString(font, scale, x + MAP_W - font.width(scale), y + MAP_H + 2, PhoneTheme.TEXT_DIM, false);
    }

    private void renderList(GuiGraphics g, int mouseX, int mouseY) {
        // Waypoints from every dimension are listed, unlike the map, which draws only the current
        // one.
        List<Waypoint> all = Waypoints.all();
        if (all.isEmpty()) {
            g.drawCenteredString(font, "No waypoints yet", sx(70), sy(48), PhoneTheme.TEXT_DIM);
            g.drawCenteredString(font, "Use \"Here\" on the map", sx(70), sy(60), PhoneTheme.TEXT_DIM);
            return;
        }

        LocalPlayer player = minecraft.player;
        String dim = Waypoints.currentDimension();
        int rows = visibleRows();

        // Row i starts 18 pixels below the previous one from y 12 and is 17 high; mouseClicked
        // repeats this geometry for hit tests, so both must change together. Seven rows end at 12
        // + 6 * 18 + 17 = 137, above the status line at 140.
        for (int i = 0; i < rows; i++) {
            int index = listScroll + i;
            if (index >= all.size()) break;

            Waypoint wp = all.get(index);
            int y = sy(12 + i * 18);
            int x = sx(4);
            boolean hovered = hit(mouseX, mouseY, x, y, MAP_W, 17);

            g.fill(x, y, x + MAP_W, y + 17, hovered ? 0xFF232A33 : 0xFF171C23);
            g.fill(x, y, x + 3, y + 17, wp.colour());
            g.drawString(font, font.plainSubstrByWidth(wp.name(), 102), x + 6, y + 2, PhoneTheme.TEXT, false);

            // In another dimension "distance" means nothing, so show
            // which dimension it is in instead.
            String detail;
            if (!wp.dimension().equals(dim)) {
                String other = wp.dimension();
                // Shows the text after the first colon, so minecraft:the_nether becomes
                // the_nether; with no colon indexOf returns -1 and the whole id is shown.
                detail = other.substring(other.indexOf(':') + 1);
            } else if (player != null) {
                // Distance from the player's block position, rounded, with an m suffix.
                detail = (Math.round(wp.distanceTo(player.getBlockX(), player.getBlockZ()))) + "m";
            } else {
                // Without a player there is nothing to measure from, so the coordinates are shown
                // instead.
                detail = wp.x() + ", " + wp.z();
            }
            g.drawString(font, detail, x + 6, y + 9, PhoneTheme.TEXT_DIM, false);

            // This glyph marks the delete zone; mouseClicked treats the row's rightmost 14 pixels
            // as that button.
            g.drawString(font, "\u00D7", x + MAP_W - 10, y + 5, 0xFFC05050, false);
        }
    }

    private void renderDetail(GuiGraphics g) {
        if (selected == null) return;
        int cx = sx(70);

        g.drawCenteredString(font, font.plainSubstrByWidth(selected.name(), MAP_W), cx, sy(14), PhoneTheme.TEXT);

        g.drawCenteredString(font, selected.x() + ", " + selected.y() + ", " + selected.z(), cx, sy(26), PhoneTheme.TEXT_DIM);

        String dim = selected.dimension();
        g.drawCenteredString(font, dim.substring(dim.indexOf(':') + 1), cx, sy(35), PhoneTheme.TEXT_DIM);

        int sw = sx(4);
        // Colour bar down the left edge, beside the three text lines.
        g.fill(sw, sy(12), sw + 3, sy(40), selected.colour());
    }

    private void renderSend(GuiGraphics g, int mouseX, int mouseY) {
        int cx = sx(70);
        g.drawCenteredString(font, "Send to", cx, sy(12), PhoneTheme.TEXT);

        // friends is null both while loading and while a send runs; the sending flag picks the
        // label.
        if (friends == null) {
            g.drawCenteredString(font, sending ? "Sending..." : "Loading...", cx, sy(48), PhoneTheme.TEXT_DIM);
            return;
        }

        // An empty list means the request finished, either with no friends or with an error that
        // loadFriends put in status.
        if (friends.isEmpty()) {
            g.drawCenteredString(font, "No friends yet", cx, sy(48), PhoneTheme.TEXT_DIM);
            g.drawCenteredString(font, "Add one in Friends", cx, sy(60), PhoneTheme.TEXT_DIM);
            return;
        }

        int rows = visibleRows();
        for (int i = 0; i < rows; i++) {
            int index = listScroll + i;
            if (index >= friends.size()) break;

            PhoneModels.Friend f = friends.get(index);
            // Rows start at 24 here to leave room for the heading; mouseClicked uses the same
            // offsets.
            int y = sy(24 + i * 18);
            int x = sx(4);
            boolean hovered = hit(mouseX, mouseY, x, y, MAP_W, 17);

            g.fill(x, y, x + MAP_W, y + 17, hovered ? 0xFF232A33 : 0xFF171C23);
            g.drawString(font, font.plainSubstrByWidth(f.name(), 120), x + 6, y + 5, PhoneTheme.TEXT, false);
        }
    }

    /**
     * Put the selected waypoint's coordinates on the system clipboard.
     */
    private void copyCoords() {
        if (selected == null) return;
        String coords = selected.x() + " " + selected.y() + " " + selected.z();
        minecraft.keyboardHandler.setClipboard(coords);
        status = "Copied " + coords;
    }

    private void loadFriends() {
        // The fetch goes through PhoneClient.run, and the callback receives either a result or an
        // error.
        PhoneClient.run(PhoneApi::friends, (result, error) -> {
            if (error != null) {
                status = PhoneClient.describe(error);
                // An empty list instead of null takes the picker out of its Loading state after a
                // failure.
                friends = List.of();
                return;
            }
            friends = result.friends();
            // Scroll resets because the new list may be shorter than the old position.
            listScroll = 0;
        });
    }

    /**
     * Send the selected waypoint to a friend.
     */
    private void sendTo(PhoneModels.Friend friend) {
        if (selected == null || sending) return;
        // The waypoint is captured now, so the request uses the one selected when the row was
        // tapped.
        Waypoint wp = selected;

        sending = true;
        // A null list switches the picker to Sending, and since mouseClicked and mouseScrolled
        // ignore the rows while it is null, no further row can be tapped.
        friends = null;
        PhoneClient.run(() -> PhoneApi.send(friend.uuid(), wp.encodeShare(), null),
            (message, error) -> {
                sending = false;

                if (error != null) {
                    status = PhoneClient.describe(error);
                    // After a failure the friend list is fetched again so the user can try another
                    // send.
                    loadFriends();
                    return;
                }

                status = "Sent to " + friend.name();
                mode = Mode.MAP;
                rebuild();
            });
    }

    /**
     * Send the selected waypoint to the player whose name was typed,
     * found through a player search by exact (case-insensitive) name.
     */
    private void sendToName() {
        if (selected == null || sending || sendBox == null) return;

        String typed = sendBox.getValue().trim();
        if (typed.isEmpty()) {
            status = "Type a player name.";
            return;
        }

        Waypoint wp = selected;
        sending = true;
        friends = null;

        PhoneClient.run(
            () -> {
                // All of this runs inside the background task: search, take the first name that
                // matches exactly ignoring case, and send only when one is found.
                List<PhoneModels.Contact> found = PhoneApi.searchPlayers(typed);

                PhoneModels.Contact match = null;
                for (PhoneModels.Contact c : found) {
                    if (c.name().equalsIgnoreCase(typed)) {
                        match = c;
                        break;
                    }
                }

                // Returning null instead of throwing tells the callback that nobody matched, which
                // it handles apart from a request failure.
                if (match == null) return null;
                PhoneApi.send(match.uuid(), wp.encodeShare(), null);
                return match;
            },
            (match, error) -> {
                sending = false;

                if (error != null) {
                    status = PhoneClient.describe(error);
                    loadFriends();
                    return;
                }

                // No match: report it and reload the list, which was cleared when sending began.
                if (match == null) {
                    status = "No player called " + typed;
                    loadFriends();
                    return;
                }

                status = "Sent to " + match.name();
                mode = Mode.MAP;
                rebuild();
            });
    }

    private void renderAdd(GuiGraphics g) {
        LocalPlayer player = minecraft.player;

        g.drawCenteredString(font, "New waypoint", sx(70), sy(14), PhoneTheme.TEXT);
        if (player != null) {
            g.drawCenteredString(font, addX() + ", " + addY() + ", " + addZ(), sx(70), sy(26), PhoneTheme.TEXT_DIM);
            // Tells whether X and Z came from a map tap or from the player's spot; Y is the
            // player's height either way.
            g.drawCenteredString(
                font,
                pendingX == null ? "Where you are standing" : "From the map - height is yours",
                sx(70),
                sy(36),
                PhoneTheme.TEXT_DIM);
        }

        // Black frame with a 10-pixel fill of newColour inside it.
        int sw = sx(66);
        g.fill(sw, sy(62), sw + 12, sy(74), 0xFF000000);
        g.fill(sw + 1, sy(63), sw + 11, sy(73), newColour);
    }

    /**
     * Fixed at 7, used alike for drawing, hit tests and the scroll limit.
     */
    private int visibleRows() {
        return 7;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Recorded before any mode handling: only a left press inside the map box while the map
        // shows can later become a tap.
        pressedOnMap = mode == Mode.MAP && button == 0 && overMap(mouseX, mouseY);
        if (pressedOnMap) {
            pressX = mouseX;
            pressY = mouseY;
        }

        if (mode == Mode.LIST) {
            List<Waypoint> all = Waypoints.all();
            int rows = visibleRows();

            for (int i = 0; i < rows; i++) {
                int index = listScroll + i;
                if (index >= all.size()) break;

                int y = sy(12 + i * 18);
                int x = sx(4);
                Waypoint wp = all.get(index);

                // The delete zone is tested first because it lies inside the row's own hit area;
                // removing here keeps the list panel open without a rebuild.
                if (hit(mouseX, mouseY, x + MAP_W - 14, y, 14, 17)) {
                    Waypoints.remove(wp);
                    status = "Removed " + wp.name();
                    return true;
                }

                if (hit(mouseX, mouseY, x, y, MAP_W, 17)) {
                    selected = wp;
                    mode = Mode.DETAIL;
                    rebuild();
                    return true;
                }
            }
        }

        // Rows take clicks only once the friend list has loaded and no send is running.
        if (mode == Mode.SEND && friends != null) {
            int rows = visibleRows();
            for (int i = 0; i < rows; i++) {
                int index = listScroll + i;
                if (index >= friends.size()) break;

                int y = sy(24 + i * 18);
                if (hit(mouseX, mouseY, sx(4), y, MAP_W, 17)) {
                    sendTo(friends.get(index));
                    return true;
                }
            }
        }

        // Anything not handled above goes to the parent class.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    /**
     * A tap on the map drops a waypoint there.
     */
    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Only a press that began on the map counts, and the flag is cleared so a later release
        // cannot reuse it.
        if (pressedOnMap) {
            pressedOnMap = false;
            double dx = mouseX - pressX;
            double dy = mouseY - pressY;

            // A tap ends within 3 pixels of where it began, compared squared against 9, and still
            // over the map: a 2-by-2 move gives 8 and counts, a 3-by-1 move gives 10 and does not.
            if (dx * dx + dy * dy <= TAP_SLOP * TAP_SLOP && overMap(mouseX, mouseY)) {
                placeAt(mouseX, mouseY);
                return true;
            }
        }

        return super.mouseReleased(mouseX, mouseY, button);
    }

    /**
     * Same box that renderMap draws: left sx(4), top sy(10), 132 square.
     */
    private boolean overMap(double mx, double my) {
        return hit(mx, my, sx(MAP_X), sy(10), MAP_W, MAP_H);
    }

    private void placeAt(double mx, double my) {
        int bpp = blocksPerPixel();
        // Inverse of the map projection: the pixel offset from the box's centre times blocks per
        // pixel, rounded, added to the view centre. A tap 10 pixels right of centre at 4 blocks
        // per pixel puts the mark 40 blocks east of the centre.
        pendingX = centreX() + (int) Math.round((mx - (sx(MAP_X) + MAP_W / 2.0)) * bpp);
        pendingZ = centreZ() + (int) Math.round((my - (sy(10) + MAP_H / 2.0)) * bpp);

        // Same palette rule as the Here button.
        newColour = Waypoint.PALETTE[Waypoints.all().size() % Waypoint.PALETTE.length];
        mode = Mode.ADD;
        rebuild();
    }

    /**
     * Coordinates for the add form and for saving: the tapped point when set, else the player, or
     * 0 without one.
     */
    private int addX() {
        if (pendingX != null) return pendingX;
        LocalPlayer p = minecraft.player;
        return p == null ? 0 : p.getBlockX();
    }

    private int addZ() {
        if (pendingZ != null) return pendingZ;
        LocalPlayer p = minecraft.player;
        return p == null ? 0 : p.getBlockZ();
    }

    /**
     * Height has no tapped source, so it is always the player's Y, or 64 without a player.
     */
    private int addY() {
        LocalPlayer p = minecraft.player;
        return p == null ? 64 : p.getBlockY();
    }

    /**
     * Drag to pan.
     */
    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Each drag event moves the centre against the pointer by the pixel delta times blocks per
        // pixel, so the ground follows the pointer: 3 pixels right at 2 blocks per pixel moves the
        // centre 6 blocks west. Storing centreX's current value also turns a player-following view
        // into a fixed one.
        if (mode == Mode.MAP && button == 0) {
            int bpp = blocksPerPixel();
            viewX = centreX() - (int) Math.round(dragX * bpp);
            viewZ = centreZ() - (int) Math.round(dragY * bpp);
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        // Each scroll event moves one row whatever its size, since only the sign of deltaY is
        // used; the top row is limited to size minus 7, so 10 waypoints allow positions 0 to 3 and
        // 7 or fewer pin it at 0.
        if (mode == Mode.LIST) {
            int max = Math.max(0, Waypoints.all().size() - visibleRows());
            listScroll = Math.clamp(listScroll - (int) Math.signum(deltaY), 0, max);
            return true;
        }
        if (mode == Mode.SEND && friends != null) {
            int max = Math.max(0, friends.size() - visibleRows());
            listScroll = Math.clamp(listScroll - (int) Math.signum(deltaY), 0, max);
            return true;
        }
        if (mode == Mode.MAP) {
            // Scrolling up lowers zoom, so fewer blocks per pixel, kept within 0 to MAX_ZOOM.
            zoom = Math.clamp(zoom - (int) Math.signum(deltaY), 0, MAX_ZOOM);
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
    }
}
