/*
 * A Snake game drawn as a phone app on a 20 by 22 grid, with a button that swaps between play and
 * a global leaderboard. The snake is a deque with the head first, mirrored cell for cell by the
 * occupied grid; reset, step and placeFood each keep the two in step. tick moves the snake once
 * every moveInterval ticks, only while playing with the board hidden, and keyPressed queues the
 * direction the next step will take. Dying submits any positive score and then reloads the
 * leaderboard so the rank shown afterwards is current.
 */
package cloud.pellavan.client;

import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Random;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/** Snake, native rendering, skinned, with the global leaderboard. */
public class SnakeScreen extends PhoneAppScreen {

    private static final int COLS = 20;
    private static final int ROWS = 22; // 140 x 154 px of board
    private static final int CELL = 7; // 1px gap between cells
    private static final int BOARD_TOP = 20; // status row above the board
    private static final int START_LENGTH = 3;
    private static final int SLOWEST = 5; // ticks per move
    private static final int FASTEST = 2;

    private enum State { READY, PLAYING, DEAD }

    private record Cell(int x, int y) { }

    private final Random random = new Random();
    private final Deque<Cell> snake = new ArrayDeque<>();
    /**
     * Indexed [x][y] and kept equal to the set of snake cells, so collision and free-cell checks
     * are array reads rather than scans of the deque.
     */
    private final boolean[][] occupied = new boolean[COLS][ROWS];
    private State state = State.READY;
    private int dx = 1;
    private int dy = 0;
    /**
     * Direction queued by key presses and copied into dx, dy at the start of each step, so only
     * the last accepted press before a move counts.
     */
    private int nextDx = 1;
    private int nextDy = 0;
    private Cell food;
    private int score;
    private int ticks;
    private String status;
    private String boardError;

    private boolean showBoard;
    private List<PhoneModels.ScoreEntry> entries = List.of();
    private int best;
    private int rank;

    public SnakeScreen(Screen parent) {
        super(Component.literal("Snake"), parent);
    }

    @Override
    protected void initApp() {
        // The label reflects the current view; the press flips showBoard and rebuild re-runs init
        // so the label changes with it.
        addRenderableWidget(PhoneButton.of(Component.literal(showBoard ? "Play" : "Scores"), b -> {
            showBoard = !showBoard;
            if (showBoard) {
                loadBoard();
            }
            rebuild();
        }, sx(4), sy(190), 60, 16));

        addRenderableWidget(PhoneButton.of(Component.literal("New game"), b -> {
            showBoard = false;
            reset();
            rebuild();
        }, sx(68), sy(190), 68, 16));

        // initApp runs again on every rebuild, so the game is reset only when no snake exists yet
        // and a game in progress survives toggling views.
        if (snake.isEmpty()) {
            reset();
        }
        // Fetches scores when the screen first opens; after that, loads happen on toggling to the
        // board or after a submitted score.
        if (best == 0 && entries.isEmpty()) {
            loadBoard();
        }
    }

    private void rebuild() {
        clearWidgets();
        init();
    }

    private void loadBoard() {
        // On error only boardError changes, so entries, best and rank keep whatever was loaded
        // before.
        PhoneClient.leaderboard("snake", (board, error) -> {
            if (error != null) {
                boardError = PhoneClient.describe(error);
                return;
            }
            boardError = null;
            entries = board.entries();
            best = board.yourBest();
            rank = board.yourRank();
        });
    }

    private void reset() {
        snake.clear();
        for (boolean[] col : occupied) {
            Arrays.fill(col, false);
        }
        // With 20 columns and 22 rows the snake starts at (10,11), (9,11), (8,11), head first and
        // moving right.
        int cx = COLS / 2;
        int cy = ROWS / 2;
        for (int i = 0; i < START_LENGTH; i++) {
            Cell c = new Cell(cx - i, cy);
            snake.addLast(c);
            occupied[c.x()][c.y()] = true;
        }
        dx = 1;
        dy = 0;
        nextDx = 1;
        nextDy = 0;
        score = 0;
        ticks = 0;
        status = null;
        state = State.READY;
        placeFood();
    }

    private void placeFood() {
        List<Cell> free = new ArrayList<>();
        for (int x = 0; x < COLS; x++) {
            for (int y = 0; y < ROWS; y++) {
                if (!occupied[x][y]) {
                    free.add(new Cell(x, y));
                }
            }
        }
        // Null means no free cell is left, which step treats as a full board.
        food = free.isEmpty() ? null : free.get(random.nextInt(free.size()));
    }

