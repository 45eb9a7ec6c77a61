/*
 * Drives the phone's social screens against a second account that is created once and shared by
 * every test. That account uploads, follows and likes through direct API calls. The feed test
 * checks paging, the Everyone and Following filter, and following a player found by search. The
 * alerts test checks that opening notifications marks them read, then walks the block, unblock and
 * report flow from an alert. The last test checks the block status text after the profile reloads.
 * All tests use the same signed-in account, so uploads from one test stay on the server for the
 * next.
 */
package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import cloud.pellavan.client.FeedScreen;
import cloud.pellavan.client.NotificationsScreen;
import cloud.pellavan.client.ProfileScreen;
import cloud.pellavan.net.PhoneApi;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class SocialTest extends Online {
    private static Peer gus;

    @BeforeAll
    static void start() throws Exception {
        gus = new Peer("gus");
    }

    @Test
    void theFeedPagesAndFollowingShowsOnlyWhomYouFollow() throws Exception {
        // Together with the own upload that follows, the feed holds 22 posts, newest first, which
        // is more than its first page; scrolling 19 notches then brings g2, g1 and g0 from the
        // second page into view.
        for (int i = 0; i < 21; i++) gus.upload(PhotosTest.png(), "g" + i);
        PhotosTest.upload("mine", true);
        Screen feed = new FeedScreen(null);
        Host.client().setScreen(feed);
        Phone.waitDrawn("mine", "g20", "g19");
        for (int i = 0; i < 19; i++) Phone.screen().mouseScrolled(200, 120, 0, -1);
        Phone.waitDrawn("g2", "g1", "g0"); // the second page
        for (int i = 0; i < 2; i++) Phone.screen().mouseScrolled(200, 120, 0, -1);
        Host.client().setScreen(feed); // back on the feed: it reloads the first page, and shows its end
        Phone.waitDrawn("g2");

        Phone.press("Find");
        Phone.type(0, "gu");
        Phone.press("Find");
        Phone.waitDrawn("gus~");
        Phone.tap(60, 39);
        // Kept so the test can come back to this same profile and unfollow after switching to the
        // feed.
        Screen profile = Phone.screen();
        Phone.waitDrawn("Follow");
        Phone.press("Follow");
        Phone.waitDrawn("Unfollow");
        Host.client().setScreen(feed);
        Phone.press("Everyone");
        // The filter button now reads Following, and because that feed lists only followed
        // players, the signed-in player's own upload is absent.
        assertFalse(Phone.waitDrawn("Following", "g20", "g19", "g18").contains("mine"));

        Host.client().setScreen(profile);
        Phone.press("Unfollow");
        Phone.waitDrawn("Follow");
        Host.client().setScreen(feed);
        // The same feed screen is reused, so it is still filtered to Following, which is now
        // empty.
        Phone.waitDrawn("Nothing from people...");
    }

    @Test
    void alertsAreMarkedReadAndTheirPlayerIsBlockedUnblockedAndReported() throws Exception {
        String photo = PhotosTest.upload("pond", true);
        gus.call("POST", "/v1/players/" + PhoneApi.profile().uuid() + "/follow", null);
        gus.call("POST", "/v1/photos/" + photo + "/like", null);
        Host.client().setScreen(new NotificationsScreen(null));
        Phone.waitDrawn("gus~ followed you", "gus~ liked your...");
        SignInTest.waitFor(() -> PhoneApi.notifications().unread() == 0);

        Phone.tap(70, 42); // the follow, second row
        Phone.waitDrawn("Block");
        Phone.press("Block");
        Phone.press("Sure?");
        Phone.waitDrawn("You blocked this player", "Unblock");
        assertEquals(0, PhoneApi.searchPlayers("gus").size());
        Phone.press("Unblock");
        Phone.waitDrawn("Follow", "Block");
        assertEquals(1, PhoneApi.searchPlayers("gus").size());
        Phone.press("Report");
        Phone.press("Spam");
        Phone.waitDrawn("Report sent");
    }

    @Test
    void blockingShowsItsConfirmationOnceTheProfileReloads() throws Exception {
        Peer ivy = new Peer("ivy");
        Host.client().setScreen(new ProfileScreen(null, ivy.uuid));
        Phone.waitDrawn("Block");
        Phone.press("Block");
        Phone.press("Sure?");
        Phone.waitDrawn("You blocked this player", "Blocked");
        Phone.press("Unblock");
        Phone.waitDrawn("Block", "Unblocked");
    }
}
