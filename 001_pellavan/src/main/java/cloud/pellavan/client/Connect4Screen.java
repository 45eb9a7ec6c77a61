/*
 * Shows a Connect 4 match and sends each column click as a move through PhoneClient, replacing the
 * held match with whatever the reply returns. While the match is active and the opponent is to
 * move, tick polls the match every 40 ticks, and a poll that hands the turn back sets "Your turn".
 * Move and resign replies, success or error, rebuild the widgets so Resign appears only while the
 * match is active. The busy flag blocks a second move or resign until the first reply arrives.
 */
package cloud.pellavan.client;

import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Renders a Connect 4 match and plays it through {@link PhoneClient}; polls for
 * the opponent's moves while waiting. The board occupies y 30..138 in phone
 * coordinates.
 */
public class Connect4Screen extends PhoneAppScreen {

    /**
     * The board string is read row-major, so cell (row, col) is at index row * COLS + col and 42
     * characters are expected.
     */
    private static final int COLS = 7;
    private static final int ROWS = 6;
    private static final int CELL = 18;
    /**
     * 7 columns of 18 give 126 units, so with BOARD_X of 7 the board spans x 7 to 133.
     */
    private static final int BOARD_W = COLS * CELL;
    private static final int BOARD_X = 7;
    private static final int BOARD_Y = 30;
    private static final int EMPTY_COLOUR = 0xFF1A1F26;
    private static final int YOU_COLOUR = 0xFF4FA3FF;
    private static final int THEM_COLOUR = 0xFFE05050;

    private PhoneModels.Match match;
    private String status;
    private boolean busy;
    /**
     * Counts ticks since the last poll; because the condition short-circuits, it only advances
     * while waiting on the opponent.
     */
    private int sinceRefresh;

    public Connect4Screen(Screen parent, PhoneModels.Match match) {
        super(Component.literal("Connect 4"), parent);
        this.match = match;
    }

    @Override
    protected void initApp() {
        if (match.isActive()) {
            addRenderableWidget(PhoneButton.of(Component.literal("Resign"),
                    b -> resign(), sx(96), sy(190), 40, 16));
        }
        addRenderableWidget(PhoneButton.of(Component.literal("Back"),
                b -> onBack(), sx(4), sy(190), 40, 16));
    }

    private void rebuild() { clearWidgets(); init(); }

    @Override
    public void tick() {
        super.tick();
        // Poll for the opponent's move every 40 ticks while waiting.
        if (match.isActive() && !match.yourTurn() && ++sinceRefresh >= 40) {
            sinceRefresh = 0;
            refresh();
        }
    }

    private void refresh() {
        PhoneClient.match(match.id(), (updated, error) -> {
            if (error == null) {
                // Read before replacing match so that only the change from their turn to yours
                // sets the status message.
                boolean wasTheirTurn = !match.yourTurn();
                match = updated;
                if (wasTheirTurn && updated.yourTurn()) status = "Your turn";
                rebuild();
            }
        });
    }

    private void play(int column) {
        // Ignores clicks during a pending request, after the match ends, or on the opponent's
        // turn.
        if (busy || !match.isActive() || !match.yourTurn()) return;
        busy = true;
        status = null;
        PhoneClient.move(match.id(), column, (updated, error) -> {
            busy = false;
            // On failure the previous match is kept and the error text is shown instead.
            if (error != null) status = PhoneClient.describe(error);
            else match = updated;
            rebuild();
        });
    }

    private void resign() {
        if (busy) return;
        busy = true;
        PhoneClient.resign(match.id(), (updated, error) -> {
            busy = false;
            if (error != null) status = PhoneClient.describe(error);
            else match = updated;
            rebuild();
        });
    }

