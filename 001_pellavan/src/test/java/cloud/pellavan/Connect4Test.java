/*
 * Plays Connect 4 on the Matches screen against a peer account, lee, whose moves are posted
 * straight to the server API. challengeLee picks lee from the search results and waits for the
 * board, leesLatest reads lee's newest match, and drop taps a column. The test alternates its own
 * drops with lee's posted moves until a win, checks the stored board, then starts a second match
 * and resigns it.
 */
package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cloud.pellavan.client.MatchesScreen;
import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneModels;
import com.google.gson.Gson;
import java.util.Map;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class Connect4Test extends Online {
    /**
     * Created once for the class and shared by both matches.
     */
    private static Peer lee;

    @BeforeAll
    static void start() throws Exception {
        lee = new Peer("lee");
    }

    /** Challenges lee from the opponent picker (the search result's row). */
    private static void challengeLee() throws InterruptedException {
        Phone.waitDrawn("lee~");
        // Taps the first result row, so lee must be listed first.
        Phone.tap(60, 39);
        Phone.waitDrawn("Your turn", "Resign");
    }

    private static PhoneModels.Match leesLatest() throws Exception {
        // Takes element 0 of lee's match list as the newest match.
        return new Gson().fromJson(lee.call("GET", "/v1/games/matches", null).getAsJsonArray().get(0), PhoneModels.Match.class);
    }

    /** Drops a disc into a column of the open board. */
    private static void drop(int column) { Phone.tap(16 + 18 * column, 80); }

    @Test
    void connect4MovesAlternateAndAWinOrAResignEndsTheMatch() throws Exception {
        Screen matches = new MatchesScreen(null);
        Host.client().setScreen(matches);
        Phone.press("New game");
        Phone.type(0, "lee");
        Phone.press("Find");
        challengeLee();
        long id = leesLatest().id();
        for (int i = 0; i < 3; i++) {
            drop(0);
            Phone.waitDrawn("Their turn");
            drop(2); // not your turn: ignored
            lee.call("POST", "/v1/games/matches/" + id + "/move", Map.of("column", 1));
            Host.tick(40); // the board polls for lee's move
            Phone.waitDrawn("Your turn");
        }
        drop(0);
        Phone.waitDrawn("You won", "!Resign");
        // The board is 6 rows of 7 read from the top: two empty rows (14 dots), the winning fourth
        // R in column 0, then three rows of R in column 0 with lee's Y in column 1, 42 cells in
        // all.
        assertEquals(".".repeat(14) + "R......" + "RY.....".repeat(3), PhoneApi.match(id).board());

        Phone.press("Back");
        challengeLee();
        Phone.press("Resign");
        Phone.waitDrawn("You resigned");
        Host.client().setScreen(matches);
        Phone.press("Refresh");
        Phone.waitDrawn("You won", "You resigned");
        // The same match, seen from lee's side.
        assertEquals("They resigned", leesLatest().summary());
    }
}
