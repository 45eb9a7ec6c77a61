/*
 * Builds the phone's home screen. When signed in, initApp fills an ordered list of app entries
 * (built-ins, then registered apps, then Settings), each pairing a label and icon with an action.
 * renderApp and mouseClicked both walk the same twelve-entry window of that list for the current
 * page through slotPos, so drawing and hit-testing share one layout. When signed out, initApp adds
 * sign-in, Map and Lookup buttons instead, and renderApp draws a prompt. The page index and status
 * text are shared state: scrolling and the forward action change the page with wraparound, and
 * signIn sets status and busy, then rebuilds the screen when its callback returns.
 */
package cloud.pellavan.client;

import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneClient;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/**
 * The Home screen - a paged 3×4 grid of app icons. Built-in apps and registered
 * apps are both listed here. Signed-out users get sign-in buttons instead of the grid.
 */
public class PhoneScreen extends PhoneAppScreen {

    private static final int GRID_X = 3;
    private static final int GRID_Y = 4;
    private static final int ICON = 32;
    /**
     * Twelve icons per page, filled row by row across three columns.
     */
    private static final int PER_PAGE = GRID_X * GRID_Y;
    private static final int DOTS_BAND = 12;

    /**
     * The open action runs when the icon is clicked.
     */
    private record AppEntry(String name, ResourceLocation icon, Runnable open) {}

    /**
     * List order is slot order: entry i lands on page i / 12, slot i % 12.
     */
    private final List<AppEntry> apps = new ArrayList<>();
    private int page;
    /**
     * Null means no message is drawn; set by sign-in results and by registered apps that cannot
     * open.
     */
    private String status;
    /**
     * Blocks a second sign-in request while one is still pending.
     */
    private boolean busy;

    public PhoneScreen() {
        super(net.minecraft.network.chat.Component.literal("PellaVan"), null);
    }

    @Override
    protected void initApp() {
        // Cleared first because rebuild runs init again, and the list would otherwise gain
        // duplicate entries.
        apps.clear();
        if (PhoneApi.isSignedIn()) {
            // ─── Built-in apps ───
            apps.add(new AppEntry("Messages", PhoneTheme.APP_MESSAGES,
                    () -> minecraft.setScreen(new ChatsScreen(this))));
            // Refresh the unread counts shown on the Messages and Alerts badges.
            PhoneClient.refreshUnread((u, e) -> {});
            // Only a successful reply updates the social count; on error the previous count stays.
            PhoneClient.notifications((n, e) -> {
                if (e == null) PhoneNotifications.setSocialUnread(n.unread());
            });

            apps.add(new AppEntry("Calls", PhoneTheme.APP_CALLS,
                    () -> minecraft.setScreen(new CallsScreen(this))));

            apps.add(new AppEntry("Friends", PhoneTheme.APP_CONTACTS,
                    () -> minecraft.setScreen(new FriendsScreen(this))));

            apps.add(new AppEntry("Social", PhoneTheme.APP_SOCIAL,
                    () -> PhoneApps.openBuiltIn("Social", this, () -> minecraft.setScreen(new FeedScreen(this)))));

            apps.add(new AppEntry("Photos", PhoneTheme.APP_PHOTOS,
                    () -> minecraft.setScreen(new MyPhotosScreen(this))));

            // Camera enters the capture mode rather than opening a gallery screen.
            apps.add(new AppEntry("Camera", PhoneTheme.APP_CAMERA,
                    () -> CameraMode.enter(new MyPhotosScreen(null), false, null, null)));

            apps.add(new AppEntry("Alerts", PhoneTheme.APP_ALERTS,
                    () -> minecraft.setScreen(new NotificationsScreen(this))));

            apps.add(new AppEntry("Map", PhoneTheme.APP_MAP,
                    () -> minecraft.setScreen(new MapScreen(this))));

            apps.add(new AppEntry("Lookup", PhoneTheme.APP_SETTINGS,
                    () -> minecraft.setScreen(new LookupScreen(this))));

            apps.add(new AppEntry("Snake", PhoneTheme.APP_SNAKE,
                    () -> minecraft.setScreen(new SnakeScreen(this))));

            apps.add(new AppEntry("Connect 4", PhoneTheme.APP_VERSUS,
                    () -> minecraft.setScreen(new MatchesScreen(this))));

            apps.add(new AppEntry("Music", PhoneTheme.APP_MUSIC,
                    () -> minecraft.setScreen(new MusicScreen(this))));

            apps.add(new AppEntry("Style", PhoneTheme.APP_STYLE,
                    () -> minecraft.setScreen(new CosmeticsScreen(this))));

            // Registered apps; opening one may instead set a status message explaining why it can't open.
            for (PhoneApps.Entry entry : PhoneApps.registered()) {
                // The status takes whatever openOrExplain returns, so a null result clears an
                // older message.
                apps.add(new AppEntry(entry.name(), entry.icon(),
                        () -> status = PhoneApps.openOrExplain(entry, this)));
            }

            apps.add(new AppEntry("Settings", PhoneTheme.APP_SETTINGS,
                    () -> minecraft.setScreen(new SettingsScreen(this))));
        } else {
            // Base y for the signed-out buttons; the Map and Lookup row sits 50 below it.
            int y = 105;
            // One-tap sign-in: proves the Minecraft session to the backend.
            addRenderableWidget(PhoneButton.of(Component.literal("Sign in with Minecraft"), b -> signIn(),
                    sx(12), sy(y), 116, 20));
            // Alternative: sign in with a phone account.
            addRenderableWidget(PhoneButton.of(Component.literal("Use a phone account"),
                    b -> minecraft.setScreen(new AccountScreen(this, false)), sx(12), sy(y + 24), 116, 18));
            // Map and Lookup are available to signed-out users too.
            addRenderableWidget(PhoneButton.of(Component.literal("Map"),
                    b -> minecraft.setScreen(new MapScreen(this)), sx(12), sy(y + 50), 56, 18));
            // Shares the row with Map, placed to its right.
            addRenderableWidget(PhoneButton.of(Component.literal("Lookup"),
                    b -> minecraft.setScreen(new LookupScreen(this)), sx(16) + 56, sy(y + 50), 56, 18));
        }
    }

