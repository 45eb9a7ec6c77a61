package cloud.pellavan.client;

import cloud.pellavan.text.EmojiSheet;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * The emoji tray: a grid of every emoji on the sheet, drawn from the
 * sheet itself. A pick returns the emoji's {@code :name:} tag.
 *
 * <p>It is closed by default and opened with {@link #toggle()}.
 */
public final class EmojiPicker {

    private static final ResourceLocation SHEET =
            ResourceLocation.fromNamespaceAndPath("pellavan", "textures/gui/emoji.png");

    /** One cell; the glyph is drawn at 10px, centred in it. */
    private static final int CELL = 14;
    private static final int COLS = 8;

    private boolean open;
    private int hovered = -1;

    public boolean isOpen() {
        return open;
    }

    public void toggle() {
        open = !open;
        hovered = -1;
    }

    public void close() {
        open = false;
    }

    private static int rows() {
        // Ceiling division: 20 emoji fill 3 rows of 8.
        return (EmojiSheet.count() + COLS - 1) / COLS;
    }

    /** The tray's width: the grid plus a two-pixel margin on each side. */
    public static int panelWidth() {
        return COLS * CELL + 4;
    }

    public static int panelHeight() {
        // Rows of 14 px plus the same 2 px margin on each side as panelWidth.
        return rows() * CELL + 4;
    }

    /**
     * Draw the grid, growing upwards from {@code bottomY} with its left
     * edge at {@code x}, and the hovered emoji's tag above it.
     */
    public void render(GuiGraphics g, int x, int bottomY, int mouseX, int mouseY) {
        if (!open) return;
        int w = panelWidth();
        int h = panelHeight();
        // The tray grows upwards, so its top depends on the emoji count.
        int y = bottomY - h;

        g.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xFF3A4450);
        g.fill(x, y, x + w, y + h, 0xFF161B21);

        // Reset every frame so the tag disappears once the pointer leaves the grid.
        hovered = -1;
        for (int i = 0; i < EmojiSheet.count(); i++) {
            int cx = x + 2 + (i % COLS) * CELL;
            int cy = y + 2 + (i / COLS) * CELL;
            boolean over = mouseX >= cx && mouseX < cx + CELL
                    && mouseY >= cy && mouseY < cy + CELL;
            if (over) {
                hovered = i;
                g.fill(cx, cy, cx + CELL, cy + CELL, 0xFF2C3642);
            }
            // Each 16x16 source cell on a sheet taken as 96x64 is scaled to 10x10 and inset 2 px
            // to centre it in a 14 px cell.
            g.blit(SHEET, cx + 2, cy + 2,
                    10, 10,
                    EmojiSheet.cellX(i), EmojiSheet.cellY(i),
                    16, 16,
                    96, 64);
        }

        if (hovered >= 0) {
            String name = ":" + EmojiSheet.nameOf(hovered) + ":";
            // The hovered tag is drawn 10 px above the tray's top edge.
            g.drawString(Minecraft().font, name, x, y - 10, PhoneTheme.TEXT_DIM, true);
        }
    }

    private static Minecraft Minecraft() {
        return Minecraft.getInstance();
    }

    /**
     * The tag for the cell under the pointer, or {@code null} if no cell
     * was hit. A click outside the tray closes it.
     */
    public String click(int x, int bottomY, double mouseX, double mouseY) {
        if (!open) return null;
        int w = panelWidth();
        int h = panelHeight();
        int y = bottomY - h;
        // A click outside closes the tray. A click on the inner margin returns null but leaves it
        // open.
        if (mouseX < x || mouseX >= x + w || mouseY < y || mouseY >= y + h) {
            open = false;
            return null;
        }
        for (int i = 0; i < EmojiSheet.count(); i++) {
            int cx = x + 2 + (i % COLS) * CELL;
            int cy = y + 2 + (i / COLS) * CELL;
            if (mouseX >= cx && mouseX < cx + CELL && mouseY >= cy && mouseY < cy + CELL) {
                return ":" + EmojiSheet.nameOf(i) + ":";
            }
        }
        return null;
    }
}
