/*
 * Shows one chat thread, either a conversation (group or direct) or a bare contact thread, and
 * lets the user send text, library photos and emoji. initApp builds the compose bar and header
 * buttons, registers this screen for realtime messages on its thread, marks the thread read, then
 * calls load, whose reply replaces the message list; send, sendPhoto and onRealtimeMessage append
 * to that same list. renderApp draws the list newest-first from the bottom up and records where
 * photo thumbnails and unsaved waypoint cards landed, and mouseClicked tests clicks against those
 * records from the last frame. onClose and removed both drop the realtime registration.
 */
package cloud.pellavan.client;

import cloud.pellavan.map.Waypoint;
import cloud.pellavan.map.Waypoints;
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

/** The chat thread: messages above, the compose bar pinned to the bottom. */
public class ConversationScreen extends PhoneAppScreen {

    /** A conversation or a contact — exactly one is set. */
    private final PhoneModels.Conversation conversation;
    /**
     * Null whenever the conversation constructor was used.
     */
    private final PhoneModels.Contact contact;
    /**
     * Worked out once in the constructor; renderApp only trims it to the width left over.
     */
    private final String title;
    /**
     * Kept in server order, oldest first; renderApp walks it from the end.
     */
    private final List<PhoneModels.Message> messages = new ArrayList<>();
    // Photo chat messages: thumbnail row -> tap to view.
    private static final int PHOTO_W = 80, PHOTO_H = 45;
    // Y of the divider line under the header.
    private static final int HEADER_BOTTOM = 22;
    /**
     * Holds the top-left corner of a drawn thumbnail; its size is always PHOTO_W by PHOTO_H.
     */
    private record PhotoHit(int x, int y, PhoneModels.Message message) {}
    /**
     * Cleared and refilled by every renderApp, so a click only hits what the previous frame
     * actually drew.
     */
    private final List<PhotoHit> photoHits = new ArrayList<>();
    private record WaypointHit(int x, int y, int w, int h, Waypoint waypoint) {}
    /**
     * Only cards whose waypoint is not already saved get an entry, so saved cards ignore clicks.
     */
    private final List<WaypointHit> waypointHits = new ArrayList<>();
    private EditBox input;
    /**
     * While non-null, renderApp shows this note instead of the messages; load's callback clears it
     * or replaces it with the error.
     */
    private String status = "Loading...";
    private final EmojiPicker emoji = new EmojiPicker();

    public ConversationScreen(Screen parent, PhoneModels.Conversation conversation) {
        super(Component.literal(conversation.name()), parent);
        this.conversation = conversation;
        this.contact = null;
        // For example, a group named "Team" with three members is titled "Team (3)".
        this.title = conversation.isGroup()
                ? conversation.name() + " (" + conversation.members().size() + ")"
                : conversation.name();
    }

    /**
     * A contact-only thread gets no call button, since calls need a conversation id.
     */
    public ConversationScreen(Screen parent, PhoneModels.Contact contact) {
        super(Component.literal(contact.name()), parent);
        this.conversation = null;
        this.contact = contact;
        this.title = contact.name();
    }

    private boolean isGroup() { return conversation != null && conversation.isGroup(); }

