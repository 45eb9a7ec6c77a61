/*
 * Shows the player's photos from PhoneClient.myPhotos as a two-column thumbnail grid and passes
 * the id of the tapped photo to onPicked before returning to the parent screen. Rendering and
 * clicking walk the same visible window with the same cell geometry, so a click always matches
 * what was drawn. That window starts at scrollRow times COLS, and mouseScrolled keeps scrollRow
 * within the rows that exist. status carries the loading, error or empty message and becomes null
 * once photos are shown.
 */
package cloud.pellavan.client;

import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Picks one of your own photos, passing its id to the callback. */
public class PhotoPickerScreen extends PhoneAppScreen {
    private static final int COLS = 2;
    private static final int THUMB_W = 64;
    private static final int THUMB_H = 36;
    /**
     * Each cell is the thumbnail plus a gap: 4px across and 8px down.
     */
    private static final int CELL_W = THUMB_W + 4;
    private static final int CELL_H = THUMB_H + 8;

    private final Consumer<String> onPicked;
    private List<PhoneModels.FeedPost> photos = List.of();
    private String status = "Loading...";
    private int scrollRow;

    public PhotoPickerScreen(Screen parent, Consumer<String> onPicked) {
        super(Component.literal("Photos"), parent);
        this.onPicked = onPicked;
    }

    @Override
    protected void initApp() {
        addRenderableWidget(PhoneButton.of(Component.literal("Take new"),
                b -> CameraMode.enter(this, false, id -> { onPicked.accept(id); onBack(); }, null),
                sx(4), sy(188), 64, 16));
        addRenderableWidget(PhoneButton.of(Component.literal("Cancel"),
                b -> onBack(), sx(72), sy(188), 64, 16));
        // Show any pending capture result as the status line.
        String captureResult = PhoneCapture.takeLastResult();
        if (captureResult != null) {
            status = captureResult;
        }
        load();
    }

    private void load() {
        // The callback swaps in the whole list; until it arrives the grid is empty and
        // "Loading..." shows.
        PhoneClient.myPhotos((feed, error) -> {
            if (error != null) {
                status = PhoneClient.describe(error);
            } else {
                photos = feed.posts();
                // A null status hides the status line, so it is cleared only when there are photos
                // to show.
                status = photos.isEmpty() ? "No photos yet - take one." : null;
            }
        });
    }

    private int visibleRows() {
        // (170 - 10) / 44 = 3 rows, so one page holds six thumbnails.
        return Math.max(1, (170 - 10) / CELL_H);
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        int rows = visibleRows();
        // Index of the first photo in the visible window; scrolling moves it by a whole row of
        // COLS photos.
        int first = scrollRow * COLS;
        for (int i = 0; i < rows * COLS; i++) {
            int index = first + i;
            if (index >= photos.size()) break;
            PhoneModels.FeedPost photo = photos.get(index);
            int x = sx(3 + (i % COLS) * CELL_W);
            int y = sy(10 + (i / COLS) * CELL_H);
            boolean hovered = hit(mouseX, mouseY, x, y, THUMB_W, THUMB_H);
            g.fill(x, y, x + THUMB_W, y + THUMB_H, hovered ? 0xFF2A3038 : 0xFF1A1F26);
            PhoneImages.Texture tex = PhoneImages.get(photo.id(), photo.url());
            if (tex == null) {
                g.drawCenteredString(font, "...", x + THUMB_W / 2, y + THUMB_H / 2 - 4, PhoneTheme.TEXT_DIM);
            } else {
                // Cover scaling fills the whole cell and the scissor crops the overflow. A 100x100
                // texture gets max(0.64, 0.36) = 0.64, which is 64x64 drawn 14px above the cell
                // and clipped.
                float scale = Math.max(THUMB_W / (float) tex.width(), THUMB_H / (float) tex.height());
                int dw = Math.max(1, (int) (tex.width() * scale));
                int dh = Math.max(1, (int) (tex.height() * scale));
                g.enableScissor(x, y, x + THUMB_W, y + THUMB_H);
                g.blit(tex.location(), x + (THUMB_W - dw) / 2, y + (THUMB_H - dh) / 2,
                        dw, dh, 0, 0, tex.width(), tex.height(), tex.width(), tex.height());
                g.disableScissor();
            }
        }
        if (status != null) {
            // Trimmed to the 132px width so long error messages don't run past the screen.
            g.drawCenteredString(font, font.plainSubstrByWidth(status, 132),
                    sx(70), sy(174), PhoneTheme.TEXT_DIM);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int rows = visibleRows();
        int first = scrollRow * COLS;
        // Mirrors the loop in renderApp so hit boxes match the drawn thumbnails.
        for (int i = 0; i < rows * COLS; i++) {
            int index = first + i;
            if (index >= photos.size()) break;
            int x = sx(3 + (i % COLS) * CELL_W);
            int y = sy(10 + (i / COLS) * CELL_H);
            if (hit(mouseX, mouseY, x, y, THUMB_W, THUMB_H)) {
                // The callback runs before leaving, while this screen is still current.
                onPicked.accept(photos.get(index).id());
                onBack();
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
        // Ceiling division: 5 photos make 3 rows; with 3 visible rows, max is 0 and scrolling does
        // nothing.
        int totalRows = (photos.size() + COLS - 1) / COLS;
        int max = Math.max(0, totalRows - visibleRows());
        // Each wheel event moves one row whatever its magnitude; a positive deltaY scrolls toward
        // the top.
        scrollRow = Math.clamp(scrollRow - (int) Math.signum(deltaY), 0, max);
        return true;
    }
}
