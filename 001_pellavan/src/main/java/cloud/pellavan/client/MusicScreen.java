/*
 * Music app with a Radio tab that drives RadioTuner's shared broadcast and a My Music tab that
 * lists files from MusicLibrary for MusicPlayer. The widgets depend on the tab and on the tuner
 * state, so any action that changes them calls rebuild, which clears the widgets and runs init
 * again; initApp scans the library and refreshes the stations before it lays out the buttons.
 * renderApp draws the tab strip, then the active tab's body, then a now-playing line and an
 * optional notice that both tabs share. Clicks go first to widgets, then to the tab strip, then to
 * local track rows, and the wheel scrolls only the local tab.
 */
package cloud.pellavan.client;

import cloud.pellavan.audio.MusicLibrary;
import cloud.pellavan.audio.MusicPlayer;
import cloud.pellavan.audio.RadioTuner;
import cloud.pellavan.net.PhoneModels;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The Music app: a Radio tab for the shared broadcast and a My Music tab for the
 * player's own files.
 */
public class MusicScreen extends PhoneAppScreen {

    private static final int TAB_TOP = 10;
    private static final int TAB_H = 12;
    /**
     * Works out to 26 (10 + 12 + 4), where the track list begins.
     */
    private static final int BODY_TOP = TAB_TOP + TAB_H + 4;
    private static final int ROW_H = 14;
    /**
     * A 14-pixel row plus a 2-pixel gap, so 16 pixels per row.
     */
    private static final int ROW_PITCH = ROW_H + 2;

    /**
     * Declaration order sets each tab's left-to-right place in the strip and splits the strip's
     * width between them.
     */
    private enum Tab {
        RADIO("Radio"),
        LOCAL("My Music");

        final String label;

        Tab(String label) { this.label = label; }
    }

    private Tab tab = Tab.RADIO;
    /**
     * Index of the first track shown in the local list; a tab switch resets it to 0.
     */
    private int scroll;
    /**
     * A one-line message under the now-playing line. A tab switch or a successful play clears it.
     */
    private String notice;

    /** Tuning row. */
    private static final int TUNER_TOP = TAB_TOP + TAB_H + 4;
    /**
     * Works out to 26 + 18 = 44, below the station-name row at 26 where the arrows sit.
     */
    private static final int RADIO_BODY_TOP = TUNER_TOP + 18;
    public MusicScreen(Screen parent) {
        super(Component.literal("Music"), parent);
    }

    @Override
    protected void initApp() {
        MusicLibrary.scan();
        RadioTuner.refreshStations();
        rebuildButtons();
    }

    /**
     * The bottom row of transport buttons. Rebuilt when the tab changes, since the
     * Radio tab's station arrows and tune button do not exist on the local tab.
     */
    private void rebuildButtons() {
        int y = sy(170);
        if (tab == Tab.RADIO) {
            // Station arrows sit beside the station name; the row below holds the actions.
            if (RadioTuner.stations().size() > 1) {
                addRenderableWidget(PhoneButton.of(Component.literal("◀"), b -> {
                    RadioTuner.stepStation(-1);
                    // Recreates the widgets so they match the tuner after the station change.
                    rebuild();
                }, sx(4), sy(26), 16, 14));
                addRenderableWidget(PhoneButton.of(Component.literal("▶"), b -> {
                    RadioTuner.stepStation(1);
                    rebuild();
                }, sx(120), sy(26), 16, 14));
            }
            // This only picks the label; the click handler checks isTunedIn again, since the state
            // can change between building the button and pressing it.
            boolean tunedIn = RadioTuner.isTunedIn();
            addRenderableWidget(PhoneButton.of(Component.literal(tunedIn ? "Tune out" : "Tune in"), b -> {
                if (RadioTuner.isTunedIn()) RadioTuner.tuneOut(); else RadioTuner.tuneIn();
                rebuild();
            }, sx(4), y, 62, 16));
        } else {
            // The local tab gets Stop in the slot where Radio has Tune in or Tune out.
            addRenderableWidget(PhoneButton.of(Component.literal("Stop"),
                    b -> { MusicPlayer.stopAll(); rebuild(); }, sx(4), y, 62, 16));
        }
        // Volume: shows the current level and cycles it on each press.
        addRenderableWidget(PhoneButton.of(Component.literal("Vol " + PhoneSettings.musicVolume() + "%"),
                b -> { PhoneSettings.cycleMusicVolume(); rebuild(); }, sx(70), y, 66, 16));
    }

    private void rebuild() {
        // Widgets are cleared first so that init does not add a second copy of every button.
        clearWidgets();
        init();
    }

    private int listBottom() {
        // Ends above the button row.
        return 166;
    }

