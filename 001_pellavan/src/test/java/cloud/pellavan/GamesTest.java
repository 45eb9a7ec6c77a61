package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cloud.pellavan.client.MatchesScreen;
import cloud.pellavan.client.SnakeScreen;
import cloud.pellavan.net.PhoneApi;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class GamesTest {
    @BeforeAll
    static void start() { Phone.online("kim", "lee"); }

    @AfterAll
    static void stop() { Phone.offline(); }

    /** Challenges lee from the opponent picker (the search result's row). */
    private static void challengeLee() throws InterruptedException {
        Phone.waitDrawn("lee~");
        Phone.tap("Find", 100, 10, 60, 39);
        Phone.waitDrawn("Your turn", "Resign");
    }

    /** Drops a disc into a column of the open board. */
    private static void drop(int column) { Phone.tap("Back", 4, 190, 16 + 18 * column, 80); }

    @Test
    void connect4MovesAlternateAndAWinOrAResignEndsTheMatch() throws Exception {
        Screen matches = new MatchesScreen(null);
        Host.client().setScreen(matches);
        Phone.press("New game");
        Phone.type(0, "lee");
        Phone.press("Find");
        challengeLee();
        long id = Phone.as("lee", () -> PhoneApi.matches().getFirst().id());
        for (int i = 0; i < 3; i++) {
            drop(0);
            Phone.waitDrawn("Their turn");
            drop(2); // not your turn: ignored
            Phone.as("lee", () -> PhoneApi.move(id, 1));
            Host.tick(40); // the board polls for lee's move
            Phone.waitDrawn("Your turn");
        }
        drop(0);
        Phone.waitDrawn("You won", "!Resign");
        assertEquals(".".repeat(14) + "R......" + "RY.....".repeat(3), PhoneApi.match(id).board());

        Phone.press("Back");
        challengeLee();
        Phone.press("Resign");
        Phone.waitDrawn("You resigned");
        Host.client().setScreen(matches);
        Phone.press("Refresh");
        Phone.waitDrawn("You won", "You resigned");
        assertEquals("They resigned", Phone.as("lee", () -> PhoneApi.matches().getFirst().summary()));
    }

    @Test
    void aSnakeScoreIsSubmittedAndRankedOnTheLeaderboard() throws Exception {
        Phone.as("lee", () -> PhoneApi.submitScore("snake", 50));
        Host.client().setScreen(new SnakeScreen(null));
        SnakeTest snake = new SnakeTest();
        int key = 264;
        snake.step(key);
        while (snake.score < 1) snake.step(key = snake.tour());
        for (int i = 0; i < 25 && !snake.step(key).contains("GAME OVER"); i++) { } // on to the wall
        Phone.waitDrawn("Rank #2 worldwide");
        Phone.press("Scores");
        Phone.waitDrawn("#1", "lee~", "50", "#2", "kim~", "You: #2 with " + snake.score);
    }
}
