/*
 * Shows a paged feed of photo and clip cards inside the phone UI, fetched asynchronously through
 * PhoneClient. initApp builds the filter toggle, search button, caption box and Post button, then
 * calls load, which replaces the post list and the next-page cursor. Scrolling near the end calls
 * loadMore, which appends a page only if the list was not replaced while it was fetching.
 * renderApp reloads when the static dirty flag is set and draws three cards clipped to the list
 * area. mouseClicked recomputes the same card geometry to route clicks to the profile, full post,
 * like or comments, and likes change locally before the server answers.
 */
package cloud.pellavan.client;

import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The feed: a vertical scroll of photo/clip cards.
 *
 * A card is the avatar + name header, the image, the caption, and the
 * interactions - like, comment count, a tap for the full-size post and its
 * replies. The scroll, not a slider, is how you get through it.
 */
public class FeedScreen extends PhoneAppScreen {

    /**
     * Card layout in GUI units; CARD_H is 11 + 50 + 9 + 10 + 3 = 83, the stride between cards in
     * both drawing and hit testing.
     */
    private static final int CARD_W = 132;
    private static final int HEADER_H = 11;
    private static final int IMG_H = 50;
    private static final int CAPTION_H = 9;
    private static final int ACTIONS_H = 10;
    private static final int CARD_GAP = 3;
    private static final int CARD_H = HEADER_H + IMG_H + CAPTION_H + ACTIONS_H + CARD_GAP;
    /**
     * The caption row sits at LIST_TOP - 8 and the first card at LIST_TOP + 8.
     */
    private static final int LIST_TOP = 30;

    private EditBox captionBox;
    /**
     * load replaces this list as a new object, and loadMore relies on that reference changing to
     * spot a reload.
     */
    private List<PhoneModels.FeedPost> posts = new ArrayList<>();
    /**
     * Drawn centred over the list while non-null; null hides it.
     */
    private String status = "Loading...";

    /** Which card sits at the top of the viewport. */
    private int scrollIndex;
    /**
     * Kept across rebuilds, because initApp seeds the caption box from it.
     */
    private String pendingCaption = "";
    private boolean following;
    /**
     * Static, so markDirty reaches whichever FeedScreen renders next; load clears it.
     */
    private static boolean dirty;
    /**
     * Cursor for the next page; null means no further pages, so loadMore does nothing.
     */
    private Long nextBefore;
    /**
     * Stops a second page request while one is in flight.
     */
    private boolean loadingMore;
    /**
     * Kept so the Post button can build a fresh FeedScreen with the same parent.
     */
    private final Screen parentScreen;

    /** Something else posted - reload the first page when we next render. */
    public static void markDirty() { dirty = true; }

    public FeedScreen(Screen parent) {
        super(Component.literal("Social"), parent);
        this.parentScreen = parent;
    }

    @Override
    protected void initApp() {
        // Switching the filter returns to the top, refetches, and rebuilds the widgets so the
        // button label shows the new mode.
        addRenderableWidget(PhoneButton.of(Component.literal(following ? "Following" : "Everyone"),
                b -> { following = !following; scrollIndex = 0; load(); rebuild(); },
                sx(4), sy(8), 60, 12));
        addRenderableWidget(PhoneButton.of(Component.literal("Find"),
                b -> minecraft.setScreen(new PlayerSearchScreen(this)),
                sx(106), sy(8), 30, 12));

        // Post a photo/clip: caption here, then open the camera.
        captionBox = new EditBox(font, sx(4), sy(LIST_TOP - 8), 98, 14, Component.literal("Caption"));
        captionBox.setMaxLength(280);
        captionBox.setHint(Component.literal("Say something"));
        captionBox.setValue(pendingCaption);
        addRenderableWidget(captionBox);
        addRenderableWidget(PhoneButton.of(Component.literal("Post"), b -> {
            // The caption is trimmed and stored before the camera opens.
            pendingCaption = captionBox.getValue().trim();
            // The camera is handed a new FeedScreen with this one's parent. The caption goes along
            // as an argument, but this instance's scroll and toggle state do not.
            CameraMode.enter(new FeedScreen(parentScreen), true, null, pendingCaption);
        }, sx(106), sy(LIST_TOP - 8), 30, 14));

        // A non-null capture result becomes the status until load's callback replaces or clears
        // it.
        String result = PhoneCapture.takeLastResult();
        if (result != null) status = result;

        load();
    }

    private void rebuild() {
        // Clearing before init keeps widgets from being added twice.
        clearWidgets();
        init();
    }

    private void load() {
        // Cleared before the request, so a markDirty that arrives during the fetch causes another
        // reload on a later frame.
        dirty = false;
        // A null cursor asks for the first page.
        PhoneClient.feed(null, following, (feed, error) -> {
            if (error != null) {
                status = PhoneClient.describe(error);
            } else {
                posts = new ArrayList<>(feed.posts());
                // Keeps the top card in range: scrollIndex 7 with 5 new posts becomes 4, and an
                // empty list gives 0.
                scrollIndex = Math.min(scrollIndex, Math.max(0, posts.size() - 1));
                nextBefore = feed.nextBefore();
                // Success with posts hides the status; an empty page shows a message that depends
                // on the filter.
                status = posts.isEmpty()
                        ? (following ? "Nothing from people you follow yet." : "Nothing shared yet - be the first.")
                        : null;
            }
        });
    }

