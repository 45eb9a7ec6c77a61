/*
 * Takes friend requests through sending, cancelling, accepting, declining and removal, using two
 * peer accounts that post follow requests straight to the API. tap() turns a row and a button slot
 * into the point to touch. After each action the test waits for the drawn list to change. At the
 * end the signed-in player and both peers must all report empty friend data.
 */
package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cloud.pellavan.client.FriendsScreen;
import cloud.pellavan.net.PhoneApi;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class FriendsTest extends Online {
    private static Peer ivy, jon;

    @BeforeAll
    static void start() throws Exception {
        ivy = new Peer("ivy");
        jon = new Peer("jon");
    }

    /** Taps a row's button (slot 0 = rightmost) on the friends list. */
    private static void tap(int row, int slot) { Phone.tap(123 - 22 * slot, 17 + 16 * row); }

    @Test
    void requestsAreSentCancelledAcceptedDeclinedAndFriendsRemoved() throws Exception {
        Host.client().setScreen(new FriendsScreen(null));
        Phone.type(0, "ivy");
        Phone.press("Add");
        Phone.waitDrawn("Asked", "ivy~");
        // Row 1, slot 0 is the rightmost button on ivy's row, at (123, 33).
        tap(1, 0); // x: cancel
        Phone.waitDrawn("No friends yet");

        String follow = "/v1/players/" + PhoneApi.profile().uuid() + "/follow";
        // Both peers follow the signed-in player, which shows up as incoming requests.
        ivy.call("POST", follow, null);
        jon.call("POST", follow, null);
        Phone.press("Refresh");
        Phone.waitDrawn("Wants to be friends", "ivy~", "jon~");
        // Slot 1 is the second button from the right, at (101, 33).
        tap(1, 1); // Yes to ivy
        Phone.waitDrawn("Wants to be friends", "jon~", "Friends", "ivy~");
        tap(1, 0); // No to jon
        Phone.waitDrawn("Friends", "ivy~", "!jon~");
        tap(1, 0); // -: unfriend ivy
        Phone.waitDrawn("No friends yet");

        assertTrue(PhoneApi.friends().isEmpty());
        // Compares exact JSON text, so the field order and the empty arrays must match.
        for (Peer p : List.of(ivy, jon)) assertEquals("{\"friends\":[],\"incoming\":[],\"outgoing\":[]}", p.call("GET", "/v1/friends", null).toString());
    }
}
