/*
 * Shows one player's profile, fetched by uuid: a header with avatar, name, online state and
 * counts, a scrollable three-column grid of post thumbnails, and action buttons. initApp builds
 * the buttons from the profile, so they appear only after loading. Until then initApp starts load,
 * whose success stores the profile and status, calls rebuild so initApp runs again, then fetches
 * the posts separately. Follow, block and unblock each end by reloading the profile, so the
 * buttons follow the server's answer. Blocking takes two taps, tracked by confirmingBlock.
 */
package cloud.pellavan.client;

import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * A player's profile: posts, follow, block, report, message. On your own
 * profile the controls are hidden.
 */
public class ProfileScreen extends PhoneAppScreen {
    private static final int COLS = 3;
    private static final int THUMB = 42;
    /**
     * A 42-unit thumbnail plus a 3-unit gap, so column or row n starts 45 * n units from the grid
     * origin.
     */
    private static final int CELL = THUMB + 3;
    private static final int GRID_TOP = 54;

    private final UUID uuid;

    private PhoneModels.PlayerProfile profile;
    private List<PhoneModels.FeedPost> posts = List.of();
    /**
     * Drawn alone until a profile arrives; a successful load replaces it with its after argument.
     */
    private String status = "Loading...";
    /**
     * Index of the first visible grid row, not a pixel offset.
     */
    private int scrollRow;
    /**
     * Set only while a follow or unfollow request is pending.
     */
    private boolean busy;
    /**
     * True between the first and second tap on Block; the button label reads it on each rebuild.
     */
    private boolean confirmingBlock;

    public ProfileScreen(Screen parent, UUID uuid) {
        super(Component.literal("Profile"), parent);
        this.uuid = uuid;
    }

    @Override
    protected void initApp() {
        // The main buttons sit at 188, with Message one row higher at 170.
        int row = 188;
        if (profile != null && !profile.isSelf()) {
            // A blocked player gets only a full-width Unblock plus Message; follow, block and
            // report need an unblocked player.
            if (profile.isBlocked()) {
                addRenderableWidget(PhoneButton.of(Component.literal("Unblock"),
                        b -> unblock(), sx(4), sy(row), 132, 16));
            } else {
                addRenderableWidget(PhoneButton.of(Component.literal(
                        profile.isFollowing() ? "Unfollow" : "Follow"),
                        b -> toggleFollow(), sx(4), sy(row), 60, 16));
                addRenderableWidget(PhoneButton.of(Component.literal(
                        confirmingBlock ? "Sure?" : "Block"),
                        b -> block(), sx(68), sy(row), 34, 16));
                addRenderableWidget(PhoneButton.of(Component.literal("Report"),
                        b -> minecraft.setScreen(new ReportScreen(this, null, uuid, profile.name())),
                        sx(106), sy(row), 30, 16));
            }
            addRenderableWidget(PhoneButton.of(Component.literal("Message"), b -> {
                // Builds a Contact from the loaded uuid, name and online state, with 0 as its last
                // value.
                PhoneModels.Contact contact = new PhoneModels.Contact(
                        uuid, profile.name(), profile.online(), 0);
                minecraft.setScreen(new ConversationScreen(this, contact));
            }, sx(4), sy(row - 18), 132, 16));
        }
        // Each init without a profile starts a fetch; a successful fetch's rebuild returns here
        // with profile set, so it does not fetch twice.
        if (profile == null) load();
    }

    private void rebuild() {
        // Widgets are cleared first so init adds each button once, labelled from the current
        // profile and confirmingBlock.
        clearWidgets();
        init();
    }

    private void load() {
        load(null);
    }

    /** Reloads the profile and shows the given status once it arrives. */
    private void load(String after) {
        PhoneClient.profileOf(uuid, (p, error) -> {
            if (error != null) {
                // No rebuild here: init would load again while the profile is still missing.
                status = PhoneClient.describe(error);
                return;
            }
            profile = p;
            // For a plain load this is null, which clears Loading... or an earlier error.
            status = after;
            rebuild();
            // Posts load only after the profile; if this fails posts keep their previous value, so
            // a first failure shows No posts yet.
            PhoneClient.playerPosts(uuid, null, (feed, e) -> {
                if (e == null) posts = feed.posts();
            });
        });
    }

    private void toggleFollow() {
        if (busy || profile == null) return;
        busy = true;
        // Chosen from the profile as last loaded: following leads to unfollow, and the reverse.
        boolean wanted = !profile.isFollowing();
        PhoneClient.Callback<Boolean> done = (nowFollowing, error) -> {
            busy = false;
            if (error != null) status = PhoneClient.describe(error);
            else load();
            // This rebuild still uses the old profile; the reload's own rebuild later brings the
            // new label.
            rebuild();
        };
        if (wanted) PhoneClient.follow(uuid, done);
        else PhoneClient.unfollow(uuid, done);
    }

    private void block() {
        // The first tap only turns the button into Sure? and sends nothing; the second sends the
        // block and resets the flag.
        if (!confirmingBlock) { confirmingBlock = true; rebuild(); return; }
        confirmingBlock = false;
        PhoneClient.block(uuid, (ignored, error) -> {
            status = error != null ? PhoneClient.describe(error) : "Blocked";
            FeedScreen.markDirty();
            // Passing status through load keeps Blocked or the error visible, since the reload
            // would otherwise set it to null. The reload also happens when the request failed.
            load(status);
        });
    }

    /**
     * Unlike block, this needs no confirming tap.
     */
    private void unblock() {
        PhoneClient.unblock(uuid, (ignored, error) -> {
            status = error != null ? PhoneClient.describe(error) : "Unblocked";
            FeedScreen.markDirty();
            load(status);
        });
    }

