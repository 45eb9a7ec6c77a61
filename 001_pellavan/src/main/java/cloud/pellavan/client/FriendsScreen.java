package cloud.pellavan.client;

import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Friends: requests you got, your friends, and requests you sent.
 *
 * One box adds a friend; a request you got is one tap from being a friend.
 */
public class FriendsScreen extends PhoneAppScreen {

    private static final int ROW_H = 16;

    /** One line in the list - the header doubles as a divider between groups. */
    private record Row(String header, PhoneModels.Friend person, Kind kind) {
        static Row header(String text) {
            return new Row(text, null, Kind.HEADER);
        }

        static Row of(PhoneModels.Friend person, Kind kind) {
            return new Row(null, person, kind);
        }

        boolean isHeader() {
            return kind == Kind.HEADER;
        }
    }

    private enum Kind { HEADER, FRIEND, INCOMING, OUTGOING }

    private PhoneModels.Friends data = PhoneModels.Friends.empty();
    private List<Row> rows = List.of();

    private EditBox addBox;
    private String status;
    private int scroll;
    /**
     * initApp runs again on every rebuild. Only the first run fetches; later ones draw the data
     * already held.
     */
    private boolean requestedInitialLoad;
    private String pendingUsername = "";

    public FriendsScreen(Screen parent) {
        super(Component.literal("Friends"), parent);
    }

    @Override
    protected void initApp() {
        // With LIST_TOP 10 and 9 rows of 16, the add box sits at 10 + 144 + 16 = 170, and the
        // buttons sit 18 below it.
        int bottom = LIST_TOP + visibleRows() * ROW_H + 16;

        addBox = new EditBox(font, sx(4), sy(bottom), 132, 14, Component.literal("Username"));
        addBox.setMaxLength(16);
        addBox.setHint(Component.literal("Add by username"));
        addBox.setValue(pendingUsername);
        addRenderableWidget(addBox);

        addRenderableWidget(PhoneButton.of(Component.literal("Add"), b -> sendRequest(),
                sx(4), sy(bottom + 18), 64, 16));
        addRenderableWidget(PhoneButton.of(Component.literal("Refresh"), b -> refresh(),
                sx(72), sy(bottom + 18), 64, 16));

        if (!requestedInitialLoad) {
            requestedInitialLoad = true;
            refresh();
        }
    }

    private void rebuild() {
        if (addBox != null) {
            // init creates a fresh EditBox, so the typed text is carried across the rebuild here.
            pendingUsername = addBox.getValue();
        }
        clearWidgets();
        init();
    }

    private void refresh() {
        status = "Refreshing...";
        PhoneClient.run(PhoneApi::friends, (result, error) -> {
            if (error != null) {
                status = PhoneClient.describe(error);
            } else {
                data = result;
                status = null;
            }
            // This runs on errors too, so the rows still reflect the last good data and the scroll
            // is re-clamped.
            layout();
            rebuild();
        });
    }

    /** Rebuild the row list from the data, grouped by what needs doing. */
    private void layout() {
        List<Row> out = new ArrayList<>();
        if (!data.incoming().isEmpty()) {
            out.add(Row.header("Wants to be friends"));
            for (PhoneModels.Friend f : data.incoming()) {
                out.add(Row.of(f, Kind.INCOMING));
            }
        }
        if (!data.friends().isEmpty()) {
            out.add(Row.header("Friends"));
            for (PhoneModels.Friend f : data.friends()) {
                out.add(Row.of(f, Kind.FRIEND));
            }
        }
        if (!data.outgoing().isEmpty()) {
            out.add(Row.header("Asked"));
            for (PhoneModels.Friend f : data.outgoing()) {
                out.add(Row.of(f, Kind.OUTGOING));
            }
        }
        rows = out;
        // The scroll is clamped so a shorter list never leaves a blank page. For example, 12 rows
        // with 9 visible gives a maximum of 3.
        scroll = Math.max(0, Math.min(scroll, Math.max(0, rows.size() - visibleRows())));
    }