    /** Total pages, always at least 1. */
    private int pageCount() {
        // Ceiling division: 13 apps gives (13 + 11) / 12 = 2 pages, and an empty list gives 0,
        // raised to 1.
        return Math.max(1, (apps.size() + PER_PAGE - 1) / PER_PAGE);
    }

    /**
     * Three 46-wide columns span 138 of the 140-wide phone body.
     */
    private int cellW() { return 46; }
    private int cellH() { return 47; }

    private int[] slotPos(int slot) {
        // Slot 7 gives column 1, row 2.
        int gx = slot % GRID_X, gy = slot / GRID_X;
        // Centers the 32px icon in its cell (23 - 16 = 7 on both axes) and adds 8 for the top
        // band; slot 7 becomes sx(53), sy(109).
        return new int[] { sx(gx * cellW() + (cellW() / 2 - ICON / 2)), sy(gy * cellH() + (cellH() / 2 - ICON / 2) + 8) };
    }

    private void renderPageDots(GuiGraphics g) {
        int pages = pageCount();
        // A single page shows no dots.
        if (pages < 2) return;
        int dot = 4, gap = 3;
        // Three pages need 3*4 + 2*3 = 18 pixels, so the row starts at (140 - 18) / 2 = 61.
        int total = pages * dot + (pages - 1) * gap;
        int x = sx((140 - total) / 2), y = sy(202);
        for (int i = 0; i < pages; i++) {
            // The current page gets the accent color; the others are translucent white.
            g.fill(x, y, x + dot, y + dot, i == page ? PhoneTheme.ACCENT : 0x50FFFFFF);
            x += dot + gap;
        }
    }