    private int visibleRows() {
        // Two thumbnail rows, so six posts are visible at once.
        return Math.max(1, 2);
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (profile == null) {
            g.drawCenteredString(font, status == null ? "Loading..." : status,
                    sx(70), sy(48), PhoneTheme.TEXT_DIM);
            return;
        }

        // Header: avatar, name, online state, then the counts.
        PhoneAvatars.draw(g, profile.uuid(), profile.name(), sx(6), sy(12), 28);
        TierBadge.drawName(g, font, profile.uuid(), profile.name(),
                sx(40), sy(14), PhoneTheme.TEXT, 96);
        g.drawString(font, profile.online() ? "online" : "offline",
                sx(40), sy(25), profile.online() ? 0xFF8FE08F : PhoneTheme.TEXT_DIM, false);
        String counts = profile.posts() + " posts   " + profile.followers() + " followers";
        g.drawString(font, font.plainSubstrByWidth(counts, 96),
                sx(40), sy(36), PhoneTheme.TEXT_DIM, false);

        // A blocked profile shows no grid, and mouseClicked ignores grid taps for it as well.
        if (profile.isBlocked()) {
            g.drawCenteredString(font, "You blocked this player",
                    sx(70), sy(74), PhoneTheme.TEXT_DIM);
            drawStatus(g);
            return;
        }

        if (posts.isEmpty()) {
            g.drawCenteredString(font, "No posts yet",
                    sx(70), sy(74), PhoneTheme.TEXT_DIM);
            drawStatus(g);
            return;
        }

        // The grid starts at post scrollRow * 3; with scrollRow 1 the first tile shows post 3.
        int first = scrollRow * COLS;
        for (int i = 0; i < visibleRows() * COLS; i++) {
            int index = first + i;
            if (index >= posts.size()) break;
            PhoneModels.FeedPost post = posts.get(index);
            // Tile i sits in column i % 3 and row i / 3; tile 4 lands at sx(48), sy(99).
            int x = sx(3 + (i % COLS) * CELL);
            int y = sy(GRID_TOP + (i / COLS) * CELL);
            boolean hovered = hit(mouseX, mouseY, x, y, THUMB, THUMB);
            g.fill(x, y, x + THUMB, y + THUMB,
                    hovered ? 0xFF2A3038 : 0xFF1A1F26);

            if (post.isClip()) {
                g.drawCenteredString(font, "▶", x + THUMB / 2, y + THUMB / 2 - 4,
                        hovered ? PhoneTheme.TEXT : PhoneTheme.ACCENT);
            } else {
                PhoneImages.Texture tex = PhoneImages.get(post.id(), post.url());
                // When PhoneImages.get returns null, a placeholder is drawn in the tile instead.
                if (tex == null) {
                    g.drawCenteredString(font, "...", x + THUMB / 2, y + THUMB / 2 - 4,
                            PhoneTheme.TEXT_DIM);
                } else {
                    // Scale to cover the thumbnail and crop the overflow
                    float scale = Math.max((float) THUMB / tex.width(), (float) THUMB / tex.height());
                    // For an 84 by 42 texture the scale is max(0.5, 1.0) = 1.0, so it is drawn 84
                    // wide starting 21 units left of the tile, and the scissor crops both sides.
                    // Math.max keeps each size at least 1.
                    int dw = Math.max(1, (int) (tex.width() * scale));
                    int dh = Math.max(1, (int) (tex.height() * scale));
                    g.enableScissor(x, y, x + THUMB, y + THUMB);
                    g.blit(tex.location(), x + (THUMB - dw) / 2, y + (THUMB - dh) / 2,
                            dw, dh, 0.0F, 0.0F, tex.width(), tex.height(), tex.width(), tex.height());
                    // Turned off after each tile so it does not clip anything drawn later.
                    g.disableScissor();
                }
            }
            // A quiet mark on your own posts that are not public
            if (profile.isSelf() && !post.isPublic())
                g.drawString(font, "•", x + 1, y + 1, PhoneTheme.TEXT_DIM, false);
        }
        drawStatus(g);
    }

    private void drawStatus(GuiGraphics g) {
        // Nothing is drawn without a status; otherwise it is cut to 132 units wide and placed
        // below the grid.
        if (status == null) return;
        g.drawCenteredString(font, font.plainSubstrByWidth(status, 132),
                sx(70), sy(160), PhoneTheme.TEXT_DIM);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Rebuilds the tile boxes of renderApp exactly, so a click opens the post under the
        // cursor.
        if (profile != null && !profile.isBlocked()) {
            int first = scrollRow * COLS;
            for (int i = 0; i < visibleRows() * COLS; i++) {
                int index = first + i;
                if (index >= posts.size()) break;
                int x = sx(3 + (i % COLS) * CELL);
                int y = sy(GRID_TOP + (i / COLS) * CELL);
                if (hit(mouseX, mouseY, x, y, THUMB, THUMB)) {
                    PhoneModels.FeedPost tapped = posts.get(index);
                    // Clips open in ClipPlayerScreen and other posts in PhotoScreen, each with
                    // this screen as parent.
                    minecraft.setScreen(tapped.isClip()
                            ? new ClipPlayerScreen(this, tapped)
                            : new PhotoScreen(this, tapped));
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        // Rounds up: 7 posts make (7 + 2) / 3 = 3 rows, so with two rows visible scrollRow ranges
        // from 0 to 1; six or fewer posts leave it at 0.
        int totalRows = (posts.size() + COLS - 1) / COLS;
        scrollRow = Math.clamp(scrollRow - (int) Math.signum(deltaY), 0,
                Math.max(0, totalRows - visibleRows()));
        return true;
    }
}