    private void sendRequest() {
        String name = addBox.getValue().trim();
        if (name.isEmpty()) {
            return;
        }
        status = "Looking up " + name + "...";
        // Adding is two calls: the name is first resolved to a contact, then followed.
        PhoneClient.addContact(name, (contact, error) -> {
            if (error != null) {
                status = PhoneClient.describe(error);
                rebuild();
                return;
            }
            // follow() sends the friend request.
            PhoneClient.run(() -> PhoneApi.follow(contact.uuid()), (ok, followError) -> {
                status = followError != null
                        ? PhoneClient.describe(followError)
                        : "Asked " + contact.name();
                if (followError == null) {
                    // The box is cleared only on success, so a failed name stays there for another
                    // try.
                    pendingUsername = "";
                    if (addBox != null) {
                        addBox.setValue("");
                    }
                    // refresh rebuilds by itself once its answer arrives.
                    refresh();
                } else {
                    rebuild();
                }
            });
        });
    }

    private void act(Kind kind, PhoneModels.Friend person) {
        UUID uuid = person.uuid();
        switch (kind) {
            case FRIEND -> {
                status = "Removing...";
                PhoneClient.run(() -> PhoneApi.removeFriend(uuid),
                        (ok, error) -> after(error, "Removed " + person.name()));
            }
            case INCOMING -> {
                status = "Accepting " + person.name() + "...";
                PhoneClient.run(() -> PhoneApi.acceptFriend(uuid),
                        (ok, error) -> after(error, person.name() + " is now a friend"));
            }
            case OUTGOING -> {
                status = "Cancelling...";
                // Cancelling a sent request uses the same removeFriend call as unfriending; only
                // the message differs.
                PhoneClient.run(() -> PhoneApi.removeFriend(uuid),
                        (ok, error) -> after(error, "Cancelled"));
            }
            // Header rows carry no action.
            default -> { }
        }
    }

    private void decline(PhoneModels.Friend person) {
        status = "Declining...";
        PhoneClient.run(() -> PhoneApi.declineFriend(person.uuid()),
                (ok, error) -> after(error, "Declined"));
    }

    /**
     * Success refetches the lists. Failure only rebuilds, so the current rows stay until the next
     * refresh.
     */
    private void after(Throwable error, String message) {
        if (error != null) {
            status = PhoneClient.describe(error);
            rebuild();
            return;
        }
        status = message;
        refresh();
    }

    /** An absolute screen-space hit box - the row and its buttons have to agree. */
    private record Rect(int x, int y, int w, int h) { }

    private int rowX() {
        return sx(3);
    }

    private int rowY(int visibleIndex) {
        return sy(LIST_TOP + visibleIndex * ROW_H);
    }

    /** The whole clickable row - opening a profile. The buttons sit on top. */
    private Rect rowRect(int visibleIndex) {
        // This is the same 134×14 box that the hover highlight in renderApp fills.
        return new Rect(rowX(), rowY(visibleIndex), 134, ROW_H - 2);
    }

    /**
     * One row button, counted from the right ({@code 0} is nearest the edge).
     * Buttons lay out leftwards at a fixed pitch.
     */
    private Rect actionRect(int visibleIndex, int slotFromRight) {
        int width = 20;
        int pitch = 22;
        int right = rowX() + 140 - 8;
        return new Rect(right - (slotFromRight + 1) * pitch, rowY(visibleIndex) + 2, width, 10);
    }

    private boolean hits(double mouseX, double mouseY, Rect r) {
        return hit(mouseX, mouseY, r.x(), r.y(), r.w(), r.h());
    }

    private static final int LIST_TOP = 10;

