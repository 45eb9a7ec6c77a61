/*
 * Shows one FeedPost, either as the fitted photo with caption and owner row or, when showComments
 * is set, as a scrolling comment list; the like count and any status line draw in both modes.
 * initApp picks the buttons and edit boxes from the mode flags and like state, and rebuild
 * discards the widgets and rebuilds them after each change so labels match. Server actions go
 * through PhoneClient callbacks that set status, replace the local post on success, and call
 * FeedScreen.markDirty when the feed's copy would be stale. Likes change locally first and are
 * rolled back if the request fails.
 */
package cloud.pellavan.client;

import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Single-photo view with likes and comments. */
public class PhotoScreen extends PhoneAppScreen {
    /**
     * Not final: sharing and caption edits replace it with an updated record.
     */
    private PhoneModels.FeedPost post;
    /**
     * Seeded from the post but tracked here, so a like toggle can change the count and heart
     * without replacing post.
     */
    private int likes;
    private boolean likedByMe;
    private final List<PhoneModels.Comment> comments = new ArrayList<>();
    private EditBox commentBox;
    private String status;
    /**
     * Index of the first comment drawn; kept between 0 and comments.size() minus the visible row
     * count.
     */
    private int commentScroll;
    private boolean showComments;
    /**
     * Armed by the first tap on Delete; the label reads "Sure?" while set.
     */
    private boolean confirmingDelete;
    private boolean editingCaption;
    private EditBox captionBox;

    // Layout rows, top to bottom: photo, caption, owner, like count, tool bar.
    private static final int BUTTONS_TOP = 154;  // tool bar
    private static final int LINE = 11;
    private static final int LIKES_Y = 141;      // like count
    private static final int OWNER_Y = 130;      // owner row (avatar + name)
    private static final int CAPTION_Y = 119;    // caption, just above the owner row
    /**
     * Two pixels above CAPTION_Y so the fitted photo never overlaps the caption line.
     */
    private static final int PHOTO_BOTTOM = 117; // photo never runs behind the caption

    public PhotoScreen(Screen parent, PhoneModels.FeedPost post) {
        this(parent, post, false);
    }

    public PhotoScreen(Screen parent, PhoneModels.FeedPost post, boolean openComments) {
        super(Component.literal("Photo"), parent);
        this.post = post;
        this.likes = post.likes();
        this.likedByMe = post.likedByMe();
        this.showComments = openComments;
    }