    private void loadMore() {
        if (loadingMore || nextBefore == null) {
            return;
        }
        loadingMore = true;
        // Remembers which list this page belongs to.
        List<PhoneModels.FeedPost> target = posts;
        PhoneClient.feed(nextBefore, following, (feed, error) -> {
            loadingMore = false;
            // loadingMore is reset first, so after a reload the stale page is dropped and paging
            // can still resume.
            if (posts != target) {
                return;
            }
            if (error != null) {
                status = PhoneClient.describe(error);
            } else {
                posts.addAll(feed.posts());
                nextBefore = feed.nextBefore();
            }
        });
    }

    private int visibleCards() {
        // Three cards are drawn and hit tested for each frame.
        return Math.max(1, 3);
    }

    private static String ago(long createdAt) {
        // Whole minutes elapsed, with future timestamps clamped to 0; 90 minutes gives "1h" and
        // 3000 minutes gives "2d".
        long mins = Math.max(0, (System.currentTimeMillis() - createdAt) / 60_000L);
        if (mins < 1) {
            return "now";
        }
        if (mins < 60) {
            return mins + "m";
        }
        if (mins < 1440) {
            return (mins / 60) + "h";
        }
        return (mins / 1440) + "d";
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (dirty) {
            load();
        }

        int top = sy(LIST_TOP + 8);
        int bottom = sy(208);
        // Cards that extend past the bottom of the list are cut off here.
        g.enableScissor(sx(0), top, sx(140), bottom);
        for (int i = 0; i < visibleCards(); i++) {
            int index = scrollIndex + i;
            if (index >= posts.size()) {
                break;
            }
            drawCard(g, posts.get(index), sx(4), top + i * CARD_H, mouseX, mouseY);
        }
        g.disableScissor();

        if (status != null) {
            // Trimmed to the card width so long errors stay on one line.
            g.drawCenteredString(font, font.plainSubstrByWidth(status, CARD_W), sx(70), sy(LIST_TOP + 8 + 20),
                    PhoneTheme.TEXT_DIM);
        }
    }

    private void drawCard(GuiGraphics g, PhoneModels.FeedPost post, int x, int y, int mouseX, int mouseY) {
        // Card, clipped to the screen by the scissor above.
        g.fill(x, y, x + CARD_W, y + CARD_H - CARD_GAP, 0xFF_171C23);
        g.fill(x, y, x + CARD_W, y + 1, 0xFF_232A33);

        // Header: avatar + name - the whole header opens the poster's page.
        PhoneAvatars.draw(g, post.ownerUuid(), post.ownerName(), x + 2, y + 2, HEADER_H - 3);
        // The timestamp width is measured first so the name is limited to CARD_W - whenW - 16.
        String when = ago(post.createdAt());
        int whenW = font.width(when);
        TierBadge.drawName(g, font, post.ownerUuid(), post.ownerName(),
                x + 1 + HEADER_H, y + 2, PhoneTheme.TEXT, CARD_W - whenW - 16);
        g.drawString(font, when, x + CARD_W - whenW - 2, y + 2, PhoneTheme.TEXT_DIM, false);

        // Image (or a clip placeholder with its length).
        int imgY = y + HEADER_H;
        g.fill(x, imgY, x + CARD_W, imgY + IMG_H, 0xFF_0E1216);
        if (post.isClip()) {
            g.drawCenteredString(font, "\u25b6", x + CARD_W / 2, imgY + IMG_H / 2 - 8, PhoneTheme.ACCENT);
            // Clip lengths come from the cached seconds label.
            g.drawCenteredString(font, seconds(post.durationMs()), x + CARD_W / 2, imgY + IMG_H / 2 + 2,
                    PhoneTheme.TEXT_DIM);
        } else {
            PhoneImages.Texture tex = PhoneImages.get(post.id(), post.url());
            // Without a texture a "..." placeholder is drawn instead.
            if (tex == null) {
                g.drawCenteredString(font, "...", x + CARD_W / 2, imgY + IMG_H / 2 - 4, PhoneTheme.TEXT_DIM);
            } else {
                // Cover scaling: the larger ratio fills the whole 132x50 box. A 264x264 image
                // scales by max(0.5, 0.19) = 0.5 to 132x132, so it is offset by (50 - 132) / 2 =
                // -41 and cropped.
                float scale = Math.max((float) CARD_W / tex.width(), (float) IMG_H / tex.height());
                int dw = Math.max(1, (int) (tex.width() * scale));
                int dh = Math.max(1, (int) (tex.height() * scale));
                // GuiGraphics stacks scissors, so this crop is intersected with the list clip and
                // restored afterwards.
                g.enableScissor(x, imgY, x + CARD_W, imgY + IMG_H);
                g.blit(tex.location(),
                        x + (CARD_W - dw) / 2, imgY + (IMG_H - dh) / 2, dw, dh,
                        0.0F, 0.0F, tex.width(), tex.height(), tex.width(), tex.height());
                g.disableScissor();
            }
        }

        // Caption.
        int capY = imgY + IMG_H + 1;
        if (post.caption() != null && !post.caption().isBlank()) {
            RichTextRenderer.draw(g, font, post.caption(), x + 2, capY, PhoneTheme.TEXT_DIM, false, CARD_W - 4);
        }

        // Actions.
        int actY = capY + CAPTION_H;
        // These hit boxes must match the ones in mouseClicked: like at x with width 34, comments
        // at x + 38 with width 36.
        boolean overLike = hit(mouseX, mouseY, x, actY - 1, 34, ACTIONS_H);
        g.drawString(font, (post.likedByMe() ? "\u2665 " : "\u2661 ") + post.likes(), x + 3, actY,
                post.likedByMe() ? PhoneTheme.ACCENT : (overLike ? PhoneTheme.TEXT : PhoneTheme.TEXT_DIM), false);
        boolean overComments = hit(mouseX, mouseY, x + 38, actY - 1, 36, ACTIONS_H);
        g.drawString(font, "\u25CB " + post.comments(), x + 41, actY,
                overComments ? PhoneTheme.TEXT : PhoneTheme.TEXT_DIM, false);
    }

