/*
 * Runs a group chat from the owner's side against three peer accounts. The owner creates "Crew"
 * with bob and cat and sends a message that both receive. Cat's reply must show in the open thread
 * and leave nothing unread. The owner then renames the group, adds dan, removes bob and leaves.
 * Peers read pushed events with await and call the API directly, and shows() matches drawn text by
 * prefix.
 */
package cloud.pellavan;

import static cloud.pellavan.SignInTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import cloud.pellavan.client.ChatsScreen;
import cloud.pellavan.client.ConversationScreen;
import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneModels;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;
import standin.Host;

class GroupsTest extends Online {
    private static boolean shows(String text) { return Phone.drawn().stream().anyMatch(s -> s.startsWith(text)); }

    @Test
    void theOwnerMakesRenamesAndManagesAGroupWhoseMessagesReachEveryMember() throws Exception {
        // New peers for this test, so each one's next "message" event belongs to this group.
        Peer bob = new Peer("bob"), cat = new Peer("cat"), dan = new Peer("dan");
        Host.client().setScreen(new ChatsScreen(null));
        Phone.press("New group");
        Phone.type(0, "Crew");
        for (String name : List.of("bob", "cat")) {
            Phone.type(1, name);
            // Field 1 is the member name box and field 0 the group name, and each "+" adds the
            // typed name.
            Phone.press("+");
        }
        Phone.press("Create");
        // Waits until the conversation screen is open and its Send button is present.
        waitFor(() -> Phone.screen() instanceof ConversationScreen && Phone.labels().contains("Send"));
        Phone.type(0, "hello crew");
        Phone.press("Send");
        assertEquals("hello crew", bob.await("message").getAsJsonObject("message").get("body").getAsString());
        // Cat's event supplies the conversation id that cat uses to reply.
        long id = cat.await("message").getAsJsonObject("message").get("conversationId").getAsLong();

        // A member's message shows in the open thread and is marked read there (markConversationRead).
        cat.call("POST", "/v1/conversations/" + id + "/messages", Map.of("body", "hi all"));
        waitFor(() -> shows("cat~: hi all"));
        waitFor(() -> PhoneApi.unread().total() == 0);

        // "i" opens the group's info panel, where the rename and member fields are.
        Phone.press("i");
        Phone.type(0, "Crew 2");
        Phone.press("Save");
        waitFor(() -> shows("Renamed"));
        Phone.type(1, "dan");
        Phone.press("+");
        waitFor(() -> shows("Added dan"));
        Phone.tap(127, 59); // the x on bob's row
        waitFor(() -> shows("Removed bob"));
        PhoneModels.Conversation group = PhoneApi.conversations().getFirst();
        assertEquals("Crew 2", group.name());
        // The owner Dev is listed first, then cat and dan; bob is gone.
        assertEquals(List.of("Dev", "cat~", "dan~"), group.members().stream().map(PhoneModels.Member::name).toList());

        Phone.press("Leave group");
        waitFor(() -> Phone.screen() instanceof ChatsScreen);
        // After leaving, the owner's conversation list is empty.
        assertEquals(List.of(), PhoneApi.conversations());
        // Cat now owns the group, as dan's view of it shows.
        assertEquals(cat.uuid.toString(), dan.call("GET", "/v1/conversations", null).getAsJsonArray().get(0)
                .getAsJsonObject().get("ownerUuid").getAsString());
    }
}
