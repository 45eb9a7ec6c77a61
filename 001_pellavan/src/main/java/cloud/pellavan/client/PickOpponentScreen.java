/*
 * Lets the player search for another player by name and challenge one of the listed players,
 * opening Connect4Screen with the match the server returns. Before anything is typed, the list is
 * seeded from the cached contacts, or from a contacts refresh when the cache is empty. A search
 * then replaces the list with the server's results. Drawing, click hit-testing and scrolling each
 * rebuild the same row layout from scroll, ROW_H and visibleRows, so a change to row placement has
 * to be made in all three.
 */
package cloud.pellavan.client;

import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Find a player to play against and start a game with them.
 */
public class PickOpponentScreen extends PhoneAppScreen {
    private static final int ROW_H = 20;

    private EditBox query;
    private List<PhoneModels.Contact> candidates = new ArrayList<>();
    private String status;
    private int scroll;
    private boolean busy; // guards against a double-tap starting two games
    /**
     * Mirrors the search box through its responder, so the text survives initApp creating a new
     * box.
     */
    private String typed = "";

    public PickOpponentScreen(Screen parent) {
        super(Component.literal("Challenge"), parent);
    }

    @Override
    protected void initApp() {
        query = new EditBox(font, sx(4), sy(10), 94, 16, Component.literal("Search"));
        query.setMaxLength(16);
        query.setHint(Component.literal("Player name"));
        query.setValue(typed);
        query.setResponder(v -> typed = v);
        addRenderableWidget(query);
        setInitialFocus(query);
        addRenderableWidget(PhoneButton.of(Component.literal("Find"),
                b -> search(), sx(100), sy(10), 36, 16));

        // Until something has been typed, offer the cached contacts.
        if (candidates.isEmpty() && typed.isEmpty()) {
            // Copied into a new list owned by this screen.
            candidates = new ArrayList<>(PhoneClient.cachedContacts());
            if (candidates.isEmpty()) {
                PhoneClient.refreshContacts((list, e) -> {
                    // Rechecks both conditions so that typed text or a search result that arrived
                    // first is not overwritten by the slower contacts refresh; on error the list
                    // simply stays empty.
                    if (e == null && typed.isEmpty() && candidates.isEmpty()) candidates = new ArrayList<>(list);
                });
            }
        }
    }

    private void search() {
        String q = query.getValue().trim();
        // Trimmed queries under two characters, including blank input, stop here with a message
        // and send no request.
        if (q.length() < 2) { status = "Type at least two characters."; return; }
        status = "Searching...";
        PhoneClient.searchPlayers(q, (list, error) -> {
            if (error != null) { status = PhoneClient.describe(error); return; }
            candidates = new ArrayList<>(list);
            scroll = 0;
            // A successful search returns the list to its top and clears the status, unless
            // nothing matched.
            status = list.isEmpty() ? "Nobody here by that name." : null;
        });
    }

    private void challenge(PhoneModels.Contact who) {
        // busy is set before the request and cleared in the callback on both outcomes, so taps
        // while a request is pending are dropped.
        if (busy) return;
        busy = true;
        status = "Starting game...";
        PhoneClient.startMatch(who.uuid(), (match, error) -> {
            busy = false;
            if (error != null) { status = PhoneClient.describe(error); return; }
            // Only reached without an error; the game screen receives this screen as its parent.
            minecraft.setScreen(new Connect4Screen(this, match));
        });
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // While the search box has focus, either of these two key codes runs the search and
        // consumes the key; anything else goes to the normal handling.
        if ((keyCode == 257 || keyCode == 335) && query != null && query.isFocused()) {
            search();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private int visibleRows() {
        // Always seven rows; this count feeds drawing, clicks and the scroll limit alike.
        return Math.max(1, 7);
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (int i = 0; i < visibleRows(); i++) {
            int index = scroll + i;
            if (index >= candidates.size()) break;
            var c = candidates.get(index);
            int x = sx(3);
            // Rows start 30 units down and sit ROW_H apart, so row i = 2 begins at sy(70); the hit
            // box is 2 units shorter, leaving a gap between rows.
            int y = sy(30 + i * ROW_H);
            boolean hovered = hit(mouseX, mouseY, x, y, 134, ROW_H - 2);
            if (hovered) g.fill(x, y, x + 134, y + ROW_H - 2, 0xFF2A3038);

            PhoneAvatars.draw(g, c.uuid(), c.name(), x + 2, y + 2, 14);
            g.drawString(font, font.plainSubstrByWidth(c.name(), 94),
                    x + 20, y + 5, hovered ? PhoneTheme.TEXT : 0xFFCCCCCC, false);
            if (c.online()) g.drawString(font, "•", x + 124, y + 5,
                    0xFF8FE08F, false);
        }

        // A status message replaces the empty-list hint; the hint shows only when there is neither
        // a status nor any candidate.
        if (status != null) {
            g.drawCenteredString(font, font.plainSubstrByWidth(status, 132),
                    sx(70), sy(180), PhoneTheme.TEXT_DIM);
        } else if (candidates.isEmpty()) {
            g.drawCenteredString(font, "Search for a player", sx(70),
                    sy(58), PhoneTheme.TEXT_DIM);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (int i = 0; i < visibleRows(); i++) {
            int index = scroll + i;
            if (index >= candidates.size()) break;
            int x = sx(3);
            int y = sy(30 + i * ROW_H);
            // Uses the same box as renderApp, so a click lands on the row that is drawn
            // highlighted.
            if (hit(mouseX, mouseY, x, y, 134, ROW_H - 2)) {
                challenge(candidates.get(index));
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        // Positive deltaY moves up one row. The upper bound is the candidate count minus seven,
        // never below zero: with 10 candidates scroll ranges from 0 to 3, and with 5 it stays at
        // 0.
        scroll = Math.clamp(scroll - (int) Math.signum(deltaY), 0,
                Math.max(0, candidates.size() - visibleRows()));
        // Reports the scroll as handled even when clamping leaves it unchanged.
        return true;
    }
}
