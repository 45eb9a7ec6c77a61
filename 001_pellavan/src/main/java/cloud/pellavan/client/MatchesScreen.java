/*
 * Fetches the player's Connect 4 matches through PhoneClient, shows them seven rows at a time, and
 * opens a Connect4Screen for a clicked row. initApp adds the New game and Refresh buttons, and the
 * requestedInitialLoad flag lets only the first initApp call fetch. load's callback replaces the
 * list and status and clamps the scroll offset to the new size. renderApp and mouseClicked compute
 * row positions the same way, so a click lands on the row drawn under it.
 */
package cloud.pellavan.client;

import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Games list - every Connect 4 match this player is in. */
public class MatchesScreen extends PhoneAppScreen {

    /**
     * Rows are drawn and hit-tested ROW_H - 2 pixels tall, which leaves a 2-pixel gap between
     * them.
     */
    private static final int ROW_H = 22;

    private List<PhoneModels.Match> matches = List.of();
    private String status = "Loading...";
    /**
     * Index of the first visible match, kept between 0 and max(0, matches.size() - visibleRows()).
     */
    private int scroll;
    private boolean requestedInitialLoad;

    public MatchesScreen(Screen parent) {
        super(Component.literal("Connect 4"), parent);
    }

    @Override
    protected void initApp() {
        addRenderableWidget(PhoneButton.of(Component.literal("New game"),
                b -> minecraft.setScreen(new PickOpponentScreen(this)), sx(4), sy(190), 74, 16));
        addRenderableWidget(PhoneButton.of(Component.literal("Refresh"), b -> load(), sx(82), sy(190), 54, 16));
        // A later initApp call skips this, so it does not fetch again.
        if (!requestedInitialLoad) {
            requestedInitialLoad = true;
            load();
        }
    }

    private void load() {
        PhoneClient.matches((list, error) -> {
            // On error the previous list stays and only the status changes.
            if (error != null) status = PhoneClient.describe(error);
            else {
                matches = list;
                // Example: with 3 matches the bound is max(0, 3 - 7) = 0, so scroll resets to 0;
                // with 10 matches it can be at most 3.
                scroll = Math.clamp(scroll, 0, Math.max(0, list.size() - visibleRows()));
                // A null status means no footer line is drawn under a non-empty list.
                status = list.isEmpty() ? "No games yet - challenge someone." : null;
            }
        });
    }

    /**
     * This always yields 7.
     */
    private int visibleRows() { return Math.max(1, 7); }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Before the first reply the status is still "Loading..."; afterwards it is an error text
        // or the empty-list message.
        if (matches.isEmpty()) {
            g.drawCenteredString(font, status == null ? "No games yet" : status, sx(70), sy(38), PhoneTheme.TEXT_DIM);
            return;
        }
        for (int i = 0; i < visibleRows(); i++) {
            int index = scroll + i;
            // Ends early on the last page when fewer than seven matches remain.
            if (index >= matches.size()) break;
            var m = matches.get(index);
            int x = sx(3), y = sy(10 + i * ROW_H);
            boolean hovered = hit(mouseX, mouseY, x, y, 134, ROW_H - 2);
            if (hovered) g.fill(x, y, x + 140 - 6, y + ROW_H - 2, 0xFF2A3038);
            // A left stripe flags a game waiting on the player's move.
            if (m.isActive() && m.yourTurn()) g.fill(x, y, x + 2, y + ROW_H - 2, PhoneTheme.ACCENT);
            PhoneAvatars.draw(g, m.opponentUuid(), m.opponentName(), x + 5, y + 3, 14);
            g.drawString(font, font.plainSubstrByWidth(m.opponentName(), 106), x + 22, y + 2,
                    m.isOver() ? 0xFF999999 : PhoneTheme.TEXT, false);
            g.drawString(font, m.summary(), x + 22, y + 12,
                    m.isActive() && m.yourTurn() ? PhoneTheme.ACCENT : PhoneTheme.TEXT_DIM, false);
        }
        // The status shows under a non-empty list only when a refresh failed and the old matches
        // were kept.
        if (status != null) g.drawString(font, font.plainSubstrByWidth(status, 132), sx(4), sy(180), PhoneTheme.TEXT_DIM, false);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (int i = 0; i < visibleRows(); i++) {
            int index = scroll + i;
            if (index >= matches.size()) break;
            int x = sx(3), y = sy(10 + i * ROW_H);
            // This is the same rectangle renderApp uses for hover, so the highlighted row is the
            // one opened.
            if (hit(mouseX, mouseY, x, y, 134, ROW_H - 2)) {
                minecraft.setScreen(new Connect4Screen(this, matches.get(index)));
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        // signum turns any wheel delta into a step of one row, and returning true consumes the
        // scroll.
        scroll = Math.clamp(scroll - (int) Math.signum(deltaY), 0, Math.max(0, matches.size() - visibleRows()));
        return true;
    }
}
