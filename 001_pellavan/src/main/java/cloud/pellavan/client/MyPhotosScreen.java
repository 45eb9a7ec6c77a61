/*
 * Fetches the player's photos and clips through PhoneClient and lays them out as a two-column grid
 * of thumbnails that scrolls by whole rows. Tapping a cell opens a PhotoScreen or a
 * ClipPlayerScreen. When CameraMode holds a recorded clip, Watch and Upload buttons appear; an
 * upload reads the file, sends it with PhoneApi inside PhoneClient.run, and on success clears the
 * pending clip and reloads the grid. Buttons whose labels or presence depend on state are
 * refreshed by rebuild, which clears the widgets and runs init again. The single status field
 * carries loading, capture, upload and error messages to one line above the buttons.
 */
package cloud.pellavan.client;

import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;
import cloud.pellavan.video.ClipRecorder;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The player's own photos and clips, shown as a grid, with a recorded clip that
 * has not been uploaded yet offered for watching and uploading.
 */
public class MyPhotosScreen extends PhoneAppScreen {

    private static final int COLS = 2;
    private static final int THUMB_W = 64;
    private static final int THUMB_H = 36;
    /**
     * Each cell is the 64-pixel thumbnail plus a 4-pixel gap.
     */
    private static final int CELL_W = 68;
    /**
     * Each cell is the 36-pixel thumbnail plus 10 pixels for the Social or Private label under it.
     */
    private static final int CELL_H = 46;

    private List<PhoneModels.FeedPost> photos = List.of();
    private String status = "Loading...";
    /**
     * Counts grid rows, not photos; the first shown photo is at scrollRow * COLS.
     */
    private int scrollRow;
    private boolean requestedInitialLoad;
    /**
     * Blocks a second upload while one is running and switches the button label to "Uploading...".
     */
    private boolean uploading;
    /**
     * Kept so that Take photo can build a fresh MyPhotosScreen with the same parent.
     */
    private final Screen parentScreen;

    public MyPhotosScreen(Screen parent) {
        super(Component.literal("Photos"), parent);
        this.parentScreen = parent;
    }

    @Override
    protected void initApp() {
        // A recorded clip not yet uploaded gets Watch and Upload buttons.
        ClipRecorder.Result pending = CameraMode.pendingClip();
        // With no pending clip, only Take photo and Refresh are added.
        if (pending != null) {
            addRenderableWidget(PhoneButton.of(Component.literal("Watch"), b -> minecraft.setScreen(new ClipPlayerScreen(this, pending.file())),
                    sx(4), sy(170), 40, 16));
            addRenderableWidget(PhoneButton.of(Component.literal(uploading ? "Uploading..." : "Upload " + pending.summary()), b -> uploadPending(pending),
                    sx(48), sy(170), 88, 16));
        }

        // The camera returns to a new MyPhotosScreen, not this one; its flag is unset, so that
        // screen loads again. The id callback does nothing.
        addRenderableWidget(PhoneButton.of(Component.literal("Take photo"), b -> CameraMode.enter(new MyPhotosScreen(parentScreen), false, id -> {}, null),
                sx(4), sy(188), 76, 16));
        addRenderableWidget(PhoneButton.of(Component.literal("Refresh"), b -> load(), sx(84), sy(188), 52, 16));

        // Show the last capture's result message, if there is one.
        String captureResult = PhoneCapture.takeLastResult();
        // A later load may overwrite this with null once photos arrive, or with an error.
        if (captureResult != null) status = captureResult;

        if (!requestedInitialLoad) {
            requestedInitialLoad = true;
            load();
        }
    }

    private void uploadPending(ClipRecorder.Result pending) {
        if (uploading) return;
        uploading = true;
        status = "Uploading clip...";
        // Rebuilt at once so the button reads "Uploading..." while the request runs.
        rebuild();
        // The file is read inside the task handed to run, not on the calling line.
        PhoneClient.run(() -> PhoneApi.uploadClip(Files.readAllBytes(pending.file()), null, false),
                (id, error) -> {
                    // Cleared in both branches, so a failed upload can be tried again.
                    uploading = false;
                    if (error != null) {
                        status = PhoneClient.describe(error);
                    } else {
                        status = "Clip uploaded - open it to post to Social.";
                        // With the clip cleared, the next init leaves out Watch and Upload.
                        CameraMode.clearPendingClip();
                        load();
                    }
                    // Rebuilt to restore the button label, or to drop the clip buttons after
                    // success.
                    rebuild();
                });
    }

    private void rebuild() { clearWidgets(); init(); }

    private void load() {
        PhoneClient.myPhotos((feed, error) -> {
            if (error != null) status = PhoneClient.describe(error);
            else {
                photos = feed.posts();
                // Example: 5 photos make (5 + 1) / 2 = 3 rows; with 3 visible rows the bound is 0.
                scrollRow = Math.min(scrollRow, Math.max(0, (photos.size() + COLS - 1) / COLS - visibleRows()));
                status = photos.isEmpty() ? "No photos yet - take one." : null;
            }
        });
    }

