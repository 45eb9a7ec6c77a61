/*
 * Draws a phone app with three tabs: a scrolling grid of cosmetics to equip, a grid of wallpaper
 * presets with a leading "None" cell, and a list of colour themes with swatches. Each tab's render
 * method and its click handler repeat the same layout arithmetic from the shared constants and
 * scrollRow, so any change to one must be mirrored in the other. The catalogue and equipped id are
 * read from CosmeticCache when the screen opens and read again on each frame while the catalogue
 * is still empty. Equipping runs through PhoneClient.run, whose callback updates the equipped id,
 * the cache and the status line.
 */
package cloud.pellavan.client;

import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * The styling screen.
 *
 * <p>Tabs, left to right:
 * <ol>
 *   <li><b>Item</b> — the cosmetic catalogue. Items above your tier are
 *       shown dimmed and labelled with the tier they need.</li>
 *   <li><b>Paper</b> — wallpaper presets, or none.</li>
 *   <li><b>Colour</b> — the phone's colour themes.</li>
 * </ol>
 *
 * <p>The catalogue comes from {@link CosmeticCache}, which is asked to load
 * it when the screen opens with an empty catalogue.
 */
public class CosmeticsScreen extends PhoneAppScreen {

    /**
     * The declaration order sets the tabs' left-to-right order, and the tab count divides the
     * 132-pixel strip in both rendering and clicking.
     */
    private enum Tab {
        COSMETIC("Item"),
        WALLPAPER("Paper"),
        THEME("Colour");

        final String label;
        Tab(String label) {
            this.label = label;
        }
    }

    /**
     * The tab strip runs from 10 to 22, which leaves a small gap before the body starts at 26.
     */
    private static final int TAB_TOP = 10;
    private static final int TAB_H = 12;
    private static final int BODY_TOP = 26;

    /**
     * Four 32-pixel tiles at a 34-pixel pitch end at 3 + 3*34 + 32 = 137, inside the 140-wide
     * phone. The 42-pixel vertical pitch leaves room for the label drawn 2 pixels under each tile.
     */
    private static final int COLS = 4;
    private static final int TILE = 32;
    private static final int PITCH_X = TILE + 2;
    private static final int PITCH_Y = TILE + 10;

    /**
     * Three 42-pixel thumbnails at a 45-pixel pitch end at 4 + 2*45 + 42 = 136.
     */
    private static final int WP_COLS = 3;
    private static final int WP_W = 42;
    private static final int WP_H = 32;
    private static final int WP_PITCH_X = WP_W + 3;
    private static final int WP_PITCH_Y = WP_H + 8;

    /**
     * Theme rows are 18 high and start every 21 pixels, which leaves a 3-pixel gap between rows.
     */
    private static final int THEME_ROW_H = 18;
    private static final int THEME_PITCH = 21;

    private Tab tab = Tab.COSMETIC;

    /**
     * The list starts empty, so the Item tab shows "Loading..." until the cache has a catalogue.
     */
    private List<PhoneModels.Cosmetic> catalog = List.of();
    /**
     * This is compared against each cosmetic id to pick the green equipped tile.
     */
    private String equipped = "none";

    /**
     * A null status means no status text is drawn. scrollRow counts whole grid rows scrolled past,
     * is clamped in mouseScrolled and is reset to 0 on any tab switch.
     */
    private String status;
    private int scrollRow;

    public CosmeticsScreen(Screen parent) {
        super(Component.literal("Style"), parent);
    }

    /**
     * Take the catalogue and our equipped cosmetic from the cache, and
     * start loading the catalogue if the cache has none yet.
     */
    @Override
    protected void initApp() {
        catalog = CosmeticCache.catalog();
        equipped = CosmeticCache.myEquipped();
        // The load is only started here; renderCosmetics picks up the result on a later frame.
        if (catalog.isEmpty()) CosmeticCache.loadCatalog();
    }