    @Override
    protected void initApp() {
        // Row of like, comments and edit buttons; bottom + 18 is the row below, shared by the
        // share button and the caption and comment boxes.
        int bottom = 172; // like / comments / edit row
        addRenderableWidget(PhoneButton.of(
                Component.literal(likedByMe ? "♥" : "♡"), b -> toggleLike(),
                sx(4), sy(bottom), 24, LINE + 5));
        addRenderableWidget(PhoneButton.of(
                Component.literal(showComments ? "Photo" : "Comments"),
                b -> {
                    showComments = !showComments;
                    // Comments are fetched only the first time the list is shown; later switches
                    // reuse the loaded list.
                    if (showComments && comments.isEmpty()) {
                        loadComments();
                    }
                    // Rebuilding swaps the button label and adds or removes the comment box and
                    // the photo-only buttons.
                    rebuild();
                }, sx(32), sy(bottom), 60, LINE + 5));
        // Opens the photo editor.
        addRenderableWidget(PhoneButton.of(Component.literal("Edit"),
                b -> minecraft.setScreen(new PhotoEditScreen(this, post)),
                sx(96), sy(bottom), 40, LINE + 5));
        // Wallpaper: use this photo, or clear it if it's already set. Clips can't be wallpapers.
        if (!"clip".equals(post.kind()) && !showComments && !editingCaption) {
            // Compared against the stored wallpaper id, so the button clears the wallpaper when
            // this photo is already set.
            boolean current = post.id().equals(PhoneSettings.wallpaper());
            addRenderableWidget(PhoneButton.of(
                    Component.literal(current ? "Wallpaper ✓" : "Wallpaper"),
                    b -> {
                        // current was captured at build time; the rebuild below re-reads it so the
                        // tick tracks the setting.
                        if (current) PhoneSettings.clearWallpaper();
                        else PhoneSettings.setWallpaper(post.id());
                        rebuild();
                    }, sx(4), sy(BUTTONS_TOP), 50, 14));
        }
        PhoneModels.Profile me = PhoneApi.profile();
        // If no profile is loaded, neither owner controls nor the Report button appear.
        boolean mine = me != null && me.uuid().equals(post.ownerUuid());
        if (mine) {
            // Two-tap delete.
            addRenderableWidget(PhoneButton.of(
                    Component.literal(confirmingDelete ? "Sure?" : "Delete"),
                    b -> deletePhoto(), sx(98), sy(BUTTONS_TOP), 38, 14));
            // Caption editing is offered only in photo mode; Delete stays available in both modes.
            if (!showComments) {
                addRenderableWidget(PhoneButton.of(Component.literal("Caption"),
                        b -> { editingCaption = !editingCaption; rebuild(); },
                        sx(56), sy(BUTTONS_TOP), 40, 14));
            }
            // The share toggle takes the row below only when neither the caption box nor the
            // comment box would take it.
            if (!showComments && !editingCaption) {
                addRenderableWidget(PhoneButton.of(
                        Component.literal(post.isPublic() ? "Remove from Social" : "Post to Social"),
                        b -> toggleShare(), sx(4), sy(bottom + 18), 132, LINE + 5));
            }
        }
        // Only for someone else's photo with a known owner, so Report never shares the Delete slot
        // at x 98.
        if (me != null && !me.uuid().equals(post.ownerUuid()) && post.ownerUuid() != null) {
            // Reporting someone else's photo, opened straight on this exact item.
            addRenderableWidget(PhoneButton.of(Component.literal("Report"),
                    b -> minecraft.setScreen(new ReportScreen(this, post.id(), null, post.ownerName())),
                    sx(98), sy(BUTTONS_TOP), 38, 14));
        }
        if (editingCaption) {
            captionBox = new EditBox(font, sx(4), sy(bottom + 18), 96, LINE + 5,
                    Component.literal("Caption"));
            captionBox.setMaxLength(280);
            // Prefilled with the current caption, or empty when there is none.
            captionBox.setValue(post.caption() == null ? "" : post.caption());
            addRenderableWidget(captionBox);
            addRenderableWidget(PhoneButton.of(Component.literal("Save"),
                    b -> saveCaption(), sx(102), sy(bottom + 18), 34, LINE + 5));
        }
        if (showComments) {
            commentBox = new EditBox(font, sx(4), sy(bottom + 18), 96, LINE + 5, Component.literal("Comment"));
            commentBox.setMaxLength(500);
            commentBox.setHint(Component.literal("Add a comment"));
            addRenderableWidget(commentBox);
            addRenderableWidget(PhoneButton.of(Component.literal("Post"),
                    b -> postComment(), sx(102), sy(bottom + 18), 34, LINE + 5));
            // Covers opening straight into comments through the openComments constructor flag.
            if (comments.isEmpty()) {
                loadComments();
            }
        }
    }

    /** Two-tap trash: first tap arms it, second tap deletes and backs out. */
    private void deletePhoto() {
        // First tap only arms and relabels the button; nothing is sent.
        if (!confirmingDelete) {
            confirmingDelete = true;
            rebuild();
            return;
        }
        status = "Deleting...";
        PhoneClient.deletePhoto(post.id(), (ignored, error) -> {
            if (error != null) {
                status = PhoneClient.describe(error);
                // On failure the confirmation is disarmed, so the next tap asks again.
                confirmingDelete = false;
                rebuild();
            } else {
                FeedScreen.markDirty();   // gone: the feed must drop it
                // On success the screen leaves, since the post no longer exists.
                onBack();
            }
        });
    }