    @Override
    protected void onForward() { turnPage(1); }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        // Signum maps any scroll to -1, 0 or 1; scrolling up (positive deltaY) goes back a page,
        // and a zero delta is ignored in turnPage.
        turnPage(-(int) Math.signum(deltaY));
        return true;
    }

    private void turnPage(int delta) {
        int pages = pageCount();
        if (pages < 2 || delta == 0) return;
        // floorMod wraps in both directions: from page 0 with delta -1 and three pages, the result
        // is page 2.
        page = Math.floorMod(page + delta, pages);
    }

    private void rebuild() {
        // Existing widgets are removed so that init does not stack new buttons over the old ones.
        clearWidgets();
        init();
    }

    /**
     * Wallpaper behind the app grid. Presets are drawn from a theme region;
     * photos are center-cropped to the phone body with an optional dim overlay.
     */
    private void drawWallpaper(GuiGraphics g) {
        // Without a wallpaper nothing is drawn here, and the plain background shows.
        if (!PhoneSettings.hasWallpaper()) return;
        // Drawing area of 140 by 202, starting 8 below the top edge.
        int dw = 140, dh = 202;
        if (PhoneSettings.isPresetWallpaper()) {
            PhoneTheme.region(g, PhoneTheme.wallpaperPreset(PhoneSettings.presetWallpaper()),
                    sx(0), sy(8), dw, dh, 0, 0, 140, 210, 140, 210, 0xFFFFFFFF);
            return;
        }
        String id = PhoneSettings.wallpaper();
        PhoneImages.Texture tex = PhoneImages.get(id, PhoneSettings.photoUrl(id));
        // A texture that is not yet available is skipped for this frame.
        if (tex == null) return;
        // Center-crop (cover) so a non-matching aspect ratio fills rather than letterboxes.
        float want = (float) dw / dh, have = (float) tex.width() / tex.height();
        int srcW = tex.width(), srcH = tex.height();
        // Crops the longer side: a 400x200 photo has ratio 2 against about 0.693, so srcW =
        // round(200 * 0.693) = 139 and u = (400 - 139) / 2 = 130.
        if (have > want) srcW = Math.max(1, Math.round(tex.height() * want));
        else srcH = Math.max(1, Math.round(tex.width() / want));
        int u = (tex.width() - srcW) / 2, v = (tex.height() - srcH) / 2;
        g.blit(tex.location(), sx(0), sy(8), dw, dh, u, v, srcW, srcH, tex.width(), tex.height());
        int dim = PhoneSettings.wallpaperDim();
        // The dim percentage becomes black overlay alpha: 50 gives round(127.5) = 128, so the
        // color is 0x80000000.
        if (dim > 0) g.fill(sx(0), sy(8), sx(dw), sy(210), Math.round(dim * 255 / 100f) << 24);
    }

    /** Proves the Minecraft session to the backend. */
    private void signIn() {
        // Returns at once if a request is already pending, so repeated taps send only one.
        if (busy) return;
        busy = true;
        status = "Verifying with Mojang...";
        PhoneClient.signIn((profile, error) -> {
            busy = false;
            // An error is turned into readable text; success clears the message.
            status = error != null ? PhoneClient.describe(error) : null;
            // Preload the contact list.
            if (error == null) PhoneClient.refreshContacts((c, e) -> {});
            // Sign-in state has changed, so init switches between the sign-in buttons and the app
            // grid.
            rebuild();
        });
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!PhoneApi.isSignedIn()) {
            g.drawCenteredString(font, "PellaVan", sx(70), sy(60), PhoneTheme.TEXT);
            g.drawCenteredString(font, "Sign in with your", sx(70), sy(78), PhoneTheme.TEXT_DIM);
            g.drawCenteredString(font, "Minecraft account", sx(70), sy(88), PhoneTheme.TEXT_DIM);
            drawStatus(g);
            return;
        }
        drawWallpaper(g);

        // Clamped each frame so the page stays in range if the app list has shrunk.
        page = Math.clamp(page, 0, pageCount() - 1);
        for (int slot = 0; slot < PER_PAGE; slot++) {
            int i = page * PER_PAGE + slot;
            // The last page can be partly filled, so the loop stops at the end of the list.
            if (i >= apps.size()) break;
            AppEntry app = apps.get(i);
            int[] pos = slotPos(slot);
            int px = pos[0], py = pos[1];
            boolean hovered = hit(mouseX, mouseY, px, py, ICON, ICON);
            PhoneTheme.texture(g, app.icon(), px, py, ICON, ICON, ICON / 2, ICON / 2,
                    hovered ? 0xFFFFFFFF : 0xFFDDDDDD);
            // Unread badge for Messages (total) and Alerts (social notifications).
            if (app.name().equals("Messages") || app.name().equals("Alerts")) {
                // Alerts shows the social count; Messages shows the total unread count.
                int total = app.name().equals("Alerts") ? PhoneNotifications.socialUnread() : PhoneNotifications.totalUnread();
                if (total > 0) {
                    // Counts above 9 show as "9+" to keep the badge small.
                    String badge = total > 9 ? "9+" : String.valueOf(total);
                    int bw = font.width(badge) + 5;
                    // The red pill reaches 2 pixels past the icon's top-right corner and is padded
                    // to fit the text.
                    g.fill(px + ICON - bw + 2, py - 2, px + ICON + 2, py + 8, 0xFFE05050);
                    g.drawString(font, badge, px + ICON - bw + 4, py - 1, 0xFFFFFFFF, false);
                }
            }
            g.drawCenteredString(font, app.name(), px + ICON / 2, py + ICON + 2,
                    hovered ? PhoneTheme.TEXT : PhoneTheme.TEXT_DIM);
        }
        renderPageDots(g);
        drawStatus(g);
    }

    private void drawStatus(GuiGraphics g) {
        if (status == null) return;
        // Wrapped (not truncated) so a long message stays readable, stacked just above the page dots.
        List<FormattedCharSequence> lines = wrapStatus(status);
        // Lines stack upward so the block ends at 198: two lines start at sy(178).
        int y = sy(198 - lines.size() * 10);
        for (FormattedCharSequence line : lines) {
            g.drawCenteredString(font, line, sx(70), y, PhoneTheme.TEXT_DIM);
            y += 10;
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // When signed in, app icons on the current page take the click first.
        if (PhoneApi.isSignedIn()) {
            for (int slot = 0; slot < PER_PAGE; slot++) {
                int i = page * PER_PAGE + slot;
                if (i >= apps.size()) break;
                int[] pos = slotPos(slot);
                if (hit(mouseX, mouseY, pos[0], pos[1], ICON, ICON)) {
                    // Runs the entry's action and consumes the click so that no widget also
                    // handles it.
                    apps.get(i).open().run();
                    return true;
                }
            }
        }
        // Falls through to the widgets, such as the signed-out buttons.
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    protected void onBack() {
        // The Home screen is the bottom of the phone's screen stack; close to the game.
        onClose();
    }
}