    /** Bottom edge of the scrolling cosmetic grid, in phone coordinates. */
    private int bodyBottom() {
        // The status text starts at 186, just below this edge.
        return 184;
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderTabs(g, mouseX, mouseY);

        switch (tab) {
            case COSMETIC -> renderCosmetics(g, mouseX, mouseY);
            case WALLPAPER -> renderWallpapers(g, mouseX, mouseY);
            case THEME -> renderThemes(g, mouseX, mouseY);
        }

        if (status != null) {
            int y = 186;
            // Long messages wrap, and each line sits 9 pixels below the one before.
            for (FormattedCharSequence line : wrapStatus(status)) {
                g.drawCenteredString(font, line, sx(70), sy(y), PhoneTheme.TEXT_DIM);
                y += 9;
            }
        }
    }

    private void renderTabs(GuiGraphics g, int mouseX, int mouseY) {
        Tab[] tabs = Tab.values();
        // With three tabs each is 44 wide; the fill stops 1 pixel short to leave a gap, and the
        // label is centred at w/2 - 1 to match.
        int w = 132 / tabs.length;
        for (int i = 0; i < tabs.length; i++) {
            int x = sx(4 + i * w);
            int y = sy(TAB_TOP);
            boolean on = tabs[i] == tab;
            boolean hovered = hit(mouseX, mouseY, x, y, w, TAB_H);
            // The selected colour takes priority over the hover colour.
            g.fill(x, y, x + w - 1, y + TAB_H,
                    on ? 0xFF3A3A3A : hovered ? 0xFF2A2A2A : 0xFF1C1C1C);
            if (on) g.fill(x, y + TAB_H - 1, x + w - 1, y + TAB_H, PhoneTheme.ACCENT);
            g.drawCenteredString(font, tabs[i].label, x + w / 2 - 1, y + 2,
                    on ? PhoneTheme.TEXT : PhoneTheme.TEXT_DIM);
        }
    }

    private void renderCosmetics(GuiGraphics g, int mouseX, int mouseY) {
        // This polls the cache each frame. If the loaded catalogue is itself empty, "Loading..."
        // stays on screen.
        if (catalog.isEmpty() && CosmeticCache.catalogLoaded()) {
            catalog = CosmeticCache.catalog();
            equipped = CosmeticCache.myEquipped();
        }

        if (catalog.isEmpty()) {
            g.drawCenteredString(font, "Loading...", sx(70), sy(46), PhoneTheme.TEXT_DIM);
            return;
        }

        // With no profile the label shows "free", while isLocked treats every non-free item as
        // locked in that case.
        String tier = PhoneApi.profile() == null
                ? "free"
                : TierCache.of(PhoneApi.profile().uuid());
        g.drawCenteredString(font, "Your tier: " + tier, sx(70), sy(BODY_TOP), PhoneTheme.TEXT_DIM);

        int top = sy(BODY_TOP + 12);
        // The scissor hides rows scrolled above the top or pushed below bodyBottom. Negative rows
        // are still drawn but clipped away.
        g.enableScissor(sx(0), top, sx(140), sy(bodyBottom()));
        for (int i = 0; i < catalog.size(); i++) {
            // For example, with i = 9 and scrollRow = 1 the tile lands in row 2 - 1 = 1 and column
            // 1, at x = sx(37) and y = top + 42.
            int row = i / COLS - scrollRow;
            int col = i % COLS;
            drawCosmeticTile(g, catalog.get(i), sx(3 + col * PITCH_X),
                    top + row * PITCH_Y, mouseX, mouseY);
        }
        g.disableScissor();
    }