    private int colourFor(char token) {
        if (token == '.') return EMPTY_COLOUR;
        // Any token that is not '.' and not your token is drawn in the opponent's colour.
        return String.valueOf(token).equals(match.yourToken()) ? YOU_COLOUR : THEM_COLOUR;
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // Header: opponent name + match state.
        PhoneAvatars.draw(g, match.opponentUuid(), match.opponentName(), sx(4), sy(10), 12);
        g.drawString(font, font.plainSubstrByWidth(match.opponentName(), 96),
                sx(19), sy(12), PhoneTheme.TEXT, false);
        String state = match.summary();
        g.drawString(font, state, sx(142 - 6 - font.width(state)), sy(12),
                match.isActive() && match.yourTurn() ? PhoneTheme.ACCENT : PhoneTheme.TEXT_DIM, false);

        // Column hover highlight.
        int hoverCol = match.isActive() && match.yourTurn() ? columnAt(mouseX, mouseY) : -1;
        if (hoverCol >= 0) {
            g.fill(sx(BOARD_X + hoverCol * CELL), sy(BOARD_Y),
                    sx(BOARD_X + (hoverCol + 1) * CELL), sy(BOARD_Y + ROWS * CELL),
                    0x22FFFFFF);
        }

        // Discs, drawn as two overlapping fills with clipped corners.
        String board = match.board();
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                // For example row 2, column 3 reads index 2 * 7 + 3 = 17.
                char token = board.charAt(row * COLS + col);
                int cx = sx(BOARD_X + col * CELL) + CELL / 2;
                int cy = sy(BOARD_Y + row * CELL) + CELL / 2;
                // A null winCells means no disc is outlined.
                boolean winner = match.winCells() != null && match.winCells().contains(row * COLS + col);
                drawDisc(g, cx, cy, 7, colourFor(token), winner);
            }
        }

        if (status != null) {
            g.drawCenteredString(font, font.plainSubstrByWidth(status, 132),
                    sx(70), sy(142), PhoneTheme.TEXT_DIM);
        } else if (match.isOver()) {
            String over = match.summary();
            // youWon is compared with Boolean.TRUE so a null result shows in the opponent's colour
            // like a loss.
            g.drawCenteredString(font, over, sx(70), sy(142),
                    Boolean.TRUE.equals(match.youWon()) ? PhoneTheme.ACCENT : THEM_COLOUR);
        }
    }

    /** Draws a disc as two overlapping fills; winning discs get a white outline. */
    private void drawDisc(GuiGraphics g, int cx, int cy, int r, int colour, boolean winner) {
        // The two rectangles form a cross that leaves one unit cut from each corner; with r = 7
        // they are 14 by 12 and 12 by 14.
        g.fill(cx - r, cy - r + 1, cx + r, cy + r - 1, colour);
        g.fill(cx - r + 1, cy - r, cx + r - 1, cy + r, colour);
        if (winner) {
            // The four outline strips sit one unit outside the 14 by 14 square, top, bottom, left
            // and right.
            g.fill(cx - r - 1, cy - r - 1, cx + r + 1, cy - r, 0xFFFFFFFF);
            g.fill(cx - r - 1, cy + r, cx + r + 1, cy + r + 1, 0xFFFFFFFF);
            g.fill(cx - r - 1, cy - r, cx - r, cy + r, 0xFFFFFFFF);
            g.fill(cx + r, cy - r, cx + r + 1, cy + r, 0xFFFFFFFF);
        }
    }

    private int columnAt(double mouseX, double mouseY) {
        // Positions outside the 126 by 108 board area return -1, which also disables hover and
        // clicks.
        if (!hit(mouseX, mouseY, sx(BOARD_X), sy(BOARD_Y), BOARD_W, ROWS * CELL)) return -1;
        // Integer truncation maps the offset to a column, so 40 units right of the board edge
        // gives 40 / 18 = 2.
        return (int) ((mouseX - sx(BOARD_X)) / CELL);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int col = columnAt(mouseX, mouseY);
        // Only clicks on a column become moves; anything else falls through to the default
        // handling.
        if (col >= 0 && col < COLS) {
            play(col);
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }
}
