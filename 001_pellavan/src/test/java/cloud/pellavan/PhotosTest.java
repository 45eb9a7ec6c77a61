/*
 * Exercises the photo gallery against the test server. Two photos are uploaded through the phone
 * client, and then the newer one is captioned, unshared, liked, commented on, reposted with a
 * filter and deleted through the screens. Each step is checked against the server's own view
 * through PhoneApi. The photo screen is kept in a variable so the test can go back to it after the
 * edit screen replaced it.
 */
package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import cloud.pellavan.client.MyPhotosScreen;
import cloud.pellavan.client.SettingsScreen;
import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels.FeedPost;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.Test;
import standin.Host;

class PhotosTest extends Online {
    /** A small blue PNG. */
    static byte[] png() {
        // All 64 pixels take the same colour; i % 8 is the column and i / 8 the row, so i = 9 sets
        // (1, 1).
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64; i++) image.setRGB(i % 8, i / 8, 0x3080C0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (java.io.IOException e) {
            // The write goes to memory, and wrapping its checked exception lets png() declare
            // none.
            throw new java.io.UncheckedIOException(e);
        }
        return png.toByteArray();
    }

    static String upload(String caption, boolean share) throws Exception {
        CompletableFuture<String> id = new CompletableFuture<>();
        // Turns the callback into a future: a result completes it and an error fails it, so get
        // throws on an upload error or after 5 s.
        PhoneClient.uploadPhoto(png(), caption, share, (r, e) -> { if (e == null) id.complete(r); else id.completeExceptionally(e); });
        return id.get(5, TimeUnit.SECONDS);
    }

    @Test
    void aPhotoIsCaptionedUnsharedLikedCommentedPostedWithAFilterAndDeleted() throws Exception {
        // The unshared "kept" photo goes up first, so "lake" is the newest, the one tapped at the
        // top left.
        upload("kept", false);
        String id = upload("lake", true);
        Host.client().setScreen(new MyPhotosScreen(null));
        Phone.waitDrawn("Social", "Private");
        Phone.tap(30, 20); // the newest photo, top left
        Phone.press("Caption");
        Phone.type(0, "sunset");
        Phone.press("Save");
        Phone.waitDrawn("Caption saved", "Remove from Social");
        Phone.press("Remove from Social");
        Phone.waitDrawn("Removed from Social", "Post to Social");
        Phone.press("♡");
        Phone.waitDrawn("1 like", "♥");
        Phone.press("Comments");
        Phone.type(0, "nice light");
        Phone.press("Post");
        Phone.waitDrawn("nice light");
        FeedPost lake = PhoneApi.myPhotos().posts().getFirst();
        // After one unshare, one like and one comment, the server reports caption "sunset", 1
        // like, 1 comment and not public.
        assertEquals(List.of("sunset", 1, 1, false), List.of(lake.caption(), lake.likes(), lake.comments(), lake.isPublic()));
        Phone.press("Photo");
        Screen photo = Phone.screen();

        Phone.press("Edit");
        Phone.waitDrawn("None");
        Phone.press("Filter >");
        Phone.press("Post");
        Phone.waitDrawn("Mono", "Posted to the feed.");
        FeedPost posted = PhoneApi.feed(null).posts().getFirst();
        int rgb = ImageIO.read(new ByteArrayInputStream(PhoneApi.getBytes(posted.url()))).getRGB(4, 4);
        assertEquals("sunset", posted.caption());
        // The source colour 0x3080C0 has blue 0xC0 and green 0x80, so equal blue and green bytes
        // show that the Mono filter changed the pixel.
        assertEquals(rgb & 0xFF, rgb >> 8 & 0xFF); // grey now

        Host.client().setScreen(photo);
        Phone.press("Delete");
        Phone.press("Sure?");
        Phone.waitDrawn("Refresh");
        List<FeedPost> mine = PhoneApi.myPhotos().posts();
        // The filtered repost (captioned "sunset") and "kept" remain, and the deleted photo's id
        // is gone.
        assertEquals(List.of("sunset", "kept"), mine.stream().map(FeedPost::caption).toList());
        assertFalse(mine.stream().anyMatch(p -> p.id().equals(id)));

        Host.client().setScreen(new SettingsScreen(null));
        Phone.waitDrawn("Free  0MB of 64MB (0%)");
    }
}