    private int moveInterval() {
        // Score 0 to 7 gives 5 ticks per move, 8 gives 4, 16 gives 3, and 24 or more stays at 2.
        return Math.max(FASTEST, SLOWEST - score / 8);
    }

    @Override
    public void tick() {
        super.tick();
        if (state != State.PLAYING || showBoard || snake.isEmpty()) {
            return;
        }
        // At an interval of 5 the counter reaches 5 on every fifth tick, which resets it and moves
        // once.
        if (++ticks < moveInterval()) {
            return;
        }
        ticks = 0;
        step();
    }

    private void step() {
        dx = nextDx;
        dy = nextDy;
        Cell head = snake.peekFirst();
        int nx = head.x() + dx;
        int ny = head.y() + dy;
        if (nx < 0 || ny < 0 || nx >= COLS || ny >= ROWS) {
            die("Hit the wall");
            return;
        }

        boolean eating = food != null && nx == food.x() && ny == food.y();
        Cell tail = snake.peekLast();
        // Entering an occupied cell is allowed only when it is the tail's cell and no food is
        // eaten, since that tail is removed this same step; when eating, the tail stays, so it
        // counts as a collision.
        if (occupied[nx][ny] && (eating || tail.x() != nx || tail.y() != ny)) {
            die("Ate yourself");
            return;
        }

        Cell next = new Cell(nx, ny);
        // The head is added before the tail is removed, which is why the removal below must not
        // clear a cell the head now holds.
        snake.addFirst(next);
        occupied[nx][ny] = true;
        if (eating) {
            score++;
            placeFood();
            // No free cell after eating means the snake fills all 440 cells.
            if (food == null) {
                die("Board full - perfect game!");
            }
        } else {
            Cell removed = snake.removeLast();
            // When the head has just entered the tail's cell, that cell stays taken.
            if (!removed.equals(next)) occupied[removed.x()][removed.y()] = false;
        }
    }