    private void drawCosmeticTile(GuiGraphics g, PhoneModels.Cosmetic cosmetic,
                                  int x, int y, int mouseX, int mouseY) {
        boolean locked = isLocked(cosmetic);
        boolean isEquipped = cosmetic.id().equals(equipped);
        boolean hovered = hit(mouseX, mouseY, x, y, TILE, TILE);

        // The green equipped fill takes priority over the hover fill.
        g.fill(x, y, x + TILE, y + TILE,
                isEquipped ? 0xFF2E5E3A : hovered ? 0xFF3A3A3A : 0xFF262626);

        if (cosmetic.isNone()) {
            g.drawCenteredString(font, "off", x + TILE / 2, y + TILE / 2 - 4, PhoneTheme.TEXT);
        } else {
            // Model cosmetics, and items whose id does not resolve, get no icon; only the label is
            // drawn.
            ItemStack stack = cosmetic.isModel() ? ItemStack.EMPTY : stackFor(cosmetic.item());
            if (!stack.isEmpty()) g.renderItem(stack, x + (TILE - 16) / 2, y + (TILE - 16) / 2 - 2);
            if (locked) g.fill(x, y, x + TILE, y + TILE, 0xB0101010);
        }

        // A locked tile is labelled with the tier it needs, in that tier's badge colour. The label
        // is trimmed to 34 pixels.
        String label = locked ? cosmetic.tier() : cosmetic.name();
        g.drawCenteredString(font, font.plainSubstrByWidth(label, TILE + 2),
                x + TILE / 2, y + TILE + 2,
                locked ? TierBadge.colourOf(cosmetic.tier()) : PhoneTheme.TEXT);
    }

    private boolean isLocked(PhoneModels.Cosmetic cosmetic) {
        // The "none" entry and free items are never locked, even without a profile.
        if (cosmetic.isNone() || "free".equals(cosmetic.tier())) return false;
        PhoneModels.Profile me = PhoneApi.profile();
        if (me == null) return true;
        // An unrecognised player tier ranks 0, which locks supporter and patron items. An
        // unrecognised cosmetic tier also ranks 0, so it is never locked.
        return rank(TierCache.of(me.uuid()))
                < rank(cosmetic.tier());
    }

    private static int rank(String tier) {
        // A null tier is mapped to the empty string so the switch does not throw, and it falls
        // into the default rank of 0.
        return switch (tier == null ? "" : tier) {
            case "free" -> 1;
            case "supporter" -> 2;
            case "patron" -> 3;
            default -> 0;
        };
    }

    private void renderWallpapers(GuiGraphics g, int mouseX, int mouseY) {
        int top = sy(BODY_TOP);
        String[] presets = PhoneTheme.WALLPAPER_PRESETS;
        // One extra cell, at the start, for "none".
        for (int i = 0; i <= presets.length; i++) {
            int col = i % WP_COLS;
            int row = i / WP_COLS;
            int x = sx(4 + col * WP_PITCH_X);
            int y = top + row * WP_PITCH_Y;
            boolean hovered = hit(mouseX, mouseY, x, y, WP_W, WP_H);

            // Cell 0 is "None", so cell i shows preset i - 1.
            if (i == 0) {
                boolean on = !PhoneSettings.hasWallpaper();
                g.fill(x, y, x + WP_W, y + WP_H, hovered ? 0xFF3A3A3A : 0xFF1C1C1C);
                g.drawCenteredString(font, "None", x + WP_W / 2, y + WP_H / 2 - 4,
                        on ? PhoneTheme.TEXT : PhoneTheme.TEXT_DIM);
                if (on) outline(g, x, y, WP_W, WP_H, PhoneTheme.ACCENT);
            } else {
                String name = presets[i - 1];
                PhoneTheme.region(g, PhoneTheme.wallpaperPreset(name),
                        x, y, WP_W, WP_H,
                        0, 0, 140, 210, 140, 210, 0xFFFFFFFF);
                if (hovered) g.fill(x, y, x + WP_W, y + WP_H, 0x30FFFFFF);
                // Only the preset whose name matches the stored preset gets the accent outline.
                if (name.equals(PhoneSettings.presetWallpaper())) {
                    outline(g, x, y, WP_W, WP_H, PhoneTheme.ACCENT);
                }
            }
        }

        // A note under the grid about the user's own photo.
        int noteY = top + (presets.length / WP_COLS + 1) * WP_PITCH_Y + 2;
        // "Using your photo" shows only when a wallpaper is set that is not a preset.
        if (!PhoneSettings.isPresetWallpaper() && PhoneSettings.hasWallpaper()) {
            g.drawCenteredString(font, "Using your photo", sx(70), noteY,
                    PhoneTheme.TEXT_DIM);
        } else {
            g.drawCenteredString(font, "Or set any photo", sx(70), noteY,
                    PhoneTheme.TEXT_DIM);
        }
    }