    /**
     * This always yields 3, since 178 / 46 rounds down.
     */
    private int visibleRows() {
        // Rows run from y=10 to the button row at y=188, at CELL_H per row.
        return Math.max(1, (188 - 10) / CELL_H);
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int first = scrollRow * COLS;
        for (int i = 0; i < visibleRows() * COLS; i++) {
            int index = first + i;
            if (index >= photos.size()) break;
            PhoneModels.FeedPost photo = photos.get(index);
            // i % COLS picks the column and i / COLS the row on the page. Example: i = 3 gives x =
            // 3 + 68 = 71, y = 10 + 46 = 56.
            int x = sx(3 + (i % COLS) * CELL_W);
            int y = sy(10 + (i / COLS) * CELL_H);
            boolean hovered = hit(mouseX, mouseY, x, y, THUMB_W, THUMB_H);

            g.fill(x, y, x + THUMB_W, y + THUMB_H, hovered ? 0xFF2A3038 : 0xFF1A1F26);
            if (photo.isClip()) {
                g.drawCenteredString(font, "▶", x + THUMB_W / 2, y + THUMB_H / 2 - 8,
                        hovered ? PhoneTheme.TEXT : PhoneTheme.ACCENT);
                g.drawCenteredString(font, seconds(photo.durationMs()), x + THUMB_W / 2, y + THUMB_H / 2 + 2,
                        PhoneTheme.TEXT_DIM);
            } else {
                // Until a texture is available the cell shows "..." instead.
                PhoneImages.Texture tex = PhoneImages.get(photo.id(), photo.url());
                if (tex == null) {
                    g.drawCenteredString(font, "...", x + THUMB_W / 2, y + THUMB_H / 2 - 4, PhoneTheme.TEXT_DIM);
                } else {
                    fillCover(g, tex, x, y, THUMB_W, THUMB_H);
                }
            }
            // Social for public posts, Private otherwise.
            g.drawString(font, photo.isPublic() ? "Social" : "Private",
                    x + 1, y + THUMB_H + 1, photo.isPublic() ? PhoneTheme.ACCENT : PhoneTheme.TEXT_DIM, false);
        }

        if (status != null) g.drawCenteredString(font, font.plainSubstrByWidth(status, 132), sx(70), sy(176), PhoneTheme.TEXT_DIM);
    }

    /** Draws an image scaled to cover the cell and centred, clipped to it. */
    private static void fillCover(GuiGraphics g, PhoneImages.Texture tex, int x, int y, int w, int h) {
        // Taking the larger ratio makes the image fill both sides. Example: a 128x128 image in
        // 64x36 scales by max(0.5, 0.28) = 0.5 to 64x64 and sits 14 pixels higher, and the scissor
        // trims the overflow.
        float scale = Math.max(w / (float) tex.width(), h / (float) tex.height());
        int dw = Math.max(1, (int) (tex.width() * scale));
        int dh = Math.max(1, (int) (tex.height() * scale));
        g.enableScissor(x, y, x + w, y + h);
        // The whole texture is the source, so the image is scaled, never cropped before drawing.
        g.blit(tex.location(), x + (w - dw) / 2, y + (h - dh) / 2, dw, dh,
                0.0F, 0.0F, tex.width(), tex.height(), tex.width(), tex.height());
        g.disableScissor();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int first = scrollRow * COLS;
        for (int i = 0; i < visibleRows() * COLS; i++) {
            int index = first + i;
            if (index >= photos.size()) break;
            int x = sx(3 + (i % COLS) * CELL_W);
            int y = sy(10 + (i / COLS) * CELL_H);
            // Only the thumbnail is clickable; the label strip under it is not.
            if (hit(mouseX, mouseY, x, y, THUMB_W, THUMB_H)) {
                PhoneModels.FeedPost tapped = photos.get(index);
                minecraft.setScreen(tapped.isClip() ? new ClipPlayerScreen(this, tapped) : new PhotoScreen(this, tapped));
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        // Ceiling division: 5 photos make 3 rows.
        int totalRows = (photos.size() + COLS - 1) / COLS;
        int max = Math.max(0, totalRows - visibleRows());
        scrollRow = Math.clamp(scrollRow - (int) Math.signum(deltaY), 0, max);
        return true;
    }

    /**
     * Keeps each duration's label, keyed by milliseconds, so a label is built once for each
     * distinct duration.
     */
    private static final Map<Long, String> SECONDS = new HashMap<>();

    private static String seconds(long ms) {
        // Example: 2600 ms rounds to 3 and gives "3s".
        return SECONDS.computeIfAbsent(ms, v -> Math.round(v / 1000f) + "s");
    }
}
