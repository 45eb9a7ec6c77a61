package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cloud.pellavan.client.SnakeScreen;
import cloud.pellavan.net.PhoneApi;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class SnakeTest {
    private static final int RIGHT = 262, LEFT = 263, DOWN = 264, UP = 265;
    private int x = 10, y = 11, score;

    /** Scores go to a phone server, so a failed submission never replaces the game's own messages. */
    @BeforeAll
    static void load() { Phone.online("sam", "lee"); }

    @AfterAll
    static void stop() throws InterruptedException { Phone.offline(); }

    @AfterEach
    void close() { Host.client().setScreen(null); }

    /** Steers one step (the board is 20 x 22; a move takes 5 ticks, fewer as the score rises). */
    private List<String> step(int key) {
        Phone.screen().keyPressed(key, 0, 0);
        Host.tick(Math.max(2, 5 - score / 8));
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
        List<String> drawn = step(DOWN);
        assertTrue(drawn.containsAll(List.of("GAME OVER", "Ate yourself")), drawn.toString());
    }

    @Test
    void aScoreIsSubmittedAndRankedOnTheLeaderboard() throws Exception {
        Phone.as("lee", () -> PhoneApi.submitScore("snake", 50));
        Host.client().setScreen(new SnakeScreen(null));
        int key = DOWN;
        step(key);
        while (score < 1) step(key = tour());
        for (int i = 0; i < 25 && !step(key).contains("GAME OVER"); i++) { } // on to the wall
        Phone.waitDrawn("Rank #2 worldwide");
        Phone.press("Scores");
        Phone.waitDrawn("#1", "lee~", "50", "#2", "sam~", "You: #2 with ...");
    }
}
