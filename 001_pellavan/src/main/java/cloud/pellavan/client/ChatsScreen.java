/*
 * Lists the player's conversations on the phone. It loads them once through PhoneClient and draws
 * up to seven 22 px rows, each with an avatar or group icon, title, last-message preview and
 * unread badge. renderApp and mouseClicked use the same row geometry, so a click opens
 * ConversationScreen for the row drawn under the pointer, and the mouse wheel moves the list one
 * row per notch. status holds the loading or error text and is null once a non-empty list has
 * arrived.
 */
package cloud.pellavan.client;

import cloud.pellavan.map.Waypoint;
import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ChatsScreen extends PhoneAppScreen {
    private static final int ROW_H = 22;

    /**
     * Replaced as a whole by the load callback; until then the screen shows the "Loading..."
     * status.
     */
    private List<PhoneModels.Conversation> conversations = List.of();
    private String status = "Loading...";
    private int scroll;
    /**
     * initApp can run again when the screen is rebuilt, for example on resize or on return from a
     * child screen; this flag keeps the fetch to the first run, so returning from NewChatScreen
     * does not reload.
     */
    private boolean requestedInitialLoad;

    public ChatsScreen(Screen parent) {
        super(Component.literal("Messages"), parent);
    }

    @Override
    protected void initApp() {
        int bottom = 188;
        addRenderableWidget(PhoneButton.of(Component.literal("New chat"),
                b -> minecraft.setScreen(new NewChatScreen(this)), sx(4), sy(bottom), 64, 16));
        addRenderableWidget(PhoneButton.of(Component.literal("New group"),
                b -> minecraft.setScreen(new NewGroupScreen(this)), sx(72), sy(bottom), 64, 16));
        if (!requestedInitialLoad) {
            requestedInitialLoad = true;
            load();
        }
    }

    private void load() {
        // On error the status shows the described failure and the previous list is kept.
        PhoneClient.conversations((list, error) -> {
            if (error != null) {
                status = PhoneClient.describe(error);
            } else {
                conversations = list;
                status = list.isEmpty() ? "No chats yet" : null;
            }
        });
    }

    private int visibleRows() {
        // Always 7; renderApp, mouseClicked and mouseScrolled all size themselves from it.
        return Math.max(1, 7);
    }

    private static String describeBody(String body) {
        // Show shared places as a short label instead of the raw share token
        var shared = Waypoint.decodeShare(body);
        if (shared != null) {
            return "[place] " + shared.name();
        }
        return Waypoint.isShare(body) ? "[place]" : body;
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        PhoneModels.Profile me = PhoneApi.profile();
        // With no conversations only the status is drawn, and a null status falls back to "No
        // chats yet".
        if (conversations.isEmpty()) {
            g.drawCenteredString(font, status == null ? "No chats yet" : status,
                    sx(70), sy(38), PhoneTheme.TEXT_DIM);
            return;
        }
        for (int i = 0; i < visibleRows(); i++) {
            int index = scroll + i;
            if (index >= conversations.size()) {
                break;
            }
            PhoneModels.Conversation c = conversations.get(index);
            int x = sx(3);
            int y = sy(10 + i * ROW_H);
            boolean hovered = hit(mouseX, mouseY, x, y, 134, ROW_H - 2);
            if (hovered) {
                g.fill(x, y, x + 140 - 6, y + ROW_H - 2, 0xFF2A3038);
            }

            if (c.isGroup()) {
                PhoneTheme.texture(g, PhoneTheme.APP_MESSAGES, x + 2, y + 3, 12, 12, 16, 16, 0xFFFFFFFF);
            } else {
                // For one-to-one chats the other member is found from the player's own uuid, and a
                // null uuid is passed when no profile is loaded.
                PhoneModels.Member other = c.other(me == null ? null : me.uuid());
                if (other != null) {
                    PhoneAvatars.draw(g, other.uuid(), other.name(), x + 2, y + 3, 12);
                }
            }

            boolean unread = c.unread() > 0;
            String title = c.isGroup() ? c.name() + " (" + c.members().size() + ")" : c.name();
            // The title and preview lose 18 px of width when an unread badge takes the right end
            // of the row.
            int titleWidth = 104 - (unread ? 18 : 0);
            g.drawString(font, font.plainSubstrByWidth(title, titleWidth),
                    x + 18, y + 2, unread ? PhoneTheme.TEXT : 0xFFCCCCCC, false);
            // A non-empty last body takes precedence; otherwise a photo shows "[photo]", and an
            // empty preview draws nothing.
            String preview = c.lastBody() != null && !c.lastBody().isEmpty()
                    ? describeBody(c.lastBody())
                    : c.lastPhotoId() != null ? "[photo]" : "";
            if (!preview.isEmpty()) {
                g.drawString(font, font.plainSubstrByWidth(preview, titleWidth),
                        x + 18, y + 12, PhoneTheme.TEXT_DIM, false);
            }

            if (unread) {
                // Counts above 9 are shown as "9+" to keep the badge narrow.
                String badge = c.unread() > 9 ? "9+" : String.valueOf(c.unread());
                int bx = x + 140 - 22;
                g.fill(bx - 2, y + 6, bx + font.width(badge) + 3, y + 16, PhoneTheme.ACCENT);
                g.drawString(font, badge, bx + 1, y + 7, 0xFF101418, false);
            }
        }
        if (status != null) {
            g.drawString(font, font.plainSubstrByWidth(status, 132),
                    sx(4), sy(178), PhoneTheme.TEXT_DIM, false);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (int i = 0; i < visibleRows(); i++) {
            int index = scroll + i;
            if (index >= conversations.size()) {
                break;
            }
            int x = sx(3);
            int y = sy(10 + i * ROW_H);
            // Same box as in renderApp, so the clickable area matches the highlighted row.
            if (hit(mouseX, mouseY, x, y, 134, ROW_H - 2)) {
                minecraft.setScreen(new ConversationScreen(this, conversations.get(index)));
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        // With 10 conversations max is 3; with 7 or fewer it is 0. Each wheel event moves one row,
        // and a positive deltaY lowers scroll, moving toward the top of the list.
        int max = Math.max(0, conversations.size() - visibleRows());
        scroll = Math.clamp(scroll - (int) Math.signum(deltaY), 0, max);
        return true;
    }
}
