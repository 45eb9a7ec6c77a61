/*
 * Searches players by name and lists the matches; tapping a row opens that player's ProfileScreen
 * with this screen as its parent. The search text lives in typed, so it survives initApp
 * recreating the widgets, while results, scroll and status stay as fields between rebuilds.
 * Drawing, clicks and scrolling all derive the rows from scroll, ROW_H and seven visible rows, so
 * they must change together.
 */
package cloud.pellavan.client;

import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Finds players by name and opens their profile.
 */
public class PlayerSearchScreen extends PhoneAppScreen {
    private static final int ROW_H = 20;

    private EditBox query;
    /**
     * Starts as an empty immutable list, so before any search the two-line placeholder shows.
     */
    private List<PhoneModels.Contact> results = List.of();
    private String status;
    private int scroll;
    private String typed = "";

    public PlayerSearchScreen(Screen parent) {
        super(Component.literal("Find people"), parent);
    }

    @Override
    protected void initApp() {
        query = new EditBox(font, sx(4), sy(10), 94, 16, Component.literal("Search"));
        query.setMaxLength(16);
        query.setHint(Component.literal("Player name"));
        query.setValue(typed);
        // Keeps typed in step with the box so the next initApp restores the same text.
        query.setResponder(v -> typed = v);
        addRenderableWidget(query);
        setInitialFocus(query);
        addRenderableWidget(PhoneButton.of(Component.literal("Find"),
                b -> search(), sx(100), sy(10), 36, 16));
    }

    private void search() {
        String q = query.getValue().trim();
        // Trimmed queries under two characters, such as " a ", show a message and never reach the
        // server.
        if (q.length() < 2) { status = "Type at least two characters."; return; }
        status = "Searching...";
        PhoneClient.searchPlayers(q, (list, error) -> {
            // On error the earlier results and scroll stay in place and only the status changes.
            if (error != null) { status = PhoneClient.describe(error); return; }
            results = list;
            scroll = 0;
            // A non-empty result clears status; an empty one sets a message, so the placeholder
            // never shows after a search.
            status = list.isEmpty() ? "Nobody here by that name." : null;
        });
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Either of these two key codes runs the search, but only while the search box has focus.
        if ((keyCode == 257 || keyCode == 335) && query != null && query.isFocused()) {
            search();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private int visibleRows() {
        // Fixed at seven rows; the scroll limit below depends on it.
        return Math.max(1, 7);
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (int i = 0; i < visibleRows(); i++) {
            int index = scroll + i;
            if (index >= results.size()) break;
            PhoneModels.Contact c = results.get(index);
            int x = sx(3);
            // Row i starts at sy(30 + 20 * i), for example sy(90) for the fourth row (i = 3).
            int y = sy(30 + i * ROW_H);
            boolean hovered = hit(mouseX, mouseY, x, y, 134, ROW_H - 2);
            if (hovered) g.fill(x, y, x + 134, y + ROW_H - 2, 0xFF2A3038);

            PhoneAvatars.draw(g, c.uuid(), c.name(), x + 2, y + 2, 14);
            g.drawString(font, font.plainSubstrByWidth(c.name(), 100),
                    x + 20, y + 5, hovered ? PhoneTheme.TEXT : 0xFFCCCCCC, false);
            // A green dot marks players who are online.
            if (c.online()) g.drawString(font, "•", x + 124, y + 5,
                    0xFF8FE08F, false);
        }

        // The status and the second placeholder line share one height, which works because only
        // one branch draws.
        if (status != null) {
            g.drawCenteredString(font, font.plainSubstrByWidth(status, 132),
                    sx(70), sy(176), PhoneTheme.TEXT_DIM);
        } else if (results.isEmpty()) {
            g.drawCenteredString(font, "Players who have", sx(70),
                    sy(166), PhoneTheme.TEXT_DIM);
            g.drawCenteredString(font, "used PellaVan", sx(70),
                    sy(176), PhoneTheme.TEXT_DIM);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (int i = 0; i < visibleRows(); i++) {
            int index = scroll + i;
            if (index >= results.size()) break;
            int x = sx(3);
            int y = sy(30 + i * ROW_H);
            if (hit(mouseX, mouseY, x, y, 134, ROW_H - 2)) {
                // Passes only the uuid; ProfileScreen fetches the rest itself.
                minecraft.setScreen(new ProfileScreen(this, results.get(index).uuid()));
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        // With 12 results the top index ranges from 0 to 5; any count up to seven leaves scroll at
        // 0.
        scroll = Math.clamp(scroll - (int) Math.signum(deltaY), 0,
                Math.max(0, results.size() - visibleRows()));
        return true;
    }
}