    private void toggleShare() {
        // Requests the opposite of the current state, and status shows the pending action.
        boolean wanted = !post.isPublic();
        status = wanted ? "Posting..." : "Removing...";
        PhoneClient.sharePhoto(post.id(), wanted, (nowPublic, error) -> {
            if (error != null) {
                status = PhoneClient.describe(error);
            } else {
                // Uses the server's answer rather than the requested value, so the label reflects
                // what actually happened.
                post = post.withPublic(nowPublic);
                status = nowPublic ? "Posted to Social" : "Removed from Social";
                // Flip the feed too so opening it shows the current state, not a stale list.
                FeedScreen.markDirty();
            }
            // Rebuilds on both outcomes so the share label and status match post.
            rebuild();
        });
    }

    private void saveCaption() {
        // Trimmed but not checked for emptiness, so saving a blank box sends an empty caption.
        String text = captionBox.getValue().trim();
        status = "Saving...";
        PhoneClient.editCaption(post.id(), text, (saved, error) -> {
            if (error != null) {
                status = PhoneClient.describe(error);
            } else {
                // Rebuilds the record with the caption the server returned and every other field
                // copied from the old post.
                post = new PhoneModels.FeedPost(post.id(), post.url(), post.ownerUuid(),
                        post.ownerName(), saved, post.createdAt(), post.likes(), post.likedByMe(),
                        post.comments(), post.isPublic(), post.kind(), post.durationMs());
                status = "Caption saved";
                // Leaving edit mode makes the rebuild drop the caption box and bring back the
                // share and wallpaper buttons.
                editingCaption = false;
                FeedScreen.markDirty();
            }
            rebuild();
        });
    }

    private void rebuild() {
        // Removes every widget and runs init again so buttons and boxes are rebuilt from the
        // current flags.
        clearWidgets();
        init();
    }

    private void toggleLike() {
        likedByMe = !likedByMe;
        // Optimistic update: 3 likes, not liked, becomes liked with 4 before the server answers.
        likes += likedByMe ? 1 : -1;
        rebuild(); // reflect the new count/heart immediately
        FeedScreen.markDirty();
        PhoneClient.toggleLike(post.id(), (liked, error) -> {
            if (error != null) {
                // The same flip in reverse undoes the optimistic change: back to not liked with 3.
                likedByMe = !likedByMe;
                likes += likedByMe ? 1 : -1;
                status = PhoneClient.describe(error);
                rebuild();
            }
        });
    }

    private void loadComments() {
        status = "Loading comments...";
        PhoneClient.comments(post.id(), (list, error) -> {
            if (error != null) {
                status = PhoneClient.describe(error);
            } else {
                status = null;
                comments.clear();
                comments.addAll(list);
                // Scrolls to the end so the newest comments are visible: 10 comments with 7
                // visible rows gives 3.
                commentScroll = Math.max(0, comments.size() - visibleComments());
            }
        });
    }

    private void postComment() {
        String body = commentBox.getValue().trim();
        // Blank or whitespace-only input is ignored.
        if (body.isEmpty()) return;
        // The box is cleared before the request, and its text is not restored if posting fails.
        commentBox.setValue("");
        PhoneClient.addComment(post.id(), body, (comment, error) -> {
            if (error != null) {
                status = PhoneClient.describe(error);
            } else {
                status = null;
                comments.add(comment);
                // The new comment is appended at the end, and the scroll again jumps to the last
                // page.
                commentScroll = Math.max(0, comments.size() - visibleComments());
                FeedScreen.markDirty();
            }
        });
    }