    @Override
    protected void initApp() {
        // The compose row sits below the message area, which ends at 182.
        int y = 188;
        input = new EditBox(font, sx(4), sy(y), 62, 16, Component.literal("Message"));
        input.setMaxLength(1000);
        input.setHint(Component.literal("Message"));
        addRenderableWidget(input);
        // Focus starts in the text box so typing and Enter go straight to sending.
        setInitialFocus(input);
        // The picker is drawn in renderApp and its clicks are taken in mouseClicked.
        addRenderableWidget(PhoneButton.of(Component.literal(":)"),
                btn -> emoji.toggle(), sx(68), sy(y), 16, 16));
        // Photo = a picker of your own library.
        addRenderableWidget(PhoneButton.of(Component.literal("+"),
                btn -> minecraft.setScreen(new PhotoPickerScreen(this, this::sendPhoto)), sx(84), sy(y), 16, 16));
        addRenderableWidget(PhoneButton.of(Component.literal("Send"),
                btn -> send(), sx(102), sy(y), 34, 16));
        // On a group: i opens the group info.
        if (isGroup()) {
            // Placed top right; renderApp gives up 17 columns of title width for it.
            addRenderableWidget(PhoneButton.of(Component.literal("i"),
                    btn -> minecraft.setScreen(new GroupInfoScreen(this, conversation)),
                    sx(125), sy(9), 11, 11));
        }
        // Calls need a conversation to ring.
        if (conversation != null) {
            // Placed top left, which is why renderApp starts the title at 16 instead of 4 for
            // conversations.
            addRenderableWidget(PhoneButton.of(Component.literal("\u260E"),
                    btn -> minecraft.setScreen(new CallScreen(this, conversation)),
                    sx(3), sy(9), 11, 11));
        }
        // Watching this thread also clears its unread mark.
        if (conversation != null) {
            // The listener is dropped again in onClose and removed.
            PhoneClient.setActiveConversationId(conversation.id(), this::onRealtimeMessage);
            PhoneClient.markConversationRead(conversation.id());
            // A direct thread also drops its sender's toasts and badge, as markRead does.
            if (!isGroup()) PhoneNotifications.clearFor(conversation.other(
                    PhoneApi.profile() == null ? null : PhoneApi.profile().uuid()).uuid());
        } else {
            // A contact thread is keyed by the contact's uuid rather than a conversation id.
            PhoneClient.setActiveConversation(contact.uuid(), this::onRealtimeMessage);
            PhoneClient.markRead(contact.uuid());
        }
        // load's reply replaces the whole list, so a realtime message appended before it returns
        // survives only if the server's list includes it.
        load();
    }

    /** Sends a chosen library photo as a message. */
    private void sendPhoto(String photoId) {
        // A null id sends nothing.
        if (photoId == null) return;
        // On success the server's copy is appended without an id check; onRealtimeMessage later
        // skips the same id if it arrives.
        PhoneClient.Callback<PhoneModels.Message> cb = (message, error) -> {
            if (error != null) status = PhoneClient.describe(error);
            else { status = null; messages.add(message); }
        };
        // A photo message goes out with empty text, which is why renderApp skips empty bodies.
        if (conversation != null)
            PhoneClient.sendToConversation(conversation.id(), "", photoId, cb);
        else
            PhoneClient.send(contact.uuid(), "", photoId, cb);
    }

    private void load() {
        PhoneClient.Callback<List<PhoneModels.Message>> cb = (list, error) -> {
            if (error != null) {
                status = PhoneClient.describe(error);
            } else {
                status = null;
                messages.clear();
                messages.addAll(list);
            }
        };
        // Both paths share the same callback, so either fetch fills the list the same way.
        if (conversation != null) PhoneClient.conversationMessages(conversation.id(), cb);
        else PhoneClient.thread(contact.uuid(), cb);
    }

    /** A message arrived for whichever thread this screen is watching.
     *  Ignore anything that isn't part of this thread; dedupe by id. */
    private void onRealtimeMessage(PhoneModels.Message message) {
        PhoneModels.Profile me = PhoneApi.profile();
        // Without our own profile a contact thread can't be matched, so every realtime message is
        // dropped until it is known.
        if (me == null) return;
        boolean inThisThread;
        if (conversation != null) {
            inThisThread = message.conversationId() != null
                    && message.conversationId() == conversation.id();
        } else {
            // A contact thread takes messages in either direction between us and the contact, and
            // nothing else.
            inThisThread =
                    (message.fromUuid().equals(me.uuid()) && message.toUuid().equals(this.contact.uuid()))
                 || (message.fromUuid().equals(this.contact.uuid()) && message.toUuid().equals(me.uuid()));
        }
        if (!inThisThread) return;
        // Linear scan by id; a message already appended by send or load is not added twice.
        for (PhoneModels.Message existing : messages) {
            if (existing.id() == message.id()) return;
        }
        messages.add(message);
    }