    private void toggleLike(int index) {
        PhoneModels.FeedPost post = posts.get(index);
        // Optimistic update: flip the flag and adjust the count by one before the server replies.
        boolean now = !post.likedByMe();
        posts.set(index, post.withLike(now, post.likes() + (now ? 1 : -1)));
        PhoneClient.toggleLike(post.id(), (liked, error) -> {
            // The post is found again by id because the list may have been reloaded or extended.
            int at = indexOf(post);
            if (at < 0) {
                // Once the post is gone, only an error is reported.
                if (error != null) status = PhoneClient.describe(error);
                return;
            }
            if (error != null) {
                // On failure, restore the snapshot taken before the toggle.
                posts.set(at, post);
                status = PhoneClient.describe(error);
            } else {
                PhoneModels.FeedPost current = posts.get(at);
                // If the server's state differs from the local one, adopt it and move the count by
                // one.
                if (current.likedByMe() != liked) {
                    posts.set(at, current.withLike(liked, current.likes() + (liked ? 1 : -1)));
                }
            }
        });
    }

    private int indexOf(PhoneModels.FeedPost post) {
        for (int i = 0; i < posts.size(); i++) {
            if (Objects.equals(posts.get(i).id(), post.id())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int top = sy(LIST_TOP + 8);
        int bottom = sy(208);
        // The bounds check is the same for every row: clicks at or below the list bottom skip all
        // cards.
        for (int i = 0; i < visibleCards() && mouseY < bottom; i++) {
            int index = scrollIndex + i;
            if (index >= posts.size()) {
                break;
            }
            int x = sx(4);
            int y = top + i * CARD_H;
            PhoneModels.FeedPost post = posts.get(index);

            // Header: opens the poster's page.
            if (hit(mouseX, mouseY, x, y, CARD_W, HEADER_H)) {
                minecraft.setScreen(new ProfileScreen(this, post.ownerUuid()));
                return true;
            }
            // The image itself opens the post full size.
            if (hit(mouseX, mouseY, x, y + HEADER_H, CARD_W, IMG_H)) {
                minecraft.setScreen(post.isClip()
                        ? new ClipPlayerScreen(this, post)
                        : new PhotoScreen(this, post));
                return true;
            }
            // Matches drawCard's actY: header, image, one pixel, then the caption.
            int actY = y + HEADER_H + IMG_H + 1 + CAPTION_H;
            if (hit(mouseX, mouseY, x, actY - 1, 34, ACTIONS_H)) {
                toggleLike(index);
                return true;
            }
            if (hit(mouseX, mouseY, x + 38, actY - 1, 36, ACTIONS_H)) {
                // The comment count opens the post with a true flag.
                minecraft.setScreen(new PhotoScreen(this, post, true));
                return true;
            }
        }
        // Clicks outside any card go to the base screen's widgets.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        int max = Math.max(0, posts.size() - 1);
        // Each notch moves one card whatever its size; positive deltaY moves toward earlier posts,
        // clamped to [0, size - 1].
        scrollIndex = Math.clamp(scrollIndex - (int) Math.signum(deltaY), 0, max);
        // Prefetch threshold: with 10 posts it is 10 - 3 - 1 = 6. An empty list always calls
        // loadMore, which returns at once when there is no cursor.
        if (scrollIndex >= posts.size() - visibleCards() - 1) {
            loadMore();
        }
        return true;
    }

    /**
     * Shared label cache, one entry for each distinct duration in milliseconds.
     */
    private static final Map<Long, String> SECONDS = new HashMap<>();

    private static String seconds(long ms) {
        // 2500 ms gives Math.round(2.5f) = 3, so the label is "3s".
        return SECONDS.computeIfAbsent(ms, v -> Math.round(v / 1000f) + "s");
    }
}