    private int visibleComments() {
        // Comment rows are 20px tall.
        return Math.max(1, (BUTTONS_TOP - 10) / 20);
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (showComments) {
            renderComments(g);
        } else {
            renderPhoto(g);
        }
        // Singular only for exactly 1, so 0 shows "0 likes".
        g.drawString(font, likes + (likes == 1 ? " like" : " likes"), sx(4), sy(LIKES_Y),
                likedByMe ? PhoneTheme.ACCENT : PhoneTheme.TEXT_DIM, false);
        if (status != null) {
            // Trimmed to the 132px width and drawn just above the caption line.
            g.drawString(font, font.plainSubstrByWidth(status, 132),
                    sx(4), sy(107), PhoneTheme.TEXT_DIM, false);
        }
    }

    private void renderPhoto(GuiGraphics g) {
        int areaTop = 10;
        int areaH = PHOTO_BOTTOM - areaTop;
        int areaW = 136;
        PhoneImages.Texture tex = PhoneImages.get(post.id(), post.url());
        if (tex == null) {
            g.drawCenteredString(font, "Loading...", sx(70), sy(areaTop + areaH / 2),
                    PhoneTheme.TEXT_DIM);
        } else {
            // Contain the whole photo (fit, never crop).
            float scale = Math.min(areaW / (float) tex.width(), areaH / (float) tex.height());
            int w = Math.max(1, (int) (tex.width() * scale));
            int h = Math.max(1, (int) (tex.height() * scale));
            // The 2px left inset plus half the spare width centres the photo horizontally.
            g.blit(tex.location(), sx(2 + (areaW - w) / 2), sy(areaTop + (areaH - h) / 2),
                    w, h, 0, 0, tex.width(), tex.height(), tex.width(), tex.height());
        }
        // Caption just above the owner line.
        String caption = post.caption() == null ? "" : post.caption();
        if (!caption.isEmpty()) {
            RichTextRenderer.draw(g, font, caption, sx(4), sy(CAPTION_Y),
                    PhoneTheme.TEXT_DIM, false, 132);
        }
        // Owner (tap to open their profile).
        PhoneAvatars.draw(g, post.ownerUuid(), post.ownerName(), sx(4), sy(OWNER_Y - 1), 8);
        g.drawString(font, post.ownerName(), sx(15), sy(OWNER_Y), PhoneTheme.TEXT, false);
    }

    private void renderComments(GuiGraphics g) {
        if (comments.isEmpty()) {
            // With no comments, any status (loading or an error) replaces the placeholder text.
            g.drawCenteredString(font, status == null ? "No comments yet" : status,
                    sx(70), sy(38), PhoneTheme.TEXT_DIM);
            return;
        }
        int y = 10;
        // Draws 20px rows from commentScroll down until y reaches the tool bar.
        for (int i = commentScroll; i < comments.size() && y < BUTTONS_TOP; i++) {
            PhoneModels.Comment c = comments.get(i);
            PhoneAvatars.draw(g, c.uuid(), c.name(), sx(3), sy(y), 8);
            g.drawString(font, c.name(), sx(14), sy(y), PhoneTheme.TEXT, false);
            // Body on its own line under the name.
            RichTextRenderer.draw(g, font, c.body(), sx(14), sy(y + 9),
                    PhoneTheme.TEXT_DIM, false, 120);
            y += 20;
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The owner row (avatar + name) opens their profile.
        if (!showComments && post.ownerUuid() != null
                && hit(mouseX, mouseY, sx(4), sy(OWNER_Y - 1), 100, LINE - 1)) {
            minecraft.setScreen(new ProfileScreen(this, post.ownerUuid()));
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        if (showComments) {
            // Same limit as loadComments, so the last comment can reach the bottom of the list but
            // no further.
            int max = Math.max(0, comments.size() - visibleComments());
            commentScroll = Math.clamp(commentScroll - (int) Math.signum(deltaY), 0, max);
            return true;
        }
        // In photo mode scrolling is left to the base screen.
        return super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
    }
}
