/*
 * Lists conversations as rows, each of which opens a CallScreen for that conversation when
 * clicked. The list is requested once per screen instance through PhoneClient.conversations, whose
 * callback replaces conversations and sets status. While a call is busy the list is hidden, a call
 * line and key hint show instead, Open call and Hang up buttons are added, and row clicks are
 * ignored. Drawing and clicking share ROW_H, visibleRows and scroll, so the hit boxes line up with
 * the drawn rows.
 */
package cloud.pellavan.client;

import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Calls: the one-tap call list. */
public class CallsScreen extends PhoneAppScreen {

    /**
     * Height of one row; every row's top and hit box derive from it.
     */
    private static final int ROW_H = 20;

    private List<PhoneModels.Conversation> conversations = List.of();
    /**
     * Shown until the load answers; set to null after a successful non-empty load.
     */
    private String status = "Loading...";
    private int scroll;
    /**
     * Guards the load so the rebuild after a hang-up does not request the list again.
     */
    private boolean requestedInitialLoad;

    public CallsScreen(Screen parent) {
        super(Component.literal("Calls"), parent);
    }

    @Override
    protected void initApp() {
        // The list is fetched once; rebuilds keep what is already loaded.
        if (PhoneCalls.isBusy()) {
            // Added only while busy, so hanging up and rebuilding removes both buttons.
            addRenderableWidget(PhoneButton.of(Component.literal("Open call"),
                    b -> openActiveCall(), sx(4), sy(188), 66, 16));
            addRenderableWidget(PhoneButton.of(Component.literal("Hang up"),
                    b -> {
                        PhoneCalls.hangUp();
                        rebuild();
                    }, sx(74), sy(188), 62, 16));
        }
        if (!requestedInitialLoad) {
            requestedInitialLoad = true;
            load();
        }
    }

    private void rebuild() {
        clearWidgets();
        init();
    }

    private void openActiveCall() {
        PhoneModels.Call current = PhoneCalls.call();
        if (current == null) return;
        // Finds the loaded conversation whose id matches the active call; if none is loaded, the
        // click does nothing.
        for (PhoneModels.Conversation c : conversations) {
            if (c.id() == current.conversationId()) {
                minecraft.setScreen(new CallScreen(this, c));
                return;
            }
        }
    }

    /**
     * On error the status takes the described message and the list stays as it was.
     */
    private void load() {
        PhoneClient.conversations((list, error) -> {
            if (error != null) {
                status = PhoneClient.describe(error);
            } else {
                conversations = list;
                // An empty list gets a hint instead of null, so the empty view explains itself.
                status = list.isEmpty() ? "Nobody to call yet - add someone in Messages." : null;
            }
        });
    }

    private int visibleRows() {
        // (184 - 10) / 20 = 8 rows; never fewer than one.
        return Math.max(1, (184 - 10) / ROW_H);
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        PhoneModels.Profile me = PhoneApi.profile();

        // While busy only the call line and key hint are drawn, and the list is skipped.
        if (PhoneCalls.isBusy()) {
            String line = switch (PhoneCalls.state()) {
                case RINGING_OUT -> "Calling " + PhoneCalls.peerName() + "...";
                case RINGING_IN -> PhoneCalls.peerName() + " is calling";
                case CONNECTED -> "On call with " + PhoneCalls.peerName();
                default -> "";
            };
            g.drawCenteredString(font, font.plainSubstrByWidth(line, 132), sx(70), sy(12), PhoneTheme.ACCENT);
            g.drawCenteredString(font,
                    PhoneKeys.callHint(PhoneCalls.state() == PhoneCalls.State.RINGING_IN),
                    sx(70), sy(24), PhoneTheme.TEXT_DIM);
            return;
        }

        if (conversations.isEmpty()) {
            // An empty list shows status, such as "Loading..." or an error, at the top.
            g.drawCenteredString(font, status == null ? "Nobody to call yet" : status,
                    sx(70), sy(38), PhoneTheme.TEXT_DIM);
            return;
        }

        for (int i = 0; i < visibleRows(); i++) {
            // Rows begin at scroll, so scroll 3 shows conversations 3 to 10.
            int index = scroll + i;
            if (index >= conversations.size()) break;
            PhoneModels.Conversation c = conversations.get(index);
            int x = sx(3), y = sy(10 + i * ROW_H);
            // The hover box is 134 wide and 18 tall, matching the hit test in mouseClicked.
            boolean hovered = hit(mouseX, mouseY, x, y, 140 - 6, ROW_H - 2);
            if (hovered) g.fill(x, y, x + 140 - 6, y + ROW_H - 2, 0xFF2A3038);

            if (c.isGroup()) {
                PhoneTheme.texture(g, PhoneTheme.APP_CALLS, x + 2, y + 2, 12, 12, 16, 16, 0xFFFFFFFF);
            } else {
                PhoneModels.Member other = c.other(me == null ? null : me.uuid());
                if (other != null) PhoneAvatars.draw(g, other.uuid(), other.name(), x + 2, y + 2, 12);
            }
            // Groups add their member count, such as "Team (4)".
            String label = c.isGroup() ? c.name() + " (" + c.members().size() + ")" : c.name();
            g.drawString(font, font.plainSubstrByWidth(label, 100), x + 18, y + 2,
                    hovered ? PhoneTheme.TEXT : 0xFFCCCCCC, false);
            g.drawString(font, "call", x + 140 - 26, y + 2,
                    hovered ? PhoneTheme.ACCENT : PhoneTheme.TEXT_DIM, false);
        }

        // Status drawn below the rows when the list is non-empty.
        if (status != null) {
            g.drawString(font, font.plainSubstrByWidth(status, 132),
                    sx(4), sy(176), PhoneTheme.TEXT_DIM, false);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Row clicks are ignored during a call so a second call cannot be opened from the list.
        if (!PhoneCalls.isBusy()) {
            for (int i = 0; i < visibleRows(); i++) {
                int index = scroll + i;
                if (index >= conversations.size()) break;
                int x = sx(3), y = sy(10 + i * ROW_H);
                if (hit(mouseX, mouseY, x, y, 140 - 6, ROW_H - 2)) {
                    minecraft.setScreen(new CallScreen(this, conversations.get(index)));
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        // Largest useful scroll: 12 conversations with 8 rows visible gives 4.
        int max = Math.max(0, conversations.size() - visibleRows());
        // Moves one row per scroll event against deltaY, so scrolling up heads toward the first
        // row, kept within 0 and max.
        scroll = Math.clamp(scroll - (int) Math.signum(deltaY), 0, max);
        return true;
    }
}