    /**
     * Draws a 1-pixel border as four strips lying inside the w by h box.
     */
    private void outline(GuiGraphics g, int x, int y, int w, int h, int colour) {
        g.fill(x, y, x + w, y + 1, colour);
        g.fill(x, y + h - 1, x + w, y + h, colour);
        g.fill(x, y, x + 1, y + h, colour);
        g.fill(x + w - 1, y, x + w, y + h, colour);
    }

    private void renderThemes(GuiGraphics g, int mouseX, int mouseY) {
        int top = sy(BODY_TOP);
        PhoneTheme.Theme[] themes = PhoneTheme.Theme.values();
        for (int i = 0; i < themes.length; i++) {
            PhoneTheme.Theme theme = themes[i];
            // The 132-pixel width matches the tab strip.
            int x = sx(4), y = top + i * THEME_PITCH, w = 132;
            boolean on = theme == PhoneTheme.activeTheme();
            boolean hovered = hit(mouseX, mouseY, x, y, w, THEME_ROW_H);

            g.fill(x, y, x + w, y + THEME_ROW_H,
                    hovered ? 0xFF3A3A3A : 0xFF1C1C1C);
            if (on) outline(g, x, y, w, THEME_ROW_H, PhoneTheme.ACCENT);
            g.drawString(font, theme.label, x + 5, y + 5,
                    on ? PhoneTheme.TEXT : PhoneTheme.TEXT_DIM, false);

            int sw = 10;
            // Three 10-pixel swatches with two 2-pixel gaps span 34 pixels. Starting at x + 93,
            // they end at x + 127, 5 pixels from the right edge.
            int sxx = x + w - 5 - sw * 3 - 4;
            swatch(g, sxx, y + 4, sw, theme.screenBg);
            swatch(g, sxx + sw + 2, y + 4, sw, theme.frame);
            swatch(g, sxx + (sw + 2) * 2, y + 4, sw, theme.accent);
        }
    }

    private void swatch(GuiGraphics g, int x, int y, int size, int colour) {
        g.fill(x, y, x + size, y + size, 0xFF000000);
        // The outer square shows as a 1-pixel black border. Forcing the alpha byte to FF makes
        // colours stored without alpha draw opaque.
        g.fill(x + 1, y + 1, x + size - 1, y + size - 1, 0xFF000000 | colour);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The parent screen gets the first chance to handle the click.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;

        Tab[] tabs = Tab.values();
        int tw = 132 / tabs.length;
        for (int i = 0; i < tabs.length; i++) {
            // This uses the same geometry as renderTabs. Switching tabs clears the status and
            // resets the scroll.
            if (hit(mouseX, mouseY, sx(4 + i * tw), sy(TAB_TOP), tw, TAB_H)) {
                tab = tabs[i];
                status = null;
                scrollRow = 0;
                return true;
            }
        }

        // A click that misses the tabs goes only to the active tab's handler.
        return switch (tab) {
            case COSMETIC -> clickCosmetic(mouseX, mouseY);
            case WALLPAPER -> clickWallpaper(mouseX, mouseY);
            case THEME -> clickTheme(mouseX, mouseY);
        };
    }