    private void die(String reason) {
        state = State.DEAD;
        status = reason;
        // A score of 0 is never submitted. A submit error replaces the death reason in status;
        // success stores the returned best and reloads the board to refresh the rank.
        if (score > 0) {
            PhoneClient.submitScore("snake", score, (newBest, error) -> {
                if (error != null) {
                    status = PhoneClient.describe(error);
                    return;
                }
                best = newBest;
                loadBoard();
            });
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // Starting from the queued direction means a reversal check failure leaves the queue
        // unchanged.
        int wantX = nextDx;
        int wantY = nextDy;
        switch (keyCode) {
            case GLFW.GLFW_KEY_UP, GLFW.GLFW_KEY_W -> { wantX = 0; wantY = -1; }
            case GLFW.GLFW_KEY_DOWN, GLFW.GLFW_KEY_S -> { wantX = 0; wantY = 1; }
            case GLFW.GLFW_KEY_LEFT, GLFW.GLFW_KEY_A -> { wantX = -1; wantY = 0; }
            case GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_KEY_D -> { wantX = 1; wantY = 0; }
            // Space starts a ready game or restarts a dead one, and is consumed without effect
            // during play.
            case GLFW.GLFW_KEY_SPACE -> {
                if (state == State.READY) {
                    state = State.PLAYING;
                } else if (state == State.DEAD) {
                    reset();
                }
                return true;
            }
            // Keys not handled here go to the parent screen.
            default -> { return super.keyPressed(keyCode, scanCode, modifiers); }
        }
        // Never allow reversing straight into yourself
        if (wantX != -dx || wantY != -dy) {
            nextDx = wantX;
            nextDy = wantY;
        }
        // Any direction key also starts a ready game, as the overlay promises.
        if (state == State.READY) {
            state = State.PLAYING;
        }
        return true;
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (showBoard) {
            renderBoard(g);
            return;
        }

        g.drawString(font, "Score " + score, sx(4), sy(10), PhoneTheme.TEXT, false);
        String bestText = "Best " + best;
        // Right-aligns the best score so its end sits at x 136.
        g.drawString(font, bestText, sx(136 - font.width(bestText)), sy(10), PhoneTheme.TEXT_DIM, false);

        // Board
        int x0 = sx(0);
        int y0 = sy(BOARD_TOP);
        // The board spans 140 by 154 px, below the 20 px status row.
        int x1 = sx(COLS * CELL);
        int y1 = sy(BOARD_TOP + ROWS * CELL);
        g.fill(x0, y0, x1, y1, 0xFF0C1014);

        if (food != null) {
            // Food is inset by 1 px on each side, a 5 by 5 square.
            g.fill(sx(food.x() * CELL + 1), sy(BOARD_TOP + food.y() * CELL + 1),
                    sx(food.x() * CELL + CELL - 1), sy(BOARD_TOP + food.y() * CELL + CELL - 1), 0xFFE05050);
        }
        boolean head = true;
        for (Cell c : snake) {
            int cx0 = sx(c.x() * CELL);
            int cy0 = sy(BOARD_TOP + c.y() * CELL);
            // Each segment fills 6 by 6 px, leaving the 1 px gap; the first deque element is the
            // head, drawn in the accent colour.
            g.fill(cx0, cy0, cx0 + CELL - 1, cy0 + CELL - 1,
                    head ? PhoneTheme.ACCENT : 0xFF3C8F5A);
            head = false;
        }

        if (state != State.PLAYING) {
            // A translucent layer dims the board behind the ready and game-over text.
            g.fill(x0, y0, x1, y1, 0xB0101418);
            // With a 20 px top and a 154 px board this is 97, the board's vertical centre.
            int mid = BOARD_TOP + (ROWS * CELL) / 2;
            if (state == State.READY) {
                g.drawCenteredString(font, "SNAKE", sx(70), sy(mid - 22), PhoneTheme.TEXT);
                g.drawCenteredString(font, "Arrows or WASD", sx(70), sy(mid - 6), PhoneTheme.TEXT_DIM);
                g.drawCenteredString(font, "any key to start", sx(70), sy(mid + 6), PhoneTheme.TEXT_DIM);
            } else {
                g.drawCenteredString(font, "GAME OVER", sx(70), sy(mid - 24), 0xFFE05050);
                g.drawCenteredString(font, status == null ? "" : status, sx(70), sy(mid - 10), PhoneTheme.TEXT_DIM);
                g.drawCenteredString(font, "Score " + score, sx(70), sy(mid + 4), PhoneTheme.TEXT);
                // Rank stays 0 until a leaderboard load reports one, and the line is hidden until
                // then.
                if (rank > 0) {
                    g.drawCenteredString(font, "Rank #" + rank + " worldwide", sx(70), sy(mid + 16),
                            PhoneTheme.ACCENT);
                }
                g.drawCenteredString(font, "space to play again", sx(70), sy(mid + 30), PhoneTheme.TEXT_DIM);
            }
        }
    }

    private void renderBoard(GuiGraphics g) {
        g.drawCenteredString(font, "Top players", sx(70), sy(10), PhoneTheme.TEXT);
        if (entries.isEmpty()) {
            // An empty list shows the load error when there is one, else the no-players text.
            g.drawCenteredString(font, boardError == null ? "Nobody has played yet." : boardError, sx(70), sy(48),
                    PhoneTheme.TEXT_DIM);
            return;
        }
        int y = 24;
        for (PhoneModels.ScoreEntry e : entries) {
            // Rows start at 24 and step by 11, so y 167 breaks the loop and at most 13 rows are
            // drawn.
            if (y > 166) {
                break;
            }
            int colour = e.isYou() ? PhoneTheme.ACCENT : 0xFFCCCCCC;
            g.drawString(font, "#" + e.position(), sx(4), sy(y), PhoneTheme.TEXT_DIM, false);
            // Names are cut to 84 px so they end before the right-aligned score.
            g.drawString(font, font.plainSubstrByWidth(e.name(), 84), sx(22), sy(y), colour, false);
            String s = String.valueOf(e.score());
            g.drawString(font, s, sx(136 - font.width(s)), sy(y), colour, false);
            y += 11;
        }
        String mine = rank > 0 ? "You: #" + rank + " with " + best : "You haven't scored yet";
        g.drawCenteredString(font, mine, sx(70), sy(170), PhoneTheme.TEXT_DIM);
        g.drawCenteredString(font, "Scores are self-reported", sx(70), sy(180), 0xFF707070);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game world running while this screen is open.
        return false;
    }
}
