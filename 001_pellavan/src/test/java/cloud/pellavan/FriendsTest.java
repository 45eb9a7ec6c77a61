package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cloud.pellavan.client.FriendsScreen;
import cloud.pellavan.net.PhoneApi;
import java.util.UUID;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class FriendsTest {
    @BeforeAll
    static void start() { Phone.online("hal", "ivy", "jon"); }

    @AfterAll
    static void stop() throws InterruptedException { Phone.offline(); }

    /** Taps a row's button (slot 0 = rightmost) on the friends list. */
    private static void tap(int row, int slot) { Phone.tap("Add", 4, 188, 123 - 22 * slot, 17 + 16 * row); }

    @Test
    void requestsAreSentCancelledAcceptedDeclinedAndFriendsRemoved() throws Exception {
        Host.client().setScreen(new FriendsScreen(null));
        Phone.type(0, "ivy");
        Phone.press("Add");
        Phone.waitDrawn("Asked", "ivy~");
        tap(1, 0); // x: cancel
        Phone.waitDrawn("No friends yet");

        UUID hal = PhoneApi.profile().uuid();
        Phone.as("ivy", () -> PhoneApi.follow(hal));
        Phone.as("jon", () -> PhoneApi.follow(hal));
        Phone.press("Refresh");
        Phone.waitDrawn("Wants to be friends", "ivy~", "jon~");
        tap(1, 1); // Yes to ivy
        Phone.waitDrawn("Wants to be friends", "jon~", "Friends", "ivy~");
        tap(1, 0); // No to jon
        Phone.waitDrawn("Friends", "ivy~", "!jon~");
        tap(1, 0); // -: unfriend ivy
        Phone.waitDrawn("No friends yet");

        assertTrue(PhoneApi.friends().isEmpty());
        assertTrue(Phone.as("ivy", () -> PhoneApi.friends().isEmpty()));
        assertTrue(Phone.as("jon", () -> PhoneApi.friends().isEmpty()));
    }
}