    private int visibleRows() {
        // Example: (166 - 26) / 16 = 8 rows.
        return Math.max(1, (listBottom() - BODY_TOP) / ROW_PITCH);
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        renderTabs(g, mouseX, mouseY);
        if (tab == Tab.RADIO) renderRadio(g);
        else renderLocal(g, mouseX, mouseY);

        // The now-playing line shared by both tabs.
        MusicPlayer player = MusicPlayer.current();
        String nowLine;
        // With no player, or a player that has stopped, the line reads "Nothing playing".
        if (player != null && player.isPlaying()) nowLine = player.label();
        else nowLine = "Nothing playing";
        g.drawCenteredString(font, font.plainSubstrByWidth(nowLine, 132), sx(70), sy(190), PhoneTheme.TEXT);
        // The notice sits on the line below the now-playing text at 190.
        if (notice != null) g.drawCenteredString(font, font.plainSubstrByWidth(notice, 132), sx(70), sy(200), PhoneTheme.TEXT_DIM);
    }

    private void renderTabs(GuiGraphics g, int mouseX, int mouseY) {
        Tab[] tabs = Tab.values();
        // With two tabs, w = 132 / 2 = 66, so tab i starts at x = 4 + 66i.
        int w = (136 - 4) / tabs.length;
        for (int i = 0; i < tabs.length; i++) {
            int x = sx(4 + i * w), y = sy(TAB_TOP);
            boolean on = tabs[i] == tab;
            boolean hovered = hit(mouseX, mouseY, x, y, w, TAB_H);
            // Stopping at w - 1 leaves a 1-pixel gap between tabs; the selected colour wins over
            // hover, and hover wins over idle.
            g.fill(x, y, x + w - 1, y + TAB_H, on ? 0xFF3A3A3A : hovered ? 0xFF2A2A2A : 0xFF1C1C1C);
            // A 1-pixel accent underline along the bottom of the selected tab.
            if (on) g.fill(x, y + TAB_H - 1, x + w - 1, y + TAB_H, PhoneTheme.ACCENT);
            g.drawCenteredString(font, tabs[i].label, x + w / 2 - 1, y + 2, on ? PhoneTheme.TEXT : PhoneTheme.TEXT_DIM);
        }
    }

    private void renderRadio(GuiGraphics g) {
        PhoneModels.RadioNow state = RadioTuner.state();

        g.drawCenteredString(font, font.plainSubstrByWidth(RadioTuner.stationName(), 96), sx(70), sy(29), PhoneTheme.ACCENT);

        int y = RADIO_BODY_TOP;
        // While tuned out the three hint lines show, whatever state the tuner last reported.
        if (!RadioTuner.isTunedIn()) {
            g.drawCenteredString(font, "Radio is off", sx(70), sy(y), PhoneTheme.TEXT_DIM);
            g.drawCenteredString(font, "Tune in to listen", sx(70), sy(y + 12), PhoneTheme.TEXT_DIM);
            g.drawCenteredString(font, "along with everyone", sx(70), sy(y + 22), PhoneTheme.TEXT_DIM);
            return;
        }

        // Tuned in with nothing reported playing, this falls through to the status line at the
        // end.
        if (state != null && state.isPlaying()) {
            var track = state.playing();
            g.drawCenteredString(font, font.plainSubstrByWidth(track.title(), 132), sx(70), sy(y), PhoneTheme.TEXT);
            g.drawCenteredString(font, font.plainSubstrByWidth(track.artist(), 132), sx(70), sy(y + 11), PhoneTheme.TEXT_DIM);

            // Position comes from the local player when it is playing, else from
            // the server's last report.
            MusicPlayer player = MusicPlayer.current();
            // Example: the local player at 30000 ms is used over a server report of 28000 ms; with
            // no local playback, 28000 is used.
            long pos = player != null && player.isPlaying() ? player.positionMs() : state.positionMs();
            // The floor of 1 keeps the division below from dividing by zero when a track has no
            // duration.
            long dur = Math.max(1, track.durationMs());

            int barW = 132 - 8;
            int barX = sx(8), barY = sy(y + 26);
            g.fill(barX, barY, barX + barW, barY + 3, 0x40FFFFFF);
            // Example: pos 30000 and dur 120000 fill 124 * 0.25 = 31 pixels; a position past the
            // end caps at the full bar.
            g.fill(barX, barY, barX + (int) (barW * Math.min(1.0, pos / (double) dur)), barY + 3, PhoneTheme.ACCENT);
            g.drawString(font, time(pos), barX, barY + 6, PhoneTheme.TEXT_DIM, false);
            String total = time(dur);
            g.drawString(font, total, barX + barW - font.width(total), barY + 6, PhoneTheme.TEXT_DIM, false);

            if (state.nextTitle() != null)
                g.drawCenteredString(font, font.plainSubstrByWidth("Next: " + state.nextTitle(), 132),
                        sx(70), sy(y + 42), PhoneTheme.TEXT_DIM);
            return;
        }

        // An empty tuner status reads as "Tuning in..." while the broadcast has not started.
        g.drawCenteredString(font, RadioTuner.status().isEmpty() ? "Tuning in..." : RadioTuner.status(),
                sx(70), sy(y), PhoneTheme.TEXT_DIM);
    }