    private int visibleRows() {
        // This is always 9, and the list area and the add box's position are derived from it.
        return Math.max(1, 9);
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // This also shows before the first refresh completes, because rows start empty.
        if (rows.isEmpty()) {
            g.drawCenteredString(font, "No friends yet", sx(70), sy(LIST_TOP + 28), PhoneTheme.TEXT_DIM);
            g.drawCenteredString(font, "Add someone below", sx(70), sy(LIST_TOP + 40), PhoneTheme.TEXT_DIM);
        }

        int visible = visibleRows();
        for (int i = 0; i < visible; i++) {
            int index = scroll + i;
            if (index >= rows.size()) {
                break;
            }
            Row row = rows.get(index);
            int x = rowX();
            int y = rowY(i);

            if (row.isHeader()) {
                g.drawString(font, row.header(), x + 2, y + 5, PhoneTheme.TEXT_DIM, false);
                // The divider ends at rowX + 132, the same right edge as the buttons.
                g.fill(x + 2, y + ROW_H - 3, x + 140 - 8, y + ROW_H - 2, 0xFF_2A3038);
                continue;
            }

            boolean hovered = hit(mouseX, mouseY, x, y, 134, ROW_H - 2);
            if (hovered) {
                g.fill(x, y, x + 134, y + ROW_H - 2, 0xFF_2A3038);
            }
            PhoneAvatars.draw(g, row.person().uuid(), row.person().name(), x + 2, y + 2, 10);

            // The name plate, near the row's edge but never through the buttons.
            // Incoming shows two, so it reserves more room than the others.
            int actionWidth = row.kind() == Kind.INCOMING ? 46 : 26;
            g.drawString(font, font.plainSubstrByWidth(row.person().name(), 116 - actionWidth),
                    x + 16, y + 4, PhoneTheme.TEXT, false);

            switch (row.kind()) {
                case FRIEND -> drawAction(g, mouseX, mouseY, actionRect(i, 0), "-", 0xFF_4A5058);
                case INCOMING -> {
                    // Accept sits left of decline.
                    drawAction(g, mouseX, mouseY, actionRect(i, 1), "Yes", PhoneTheme.ACCENT);
                    drawAction(g, mouseX, mouseY, actionRect(i, 0), "No", 0xFF_4A5058);
                }
                case OUTGOING -> drawAction(g, mouseX, mouseY, actionRect(i, 0), "x", 0xFF_4A5058);
                default -> { }
            }
        }

        if (status != null) {
            g.drawCenteredString(font, font.plainSubstrByWidth(status, 132),
                    sx(70), sy(156), PhoneTheme.TEXT_DIM);
        }
    }

    private void drawAction(GuiGraphics g, int mouseX, int mouseY, Rect r, String label, int colour) {
        boolean hovered = hits(mouseX, mouseY, r);
        // When not hovered, the button keeps its colour but with alpha set to 0xA0.
        g.fill(r.x(), r.y(), r.x() + r.w(), r.y() + r.h(), hovered ? colour : (colour & 0x00_FFFFFF) | 0xA0_000000);
        g.drawCenteredString(font, label, r.x() + r.w() / 2, r.y() + 3, 0xFF_FFFFFF);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int visible = visibleRows();
        for (int i = 0; i < visible; i++) {
            int index = scroll + i;
            if (index >= rows.size()) {
                break;
            }
            Row row = rows.get(index);
            if (row.isHeader()) {
                continue;
            }

            // Incoming requests have two buttons: accept and decline.
            if (row.kind() == Kind.INCOMING) {
                // Slot 1 is accept and slot 0 is decline, matching the order in which renderApp
                // draws them.
                if (hits(mouseX, mouseY, actionRect(i, 1))) {
                    act(Kind.INCOMING, row.person());
                    return true;
                }
                if (hits(mouseX, mouseY, actionRect(i, 0))) {
                    decline(row.person());
                    return true;
                }
            } else if (hits(mouseX, mouseY, actionRect(i, 0))) {
                act(row.kind(), row.person());
                return true;
            }

            // Anywhere else on the row opens their profile.
            if (hits(mouseX, mouseY, rowRect(i))) {
                minecraft.setScreen(new ProfileScreen(this, row.person().uuid()));
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        int max = Math.max(0, rows.size() - visibleRows());
        // Each notch moves one row, and the maximum is rows − 9, so the last page stays full.
        scroll = (int) Math.max(0, Math.min(max, scroll - Math.signum(deltaY)));
        return true;
    }
}
