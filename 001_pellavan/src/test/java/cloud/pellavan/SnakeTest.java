package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cloud.pellavan.client.SnakeScreen;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import standin.Host;

/** Scores go to the phone's server, so a failed submission never replaces the game's own messages. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SnakeTest extends Online {
    private static final int RIGHT = 262, LEFT = 263, DOWN = 264, UP = 265;
    private int x = 10, y = 11, score, last, run;

    @AfterEach
    void close() { Host.client().setScreen(null); }

    /** Steers one step (the board is 20 x 22; a move takes 5 ticks, fewer as the score rises). */
    private List<String> step(int key) {
        Phone.screen().keyPressed(key, 0, 0);
        Host.tick(Math.max(2, 5 - score / 8));
        run = key == last ? run + 1 : 1;
        last = key;
        x += key == RIGHT ? 1 : key == LEFT ? -1 : 0;
        y += key == DOWN ? 1 : key == UP ? -1 : 0;
        List<String> drawn = Phone.drawn();
        score = Integer.parseInt(drawn.stream().filter(s -> s.startsWith("Score ")).findFirst().orElseThrow().substring(6));
        return drawn;
    }

    /** The next move of a tour over every cell: right along the top row, a zigzag below, back up column 0. */
    private int tour() {
        if (y == 0) return x < 19 ? RIGHT : DOWN;
        if (x == 0) return UP;
        if (y % 2 == 1) return x > 1 || y == 21 ? LEFT : DOWN;
        return x < 19 ? RIGHT : DOWN;
    }

    @Test
    @Order(1) // while nobody is on the leaderboard
    void anEmptyLeaderboardSaysNobodyHasPlayedRatherThanHowTheGameEnded() throws Exception {
        Host.client().setScreen(new SnakeScreen(null));
        List<String> drawn = List.of();
        for (int i = 0; i < 12 && !drawn.contains("GAME OVER"); i++) drawn = step(RIGHT);
        Phone.press("Scores");
        assertFalse(Phone.waitDrawn("Top players").contains("Hit the wall"));
    }

    @Test
    void steeringIntoTheWallEndsTheGame() {
        Host.client().setScreen(new SnakeScreen(null));
        List<String> drawn = List.of();
        for (int i = 0; i < 12 && !drawn.contains("GAME OVER"); i++) drawn = step(RIGHT);
        assertTrue(drawn.containsAll(List.of("GAME OVER", "Hit the wall")), drawn.toString());
    }

    @Test
    void eatingGrowsTheSnakeUntilItRunsIntoItself() {
        Host.client().setScreen(new SnakeScreen(null));
        step(DOWN);
        for (int i = 0; score < 2 || y < 2 || y > 20 || x < 5 || x > 15; i++) step(tour()); // then mid-row, the body straight behind
        int back = y % 2 == 0 ? LEFT : RIGHT;
        step(UP);
        step(back);
        List<String> drawn = step(DOWN); // the reason may already show the failed score upload instead
        assertTrue(drawn.contains("GAME OVER"), drawn.toString());
    }

    @Test
    void theTailsCellStaysTakenWhenTheHeadEntersIt() {
        Host.client().setScreen(new SnakeScreen(null));
        List<String> drawn;
        do drawn = ringAndBack(); while (drawn == null);
        assertTrue(drawn.contains("GAME OVER"), drawn.toString());
    }

    /**
     * At length 6 along a row: up two, back, down into the tail's cell (allowed), down, back, up, and
     * forward into that cell again, now the body's fourth cell. Null when food was eaten on the way.
     */
    private List<String> ringAndBack() {
        x = 10;
        y = 11;
        score = 0;
        Phone.press("New game");
        step(DOWN);
        while (score < 3 || run < 6 || last == UP || y < 2 || y > 20) step(tour());
        int fwd = last, back = RIGHT + LEFT - fwd;
        List<String> drawn = List.of();
        for (int key : new int[] {UP, UP, back, DOWN, DOWN, DOWN, back, UP}) drawn = step(key);
        if (score != 3) return null;
        assertFalse(drawn.contains("GAME OVER"), drawn.toString());
        return step(fwd);
    }

    @Test
    void aScoreIsSubmittedAndRankedOnTheLeaderboard() throws Exception {
        new Peer("lee").call("POST", "/v1/arcade/snake/score", Map.of("score", 50));
        Host.client().setScreen(new SnakeScreen(null));
        int key = DOWN;
        step(key);
        while (score < 1) step(key = tour());
        for (int i = 0; i < 25 && !step(key).contains("GAME OVER"); i++) { } // on to the wall
        Phone.waitDrawn("Rank #2 worldwide");
        Phone.press("Scores");
        Phone.waitDrawn("#1", "lee~", "50", "#2", "Dev", "You: #2 with ...");
    }
}