    /** Group bubbles show the sender's name when the member list carries it. */
    private String senderName(UUID uuid) {
        if (conversation != null) {
            for (PhoneModels.Member m : conversation.members()) {
                if (m.uuid().equals(uuid)) return m.name();
            }
        }
        // Falls back to the first eight characters of the uuid, for example "123e4567-e89b-..."
        // shows as "123e4567".
        return uuid.toString().substring(0, 8);
    }

    private void send() {
        // Surrounding whitespace is dropped, so a blank message sends nothing.
        String text = input.getValue().trim();
        if (text.isEmpty()) return;
        // The box is cleared before the reply, so on failure the typed text is gone and only the
        // status shows the error.
        input.setValue("");
        PhoneClient.Callback<PhoneModels.Message> cb = (message, error) -> {
            if (error != null) {
                status = PhoneClient.describe(error);
            } else {
                status = null;
                messages.add(message);
            }
        };
        if (conversation != null) PhoneClient.sendToConversation(conversation.id(), text, null, cb);
        else PhoneClient.send(contact.uuid(), text, null, cb);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // 257 and 335 are GLFW's Enter and keypad Enter; they only send while the text box has
        // focus.
        if ((keyCode == 257 || keyCode == 335) && input != null && input.isFocused()) {
            send();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The call button occupies the far left; groups add the info button
        // on the right, so the name gives up those columns.
        int titleLeft = conversation != null ? 16 : 4;
        // 140 is the phone's width; the right margin grows to 17 when the group info button is
        // present.
        int titleRight = 140 - (isGroup() ? 17 : 4);
        g.fill(sx(0), sy(HEADER_BOTTOM), sx(140), sy(HEADER_BOTTOM) + 1, 0xFF2A3038);
        // A call already in progress shows on the header; the title yields the space.
        String callNote = PhoneCalls.isBusy() ? "on call" : null;
        if (callNote != null) {
            // The note is right-aligned at the title's right edge, then the title loses its width
            // plus a 3-pixel gap.
            g.drawString(font, callNote, sx(titleRight - font.width(callNote)), sy(11),
                    PhoneTheme.ACCENT, false);
            titleRight -= font.width(callNote) + 3;
        }
        // DM headers show the contact's head beside the name.
        if (!isGroup()) {
            // A direct conversation shows the member who isn't us; a contact thread uses the
            // contact itself.
            UUID face = contact != null ? contact.uuid() : conversation.other(
                    PhoneApi.profile() == null ? null : PhoneApi.profile().uuid()).uuid();
            String faceName = contact != null ? contact.name() : conversation.name();
            PhoneAvatars.draw(g, face, faceName, sx(titleLeft), sy(10), 9);
            // Twelve columns are held back for the 9-pixel head and its gap, matching the text
            // offset of 11.
            g.drawString(font, font.plainSubstrByWidth(title, titleRight - titleLeft - 12),
                    sx(titleLeft + 11), sy(11), PhoneTheme.TEXT, false);
        } else {
            g.drawCenteredString(font, font.plainSubstrByWidth(title, titleRight - titleLeft),
                    sx((titleLeft + titleRight) / 2), sy(11), PhoneTheme.TEXT);
        }

        // Returning here also skips the emoji picker while loading or after an error.
        if (status != null) {
            g.drawCenteredString(font, font.plainSubstrByWidth(status, 132),
                    sx(70), sy(28), PhoneTheme.TEXT_DIM);
            return;
        }

        // Lay messages out bottom-up, newest anchored above the compose bar.
        PhoneModels.Profile me = PhoneApi.profile();
        // Messages fill the band from 24, just under the header divider, down to 182 above the
        // compose bar.
        int bottom = 182, top = 24;
        g.enableScissor(sx(0), sy(top), sx(140), sy(bottom + 4));
        photoHits.clear();
        waypointHits.clear();
        int y = bottom;
        // Each item moves y upward by its own height; once one no longer fits, the break stops the
        // walk and older messages stay hidden.
        for (int i = messages.size() - 1; i >= 0 && y > top; i--) {
            PhoneModels.Message m = messages.get(i);
            boolean mine = me != null && m.sentBy(me.uuid());
            // Own messages sit on the right in their own tint; group
            // messages from others carry the sender's name.
            int colour = mine ? 0xFF9FD5FF : 0xFFEEEEEE;
            // The photo sits below its caption.
            if (m.hasPhoto()) {
                // A thumbnail takes its height plus a 3-pixel gap, 45 + 3 = 48.
                int dy = PHOTO_H + 3;
                if (y - dy < top) break;
                y -= dy;
                // Our own photos sit flush right, from 135 - 80 = 55 to 135.
                int px = mine ? sx(135 - PHOTO_W) : sx(5);
                int py = sy(y);
                g.fill(px, py, px + PHOTO_W, py + PHOTO_H, 0xFF1A1F26);
                if (m.isClip()) {
                    // Clips show a glyph; tapping plays them.
                    g.drawCenteredString(font, "\u25B6 clip", px + PHOTO_W / 2,
                            py + PHOTO_H / 2 - 4, PhoneTheme.ACCENT);
                } else {
                    PhoneImages.Texture tex = PhoneImages.get(m.photoId(), m.photoUrl());
                    if (tex == null) {
                        g.drawCenteredString(font, "...", px + PHOTO_W / 2, py + PHOTO_H / 2 - 4, PhoneTheme.TEXT_DIM);
                    } else {
                        // Fill the box, crop the overflow.
                        float scale = Math.max((float) PHOTO_W / tex.width(), (float) PHOTO_H / tex.height());
                        // Scaling by the larger ratio covers the box: a 100x100 image scales by
                        // max(0.8, 0.45) = 0.8 to 80x80, offset (45 - 80) / 2 = -17 vertically and
                        // cropped by the inner scissor.
                        int dw = Math.max(1, (int) (tex.width() * scale));
                        int dh = Math.max(1, (int) (tex.height() * scale));
                        // GuiGraphics keeps scissors on a stack, so disabling this one restores
                        // the message-area clip.
                        g.enableScissor(px, py, px + PHOTO_W, py + PHOTO_H);
                        g.blit(tex.location(), px + (PHOTO_W - dw) / 2, py + (PHOTO_H - dh) / 2,
                                dw, dh, 0, 0, tex.width(), tex.height(), tex.width(), tex.height());
                        g.disableScissor();
                    }
                }
                // Recorded even while the image is still loading, so the box is clickable before
                // the texture arrives.
                photoHits.add(new PhotoHit(px, py, m));
            }

            // A shared waypoint is its own little card.
            cloud.pellavan.map.Waypoint shared = cloud.pellavan.map.Waypoint.decodeShare(m.body());
            // A body that decodes as a shared waypoint is shown only as the card; the continue
            // skips its text.
            if (shared != null) {
                int cardW = 126, cardH = 26;
                // The card needs 26 + 3 = 29 rows; if they aren't free the walk ends here.
                if (y - (cardH + 3) < top) break;
                y -= cardH + 3;
                int cx = mine ? sx(135) - cardW : sx(5);
                int cy = sy(y);
                g.fill(cx, cy, cx + cardW, cy + cardH, 0xFF1A1F26);
                // A 3-pixel stripe in the waypoint's own colour marks the card's left edge.
                g.fill(cx, cy, cx + 3, cy + cardH, shared.colour());
                g.drawString(font, font.plainSubstrByWidth(shared.name(), cardW - 40),
                        cx + 7, cy + 4, PhoneTheme.TEXT, false);
                g.drawString(font, shared.x() + ", " + shared.y() + ", " + shared.z(),
                        cx + 7, cy + 15, PhoneTheme.TEXT_DIM, false);
                // Whether it is already saved is decided by list membership, so it rests on
                // Waypoint's equality.
                boolean have = cloud.pellavan.map.Waypoints.all().contains(shared);
                String action = have ? "Saved" : "Save";
                int aw = font.width(action);
                g.drawString(font, action, cx + cardW - aw - 5, cy + 9,
                        have ? PhoneTheme.TEXT_DIM : PhoneTheme.ACCENT, false);
                if (!have) waypointHits.add(new WaypointHit(cx, cy, cardW, cardH, shared));
                continue;
            }

            // Rich-text formatting survives into chat threads.
            if (m.body().isEmpty()) continue;
            // Photo-only messages have an empty body and already stopped at the check above.
            String body = m.body();
            if (isGroup() && !mine) {
                // Group lines need the sender stitched in before wrap.
                body = senderName(m.fromUuid()) + ": " + body;
            }
            int maxW = 126;
            java.util.List<String> lines = RichTextRenderer.wrap(font, body, maxW);
            int lineH = 9;
            // Two wrapped lines take 2 * 9 + 3 = 21 rows.
            int blockH = lines.size() * lineH + 3;
            if (y - blockH < top) break;
            y -= blockH;
            for (int li = 0; li < lines.size(); li++) {
                String line = lines.get(li);
                int lw = RichTextRenderer.width(font, line);
                // Each wrapped line is right-aligned on its own for our messages, so lines of a
                // block end at the same edge.
                int lx = mine ? sx(135) - lw : sx(5);
                RichTextRenderer.draw(g, font, line, lx,
                        sy(y + li * lineH), colour, false, maxW);
            }
        }
        // Closes the message-area clip opened before the loop.
        g.disableScissor();
        // Drawn after the scissor so the picker can overhang the message area.
        emoji.render(g, sx(4), sy(186), mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // While the picker is open every click is consumed, even outside it; a picked emoji goes
        // on the end of the text.
        if (emoji.isOpen()) {
            String picked = emoji.click(sx(4), sy(186), mouseX, mouseY);
            if (picked != null) {
                input.setValue(input.getValue() + picked);
                setFocused(input);
            }
            return true;
        }
        // Saving adds the waypoint at once; the next frame draws the card as saved and records no
        // hit for it.
        for (WaypointHit h : waypointHits) {
            if (hit(mouseX, mouseY, h.x(), h.y(), h.w(), h.h())) {
                cloud.pellavan.map.Waypoints.add(h.waypoint());
                return true;
            }
        }
        for (PhotoHit h : photoHits) {
            if (hit(mouseX, mouseY, h.x(), h.y(), PHOTO_W, PHOTO_H)) {
                PhoneModels.Message m = h.message();
                // Our own messages are labelled "You"; others get the contact's name or, in a
                // conversation, the member's name.
                String senderLabel = m.sentBy(PhoneApi.profile() == null
                        ? m.toUuid() : PhoneApi.profile().uuid()) ? "You"
                        : (contact != null ? contact.name() : senderName(m.fromUuid()));
                // The message is wrapped as a feed post so the existing photo and clip viewers can
                // show it.
                PhoneModels.FeedPost asPost = new PhoneModels.FeedPost(
                        m.photoId(), m.photoUrl(), m.fromUuid(), senderLabel, null, m.createdAt(), m.photoKind());
                minecraft.setScreen(m.isClip()
                        ? new ClipPlayerScreen(this, asPost)
                        : new PhotoScreen(this, asPost));
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void onClose() {
        // Stops realtime delivery to this screen once it is closed.
        PhoneClient.clearActiveConversation();
        super.onClose();
    }

    @Override
    public void removed() {
        // Also runs when another screen replaces this one, such as the photo picker or the call
        // screen, so realtime delivery stops while it is open.
        PhoneClient.clearActiveConversation();
        super.removed();
    }
}