    private boolean clickCosmetic(double mouseX, double mouseY) {
        int top = sy(BODY_TOP + 12);
        for (int i = 0; i < catalog.size(); i++) {
            int row = i / COLS - scrollRow;
            int x = sx(3 + (i % COLS) * PITCH_X);
            int y = top + row * PITCH_Y;
            // Tiles that are even partly outside the visible band are skipped. This keeps clipped
            // or half-shown tiles from taking clicks.
            if (y < top || y + TILE > sy(bodyBottom())) continue;
            if (hit(mouseX, mouseY, x, y, TILE, TILE)) {
                equip(catalog.get(i));
                return true;
            }
        }
        return false;
    }

    private boolean clickWallpaper(double mouseX, double mouseY) {
        int top = sy(BODY_TOP);
        String[] presets = PhoneTheme.WALLPAPER_PRESETS;
        // This mirrors renderWallpapers, including the extra "None" cell at index 0.
        for (int i = 0; i <= presets.length; i++) {
            int x = sx(4 + (i % WP_COLS) * WP_PITCH_X);
            int y = top + (i / WP_COLS) * WP_PITCH_Y;
            if (!hit(mouseX, mouseY, x, y, WP_W, WP_H)) continue;

            if (i == 0) {
                // "None" clears the wallpaper and reports it; picking a preset clears any old
                // message instead.
                PhoneSettings.clearWallpaper();
                status = "Wallpaper cleared.";
            } else {
                PhoneSettings.setPresetWallpaper(presets[i - 1]);
                status = null;
            }
            return true;
        }
        return false;
    }

    private boolean clickTheme(double mouseX, double mouseY) {
        int top = sy(BODY_TOP);
        PhoneTheme.Theme[] themes = PhoneTheme.Theme.values();
        for (int i = 0; i < themes.length; i++) {
            if (hit(mouseX, mouseY, sx(4), top + i * THEME_PITCH, 132, THEME_ROW_H)) {
                // Both calls take the same theme id, and renderThemes reads the result back
                // through activeTheme.
                PhoneSettings.setTheme(themes[i].id);
                PhoneTheme.applyTheme(themes[i].id);
                return true;
            }
        }
        return false;
    }

    private void equip(PhoneModels.Cosmetic cosmetic) {
        status = null;
        // The callback gets either an error, whose message becomes the status, or the id to record
        // as equipped.
        PhoneClient.run(() -> PhoneApi.equipCosmetic(cosmetic.id()), (id, error) -> {
            if (error != null) {
                status = error.getMessage();
                return;
            }
            equipped = id;
            // Record the new selection against our own UUID in the cache too.
            PhoneModels.Profile me = PhoneApi.profile();
            // Without a profile, a null UUID is passed to the cache.
            CosmeticCache.setMyEquipped(me == null ? null : me.uuid(), id);
            status = cosmetic.isNone() ? "Cleared." : cosmetic.name() + " equipped.";
        });
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY,
                                 double deltaX, double deltaY) {
        if (tab != Tab.COSMETIC) return false;
        // rows is rounded up, so 14 items give 4 rows. If sy only adds an offset, visible is (184
        // - 38) / 42 = 3, which caps scrollRow at 1.
        int rows = (catalog.size() + COLS - 1) / COLS;
        int visible = Math.max(1, (sy(bodyBottom()) - sy(BODY_TOP + 12)) / PITCH_Y);
        // Each scroll event moves one row. Scrolling up (positive deltaY) lowers scrollRow, and
        // zero-delta events change nothing.
        scrollRow = Math.clamp(scrollRow - (int) Math.signum(deltaY),
                0, Math.max(0, rows - visible));
        return true;
    }

    private static ItemStack stackFor(String itemId) {
        // Null, blank, unparsable and unregistered ids all give an empty stack, so no icon is
        // drawn.
        if (itemId == null || itemId.isBlank()) return ItemStack.EMPTY;
        ResourceLocation id = ResourceLocation.tryParse(itemId);
        if (id == null) return ItemStack.EMPTY;
        var item = BuiltInRegistries.ITEM.getOptional(id);
        return item.map(Item::getDefaultInstance).orElse(ItemStack.EMPTY);
    }
}
