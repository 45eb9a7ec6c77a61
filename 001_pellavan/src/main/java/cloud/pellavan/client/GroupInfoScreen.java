/*
 * Shows a group conversation's members and lets the player rename the group, add or remove
 * members, or leave it. initApp decides once whether the current profile owns the group, and that
 * flag controls the name row, the remove markers and remove clicks. Each action sends a
 * PhoneClient request whose callback writes a line into status, which renderApp draws. The member
 * list is read from the conversation snapshot passed in; the scroll offset is shared by drawing,
 * clicking and the wheel.
 */
package cloud.pellavan.client;

import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Group settings: rename it, add and remove members, leave. Only the owner can
 * rename the group or remove members.
 */
public class GroupInfoScreen extends PhoneAppScreen {

    /**
     * Snapshot the screen was opened with; nothing here replaces it, so renames and member changes
     * made here do not show in the list or title.
     */
    private final PhoneModels.Conversation conversation;

    private EditBox addBox;
    private EditBox nameBox;
    /**
     * Last progress or result message, null until the first action; each callback overwrites it.
     */
    private String status;
    /**
     * Index of the first member row drawn, kept between 0 and members minus visible rows by
     * mouseScrolled.
     */
    private int scroll;

    private boolean isOwner;

    public GroupInfoScreen(Screen parent, PhoneModels.Conversation conversation) {
        super(Component.literal(conversation.name()), parent);
        this.conversation = conversation;
    }

    @Override
    protected void initApp() {
        PhoneModels.Profile me = PhoneApi.profile();
        // A missing profile counts as not the owner, so the owner-only controls stay hidden.
        isOwner = me != null && me.uuid().equals(conversation.ownerUuid());

        // Vertical position of the add-player row; the Leave button sits 18 below it at 188.
        int bottom = 170;

        if (isOwner) {
            // This owner-only row at y 10 is why renderApp starts the list at 28 for owners
            // instead of 12.
            nameBox = new EditBox(font, sx(4), sy(10), 96, 14, Component.literal("Name"));
            nameBox.setMaxLength(40);
            nameBox.setValue(conversation.name());
            addRenderableWidget(nameBox);
            addRenderableWidget(PhoneButton.of(Component.literal("Save"),
                    b -> rename(), sx(102), sy(10), 34, 14));
        }

        addBox = new EditBox(font, sx(4), sy(bottom), 96, 14, Component.literal("Username"));
        addBox.setMaxLength(16);
        addBox.setHint(Component.literal("Add player"));
        addRenderableWidget(addBox);
        addRenderableWidget(PhoneButton.of(Component.literal("+"), b -> addMember(), sx(102), sy(bottom), 34, 14));

        addRenderableWidget(PhoneButton.of(Component.literal("Leave group"),
                b -> leave(), sx(4), sy(bottom + 18), 132, 16));
    }

    private void rename() {
        // Blank or whitespace-only input is ignored and no request is sent.
        String name = nameBox.getValue().trim();
        if (name.isEmpty()) {
            return;
        }
        status = "Renaming...";
        // Success only changes the status; the stored conversation keeps its old name, so the list
        // and title still show it.
        PhoneClient.renameGroup(conversation.id(), name, (c, e) ->
                status = e != null ? PhoneClient.describe(e) : "Renamed - reopen to see it.");
    }

    private void addMember() {
        String name = addBox.getValue().trim();
        if (name.isEmpty()) {
            return;
        }
        status = "Adding " + name + "...";
        PhoneClient.addGroupMember(conversation.id(), name, (c, e) -> {
            // The name was captured when the request was sent, so the message shows what was
            // submitted even if the box was edited meanwhile.
            status = e != null ? PhoneClient.describe(e) : "Added " + name;
            // The box is cleared after both success and failure.
            addBox.setValue("");
        });
    }

    private void remove(PhoneModels.Member member) {
        status = "Removing " + member.name() + "...";
        PhoneClient.removeGroupMember(conversation.id(), member.uuid(), (c, e) ->
                status = e != null ? PhoneClient.describe(e) : "Removed " + member.name());
    }

    private void leave() {
        PhoneClient.leaveGroup(conversation.id(), (c, e) -> {
            if (e != null) {
                status = PhoneClient.describe(e);
            } else {
                // Out of the group: go straight back to the chat list.
                minecraft.setScreen(new ChatsScreen(null));
            }
        });
    }

    /**
     * Always 9 rows. Drawing, hit-testing and the scroll limit all use it, so they stay in step.
     */
    private int visibleRows() {
        return Math.max(1, 9);
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Gives 28 for the owner, below the name row, and 12 otherwise.
        int top = 8 + (isOwner ? 20 : 4);
        g.drawString(font, conversation.members().size() + " members",
                sx(4), sy(top), PhoneTheme.TEXT_DIM, false);

        for (int i = 0; i < visibleRows(); i++) {
            int index = scroll + i;
            if (index >= conversation.members().size()) {
                break;
            }
            PhoneModels.Member m = conversation.members().get(index);
            // Rows are 14 apart, starting 12 below the count line; for the owner, row i = 2 is at
            // 28 + 12 + 28 = 68.
            int y = sy(top + 12 + i * 14);
            PhoneAvatars.draw(g, m.uuid(), m.name(), sx(4), y, 10);
            g.drawString(font, font.plainSubstrByWidth(m.name(), 100), sx(17), y + 1,
                    m.online() ? PhoneTheme.TEXT : -5592406, false);
            // The owner's own row never gets a remove marker.
            if (isOwner && !m.uuid().equals(conversation.ownerUuid())) {
                boolean hovered = hit(mouseX, mouseY, sx(122), y, 12, 10);
                g.drawString(font, "x", sx(125), y + 1,
                        hovered ? -39322 : PhoneTheme.TEXT_DIM, false);
            }
        }

        if (status != null) {
            g.drawString(font, font.plainSubstrByWidth(status, 132),
                    sx(4), sy(156), PhoneTheme.TEXT_DIM, false);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (isOwner) {
            // Fixed at 28 because only the owner reaches this loop, and 28 is renderApp's top for
            // the owner.
            int top = 28;
            for (int i = 0; i < visibleRows(); i++) {
                int index = scroll + i;
                if (index >= conversation.members().size()) {
                    break;
                }
                PhoneModels.Member m = conversation.members().get(index);
                if (m.uuid().equals(conversation.ownerUuid())) {
                    continue;
                }
                int y = sy(top + 12 + i * 14);
                // Same 12 by 10 box at sx(122) that renderApp highlights as the x marker.
                if (hit(mouseX, mouseY, sx(122), y, 12, 10)) {
                    remove(m);
                    return true;
                }
            }
        }
        // Clicks that miss every marker go on to the normal widgets.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        int max = Math.max(0, conversation.members().size() - visibleRows());
        // Signum turns any wheel delta into one row. With 12 members the max is 3, so scrolling
        // down from 3 (deltaY -1) gives 4, which is clamped back to 3.
        scroll = Math.clamp(scroll - (int) Math.signum(deltaY), 0, max);
        return true;
    }
}
