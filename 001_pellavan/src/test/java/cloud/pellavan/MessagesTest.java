/*
 * Checks direct messages between the signed-in player and a peer, ann. The player starts a chat
 * and sends both text and a photo from the library, and ann receives each one as an event. Ann's
 * replies are then checked while the thread is open and while the home screen is showing. The
 * second half needs PhoneNotifications and the server's unread total to agree: both read 1 after
 * the toast, and both drop to 0 once the thread row is tapped.
 */
package cloud.pellavan;

import static cloud.pellavan.SignInTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cloud.pellavan.client.ChatsScreen;
import cloud.pellavan.client.ConversationScreen;
import cloud.pellavan.client.PhoneNotifications;
import cloud.pellavan.client.PhoneScreen;
import cloud.pellavan.net.PhoneApi;
import com.google.gson.JsonObject;
import java.util.Map;
import net.minecraft.sounds.SoundEvents;
import org.junit.jupiter.api.Test;
import standin.Host;

class MessagesTest extends Online {
    /**
     * Matches anywhere in a drawn string, unlike the prefix checks in other tests.
     */
    private static boolean shows(String text) { return Phone.drawn().stream().anyMatch(s -> s.contains(text)); }

    @Test
    void directMessagesGoBothWaysLiveWithAToastAndCountUnreadUntilTheThreadIsOpened() throws Exception {
        Peer ann = new Peer("ann");
        // Uploads a PNG first, so the picker has a photo whose id can be compared with the one
        // sent.
        String photo = PhoneApi.uploadPhoto(PhotosTest.png(), "", false);
        Host.client().setScreen(new ChatsScreen(null));
        Phone.press("New chat");
        Phone.type(0, "ann");
        Phone.press("Start chat");
        waitFor(() -> Phone.screen() instanceof ConversationScreen && Phone.labels().contains("Send"));
        Phone.type(0, "hi ann");
        Phone.press("Send");
        assertEquals("hi ann", ann.await("message").getAsJsonObject("message").get("body").getAsString());
        Phone.press("+"); // a photo from the library
        waitFor(() -> !shows("Loading"));
        // Tapping a thumbnail sends that photo at once, with no extra confirm step.
        Phone.tap(30, 25); // the first thumbnail
        JsonObject sent = ann.await("message").getAsJsonObject("message");
        assertEquals(photo, sent.get("photoId").getAsString());
        Phone.idle(); // the thread's reload and read mark on coming back from the picker

        // Live while the thread is open: drawn at once and read at once.
        ann.call("POST", "/v1/messages/" + PhoneApi.profile().uuid(), Map.of("body", "seen it"));
        waitFor(() -> shows("seen it"));
        waitFor(() -> PhoneApi.unread().total() == 0);

        // Elsewhere: a toast with a bell, and unread counts until the thread is opened.
        Host.client().setScreen(new PhoneScreen());
        ann.call("POST", "/v1/messages/" + PhoneApi.profile().uuid(), Map.of("body", "still there?"));
        // The toast is drawn on the HUD, outside the home screen.
        waitFor(() -> Phone.hud().contains("still there?"));
        // The most recent sound played must be the bell.
        assertEquals(SoundEvents.NOTE_BLOCK_BELL.value(), Host.client().getSoundManager().played().getLast().sound());
        assertEquals(1, PhoneNotifications.unreadFor(ann.uuid));
        assertEquals(1, PhoneApi.unread().total());
        Host.client().setScreen(new ChatsScreen(null));
        waitFor(() -> shows("still there?"));
        // The badge on the thread's row shows the single unread message.
        assertTrue(Phone.drawn().contains("1")); // the row's badge
        Phone.tap(60, 20); // the thread's row
        assertTrue(Phone.screen() instanceof ConversationScreen);
        // The local count clears as soon as the thread opens, and the server total follows after
        // that.
        assertEquals(0, PhoneNotifications.unreadFor(ann.uuid));
        waitFor(() -> PhoneApi.unread().total() == 0);
    }
}