    private void renderLocal(GuiGraphics g, int mouseX, int mouseY) {
        // This list comes from scan() on every draw, while mouseClicked and mouseScrolled read
        // tracks().
        List<MusicLibrary.LocalTrack> tracks = MusicLibrary.scan();
        if (tracks.isEmpty()) {
            g.drawCenteredString(font, "No music yet", sx(70), sy(BODY_TOP + 4), PhoneTheme.TEXT_DIM);
            String[] hint = {"Drop .ogg files in", MusicLibrary.folderLabel()};
            for (int i = 0; i < hint.length; i++) {
                // The second hint line is drawn 10 pixels below the first, at BODY_TOP + 30.
                g.drawCenteredString(font, font.plainSubstrByWidth(hint[i], 134),
                        sx(70), sy(BODY_TOP + 20 + (hint[i].startsWith("Drop") ? 0 : 10)), PhoneTheme.TEXT_DIM);
            }
            return;
        }

        int top = sy(BODY_TOP);
        // The clip region runs from the list top to listBottom, so the loop can draw every track
        // and rows outside it are not shown.
        g.enableScissor(sx(0), top, sx(140), sy(listBottom()));
        for (int i = 0; i < tracks.size(); i++) {
            int row = i - scroll;
            // Rows before the scroll offset get a negative row and land above top, where the
            // scissor hides them.
            int y = top + row * ROW_PITCH;
            MusicLibrary.LocalTrack t = tracks.get(i);
            boolean hovered = hit(mouseX, mouseY, sx(4), y, 136 - 4, ROW_H);
            g.fill(sx(4), y, sx(136), y + ROW_H, hovered ? 0xFF3A3A3A : 0xFF1C1C1C);
            // Unsupported tracks are dimmed, and clicking one shows a notice instead of playing.
            g.drawString(font, font.plainSubstrByWidth(t.name(), 132 - 8), sx(7), y + 3,
                    t.supported() ? PhoneTheme.TEXT : PhoneTheme.TEXT_DIM, false);
        }
        g.disableScissor();
    }

    /** Formats milliseconds as m:ss for the radio position bar. */
    private static String time(long ms) {
        // Example: 125400 ms gives 125 s, shown as "2:05"; a negative value shows as "0:00".
        long total = Math.max(0, ms) / 1000;
        return String.format("%d:%02d", total / 60, total % 60);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Buttons come first, so a click on a button never also counts as a tab or track click.
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        Tab[] tabs = Tab.values();
        int w = (136 - 4) / tabs.length;
        for (int i = 0; i < tabs.length; i++) {
            if (hit(mouseX, mouseY, sx(4 + i * w), sy(TAB_TOP), w, TAB_H)) {
                tab = tabs[i];
                notice = null;
                scroll = 0;
                rebuild(); // The transport row depends on which tab is showing
                return true;
            }
        }
        if (tab == Tab.LOCAL) {
            List<MusicLibrary.LocalTrack> tracks = MusicLibrary.tracks();
            int top = sy(BODY_TOP);
            for (int i = 0; i < tracks.size(); i++) {
                int y = top + (i - scroll) * ROW_PITCH;
                // Matches the scissor: rows outside the visible list are skipped. Example: with
                // scroll 2, track 0 sits 32 pixels above top.
                if (y < top || y + ROW_H > sy(listBottom())) continue;
                if (hit(mouseX, mouseY, sx(4), y, 136 - 4, ROW_H)) {
                    MusicLibrary.LocalTrack t = tracks.get(i);
                    if (!t.supported()) {
                        notice = "Only .ogg can be played";
                        return true;
                    }
                    if (!MusicLibrary.play(t)) {
                        notice = "Could not read that file";
                    } else {
                        notice = null;
                        // After playback starts the widgets are recreated so they reflect the new
                        // player state.
                        rebuild();
                    }
                    return true;
                }
            }
        }
        // A click on empty space is left unhandled.
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        // On the Radio tab the wheel is left unhandled.
        if (tab != Tab.LOCAL) return false;
        // Example: 12 tracks with 8 visible rows gives max 4.
        int max = Math.max(0, MusicLibrary.tracks().size() - visibleRows());
        scroll = Math.clamp(scroll - (int) Math.signum(deltaY), 0, max);
        return true;
    }
}
