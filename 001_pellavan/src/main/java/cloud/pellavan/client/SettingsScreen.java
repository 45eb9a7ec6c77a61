/*
 * Shows the phone's settings as a scrolling column of buttons, each labelled with a setting's
 * current value and changing it when pressed. initApp registers one placer per row in display
 * order, adding some rows only while a parent setting is on, and layoutRows runs only the placers
 * that fall inside the window at the current scroll offset. Every change clears the widgets and
 * re-runs init, so the labels and the set of rows follow the new values. Rendering adds the
 * profile header, a scrollbar, the API host and a storage line whose data is requested while it is
 * still unknown.
 */
package cloud.pellavan.client;

import cloud.pellavan.PellaVan;
import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SettingsScreen extends PhoneAppScreen {
    // Scrolling list geometry: rows ROW_PITCH apart between LIST_TOP and
    // LIST_BOTTOM; the list scrolls whatever does not fit.
    private static final int ROW_PITCH = 20;
    /**
     * A button is 16 px tall, which leaves 4 px of the 20 px pitch as the gap between rows.
     */
    private static final int ROW_H = 16;
    private static final int LIST_TOP = 32;
    /**
     * The 140 px between LIST_TOP and LIST_BOTTOM holds 7 rows at the 20 px pitch.
     */
    private static final int LIST_BOTTOM = 172;

    /**
     * The first press of Sign out sets this, and the second press signs out. It is an instance
     * field, so it survives rebuilds.
     */
    private boolean confirmingSignOut;
    /**
     * Stays null until the storage request succeeds. While it is null, each init asks again.
     */
    private PhoneModels.Storage storage;

    // Row placers: appended in display order, (re)laid out against the scroll
    // offset after every rebuild.
    private final List<IntConsumer> rows = new ArrayList<>();
    /**
     * Index of the first visible row. layoutRows clamps it after the row count changes, for
     * example when turning the minimap off removes two rows.
     */
    private int scrollRow;

    public SettingsScreen(Screen parent) {
        super(Component.literal("Settings"), parent);
    }

    /**
     * A placer receives its row's top y in phone-local units and converts it with sx/sy when it
     * adds its widgets.
     */
    private void row(IntConsumer placer) {
        rows.add(placer);
    }

    private PhoneButton button(String label, Runnable onPress, int x, int y, int w, int h) {
        return PhoneButton.of(Component.literal(label), b -> onPress.run(), x, y, w, h);
    }

    @Override
    protected void initApp() {
        // Placers from the previous build are dropped first. Otherwise every rebuild would append
        // a second copy of each row.
        rows.clear();
        row(y -> addRenderableWidget(button(
                "Position: " + PhoneSettings.corner().label(), () -> {
                    PhoneSettings.cycleCorner();
                    rebuild();
                }, sx(4), sy(y), 132, ROW_H)));
        row(y -> addRenderableWidget(button(
                "Call video: " + PhoneSettings.videoCorner().label(), () -> {
                    PhoneSettings.cycleVideoCorner();
                    rebuild();
                }, sx(4), sy(y), 132, ROW_H)));
        row(y -> addRenderableWidget(button(
                "Dim background: " + (PhoneSettings.dimBackground() ? "on" : "off"), () -> {
                    PhoneSettings.toggleDim();
                    rebuild();
                }, sx(4), sy(y), 132, ROW_H)));
        row(y -> addRenderableWidget(button(
                "Call volume: " + PhoneSettings.volume() + "%", () -> {
                    PhoneSettings.cycleVolume();
                    rebuild();
                }, sx(4), sy(y), 132, ROW_H)));
        row(y -> addRenderableWidget(button(
                "Microphone: " + PhoneSettings.micGain() + "%", () -> {
                    PhoneSettings.cycleMicGain();
                    rebuild();
                }, sx(4), sy(y), 132, ROW_H)));
        row(y -> addRenderableWidget(button(
                "Zoom key: " + (PhoneSettings.zoomEnabled() ? "on" : "off"), () -> {
                    PhoneSettings.toggleZoom();
                    PhoneZoom.restore();
                    rebuild();
                }, sx(4), sy(y), 132, ROW_H)));
        row(y -> addRenderableWidget(button(
                "Death marker: " + (PhoneSettings.deathWaypointEnabled() ? "on" : "off"),
                () -> {
                    PhoneSettings.toggleDeathWaypoint();
                    rebuild();
                }, sx(4), sy(y), 132, ROW_H)));
        row(y -> addRenderableWidget(button(
                "Track popup: " + (PhoneSettings.trackToastEnabled() ? "on" : "off"), () -> {
                    PhoneSettings.toggleTrackToast();
                    rebuild();
                }, sx(4), sy(y), 132, ROW_H)));
        row(y -> addRenderableWidget(button(
                "Screen glass: " + (PhoneSettings.screenEffects() ? "on" : "off"), () -> {
                    PhoneSettings.toggleScreenEffects();
                    rebuild();
                }, sx(4), sy(y), 132, ROW_H)));
        row(y -> addRenderableWidget(button(
                "Handheld shake: " + (PhoneSettings.cameraShakeEnabled() ? "On" : "Off"), () -> {
                    PhoneSettings.toggleCameraShake();
                    rebuild();
                }, sx(4), sy(y), 132, ROW_H)));
        row(y -> addRenderableWidget(button(
                "Look: tune...", () -> minecraft.setScreen(new VisualsScreen(this)),
                sx(4), sy(y), 132, ROW_H)));
        row(y -> addRenderableWidget(button(
                "Visuals: " + PhoneSettings.visualsLabel(), () -> {
                    PhoneSettings.cycleVisuals();
                    PhoneVisuals.clearFailure();
                    rebuild();
                }, sx(4), sy(y), 132, ROW_H)));
        // This row exists only when Tripod.supported(), so the row count and the scroll range
        // depend on it.
        if (Tripod.supported()) {
            row(y -> addRenderableWidget(button(
                    "Placed camera: " + (PhoneSettings.tripodEnabled() ? "on" : "off"), () -> {
                        PhoneSettings.toggleTripod();
                        // Switching the placed camera off also calls Tripod.retrieve before the
                        // rebuild.
                        if (!PhoneSettings.tripodEnabled()) Tripod.retrieve();
                        rebuild();
                    }, sx(4), sy(y), 132, ROW_H)));
        }
        row(y -> addRenderableWidget(button(
                "Item panel: " + (PhoneSettings.inventoryLookupEnabled() ? "on" : "off"), () -> {
                    PhoneSettings.toggleInventoryLookup();
                    rebuild();
                }, sx(4), sy(y), 132, ROW_H)));
        // Both item-panel sub-options appear only while the panel is on, so toggling it adds or
        // removes two rows.
        if (PhoneSettings.inventoryLookupEnabled()) {
            row(y -> addRenderableWidget(button(
                    "Browse by: " + (PhoneSettings.inventoryLookupCategoriesEnabled()
                            ? "categories" : "search"), () -> {
                        PhoneSettings.toggleInventoryLookupCategories();
                        rebuild();
                    }, sx(4), sy(y), 132, ROW_H)));
        }
        if (PhoneSettings.inventoryLookupEnabled()) {
            row(y -> addRenderableWidget(button(
                    "World tools: " + (PhoneSettings.inventoryLookupToolsEnabled()
                            ? "on" : "off"), () -> {
                        PhoneSettings.toggleInventoryLookupTools();
                        rebuild();
                    }, sx(4), sy(y), 132, ROW_H)));
        }
        row(y -> addRenderableWidget(button(
                "Minimap: " + (PhoneSettings.minimapEnabled() ? "on" : "off"), () -> {
                    PhoneSettings.toggleMinimap();
                    rebuild();
                }, sx(4), sy(y), 132, ROW_H)));
        if (PhoneSettings.minimapEnabled()) {
            row(y -> addRenderableWidget(button(
                    "Map: " + PhoneSettings.minimapCorner().label(), () -> {
                        PhoneSettings.cycleMinimapCorner();
                        rebuild();
                    }, sx(4), sy(y), 132, ROW_H)));
            // Two buttons share this row. The zoom label is 2 raised to the zoom setting, so a
            // setting of 3 reads "8 blk/px".
            row(y -> {
                addRenderableWidget(button(
                        (1 << PhoneSettings.minimapZoom()) + " blk/px", () -> {
                            PhoneSettings.cycleMinimapZoom();
                            rebuild();
                        }, sx(4), sy(y), 62, ROW_H));
                addRenderableWidget(button(
                        PhoneSettings.minimapSize() + "px", () -> {
                            PhoneSettings.cycleMinimapSize();
                            rebuild();
                        }, sx(70), sy(y), 66, ROW_H));
            });
        }
        row(y -> addRenderableWidget(button(
                "Share location: " + PhoneSettings.shareLocationLabel(), () -> {
                    PhoneSettings.cycleShareLocation();
                    rebuild();
                }, sx(4), sy(y), 132, ROW_H)));
        // This row exists only while a wallpaper is set. Pressing Clear removes the wallpaper, and
        // the rebuild then drops the row.
        if (PhoneSettings.hasWallpaper()) {
            row(y -> {
                addRenderableWidget(button(
                        "Wallpaper dim: " + PhoneSettings.wallpaperDim() + "%", () -> {
                            PhoneSettings.cycleWallpaperDim();
                            rebuild();
                        }, sx(4), sy(y), 80, ROW_H));
                addRenderableWidget(button("Clear", () -> {
                    PhoneSettings.clearWallpaper();
                    rebuild();
                }, sx(88), sy(y), 48, ROW_H));
            });
        }
        row(y -> addRenderableWidget(button(
                confirmingSignOut ? "Sure? Sign out" : "Sign out", () -> {
                    // The first press only arms the confirmation and relabels the button. The
                    // second press signs out and opens a new PhoneScreen.
                    if (!confirmingSignOut) {
                        confirmingSignOut = true;
                        rebuild();
                        return;
                    }
                    PhoneClient.signOut();
                    minecraft.setScreen(new PhoneScreen());
                }, sx(4), sy(y), 132, ROW_H)));

        // All placers are registered before layout, so the scroll offset is clamped against the
        // full row count.
        layoutRows();
        if (storage == null) {
            // The callback only stores the result, and renderApp reads storage every frame, so the
            // line appears without a rebuild. An error leaves storage null, so a later init
            // requests it again.
            PhoneClient.storage((s, error) -> {
                if (error == null) storage = s;
            });
        }
    }

    private int visibleRows() {
        // (172 − 32) / 20 gives 7. The max keeps at least one row if the constants ever shrink the
        // list below one pitch.
        return Math.max(1, (LIST_BOTTOM - LIST_TOP) / ROW_PITCH);
    }

    /** Places only the rows inside the scrolled window. */
    private void layoutRows() {
        int visible = visibleRows();
        // With 20 rows and 7 visible, the offset is held within 0..13.
        scrollRow = Math.clamp(scrollRow, 0, Math.max(0, rows.size() - visible));
        // Rows outside the window get no widgets at all, so hidden buttons cannot take clicks.
        for (int i = 0; i < visible && scrollRow + i < rows.size(); i++) {
            rows.get(scrollRow + i).accept(LIST_TOP + i * ROW_PITCH);
        }
    }

    private void rebuild() {
        clearWidgets();
        init();
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        int max = Math.max(0, rows.size() - visibleRows());
        // signum turns any wheel amount into a one-row step. Positive deltaY (wheel up) lowers the
        // offset toward the top.
        int next = Math.clamp(scrollRow - (int) Math.signum(deltaY), 0, max);
        if (next != scrollRow) {
            scrollRow = next;
            rebuild();
        }
        // Returns true even when the list is already at an end, so the scroll event counts as
        // handled.
        return true;
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The avatar and name are drawn only once PhoneApi has a profile.
        PhoneModels.Profile me = PhoneApi.profile();
        if (me != null) {
            PhoneAvatars.draw(g, me.uuid(), me.name(), sx(4), sy(10), 16);
            g.drawString(font, me.name(), sx(23), sy(14), PhoneTheme.TEXT, false);
        }
        renderScrollbar(g);
        String server = apiHost();
        g.drawCenteredString(font, font.plainSubstrByWidth(server, 132),
                sx(70), sy(174), PhoneTheme.TEXT_DIM);
        if (storage != null) {
            String used = storageLine();
            g.drawCenteredString(font, used, sx(70), sy(188), PhoneTheme.TEXT_DIM);
        }
    }

    private void renderScrollbar(GuiGraphics g) {
        int total = rows.size();
        int visible = visibleRows();
        // No scrollbar is drawn when every row fits.
        if (total <= visible) return;
        int trackTop = sy(LIST_TOP);
        // The track is the list height less 4, which is 136 px.
        int trackH = (LIST_BOTTOM - LIST_TOP) - 4;
        int x = sx(137);
        g.fill(x, trackTop, x + 2, trackTop + trackH, 0x40FFFFFF);
        // The thumb is sized by the visible share of rows, with a 6 px minimum. For example, 7 of
        // 20 rows gives 136 × 7 / 20 = 47 px.
        int thumbH = Math.max(6, trackH * visible / total);
        int span = trackH - thumbH;
        int maxScroll = total - visible;
        // The thumb travels over the track left after the thumb. With a 47 px thumb there are 89
        // px of travel, so offset 13 of 13 puts the thumb at the bottom.
        int thumbY = trackTop + (maxScroll == 0 ? 0 : span * scrollRow / maxScroll);
        g.fill(x, thumbY, x + 2, thumbY + thumbH, 0xC0FFFFFF);
    }

    /** The API base shown without its scheme; cached on the base string. */
    private static String apiHost;
    /**
     * The base string that apiHost was last derived from. It starts null, so the first call always
     * computes the host.
     */
    private static String apiHostFor;

    private static String apiHost() {
        String base = PellaVan.apiBase();
        if (!base.equals(apiHostFor)) {
            apiHostFor = base;
            int slashes = base.indexOf("://");
            apiHost = slashes < 0 ? base : base.substring(slashes + 3);
        }
        return apiHost;
    }

    /**
     * storageCacheFor is compared by identity, so the formatted line is rebuilt only when a
     * different Storage object arrives.
     */
    private String storageCache;
    private Object storageCacheFor;

    private String storageLine() {
        // Rebuilt only when the storage object changes.
        if (storage != storageCacheFor) {
            storageCacheFor = storage;
            // Bytes become MB by integer division, rounding down, so 1,572,864 bytes shows as 1MB.
            // A null tier label falls back to "Storage".
            storageCache = String.format("%s  %dMB of %dMB (%d%%)",
                    storage.tierLabel() == null ? "Storage" : storage.tierLabel(),
                    storage.usedBytes() / 1024 / 1024,
                    storage.quotaBytes() / 1024 / 1024,
                    storage.percentUsed());
        }
        return storageCache;
    }
}
