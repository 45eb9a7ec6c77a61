package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cloud.pellavan.client.CameraMode;
import cloud.pellavan.client.ClipPlayerScreen;
import cloud.pellavan.client.MyPhotosScreen;
import cloud.pellavan.client.PhoneCapture;
import cloud.pellavan.client.PhoneKeys;
import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneModels;
import cloud.pellavan.video.ClipContainer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import standin.Host;

class CameraTest extends Online {
    /** Raises the camera from the Photos app. */
    private static void raise() {
        Host.client().setScreen(new MyPhotosScreen(null));
        Phone.press("Take photo");
        // Fails at once if "Take photo" did not switch camera mode on, before any key is sent.
        assertTrue(CameraMode.isActive());
    }

    /** Presses the shutter and waits for the photos it uploads. */
    private static void shoot(int photos) throws InterruptedException {
        Phone.key(PhoneKeys.SHOOT);
        // Both conditions must hold together, so a burst is not accepted when only its first
        // upload has arrived.
        Phone.tickUntil(1000, () -> !PhoneCapture.isCapturing() && photos().size() == photos);
    }

    /**
     * Each call asks PhoneApi again, and the tests treat the first post as the newest upload.
     */
    private static List<PhoneModels.FeedPost> photos() { return PhoneApi.myPhotos().posts(); }

    @Test
    void singleBurstAndLongExposureShotsAreFilteredFramedAndExposedIntoPngsAfterTheSelfTimer() throws Exception {
        // Later counts are taken relative to this, because other tests may already have left
        // photos on the server.
        int before = photos().size();
        raise();
        Phone.key(PhoneKeys.FILTER); // Mono
        Phone.key(PhoneKeys.FRAME); // 16:9 -> 4:3
        Phone.key(PhoneKeys.EXPOSURE_UP); // +0.5 EV
        Phone.key(PhoneKeys.TIMER); // 3 s
        long pressed = System.currentTimeMillis();
        shoot(before + 1);
        // With the 3 s timer chosen above, the photo cannot arrive sooner than 3000 ms after the
        // key press.
        assertTrue(System.currentTimeMillis() - pressed >= 3000, "the self-timer waits");
        BufferedImage png = ImageIO.read(new ByteArrayInputStream(PhoneApi.getBytes(photos().getFirst().url())));
        assertEquals(640, png.getWidth()); // 854x480 cut to 4:3
        assertEquals(480, png.getHeight());
        // Samples a pixel near the bottom centre of the 640x480 image; grey holds the blue byte of
        // the ARGB value.
        int ground = png.getRGB(320, 470), grey = ground & 0xFF;
        assertTrue(grey == (ground >> 8 & 0xFF) && grey == (ground >> 16 & 0xFF) && grey > 110, "mono, brighter than the ground's luma 90");

        raise();
        Phone.key(PhoneKeys.TIMER);
        Phone.key(PhoneKeys.TIMER); // off
        Phone.key(PhoneKeys.DRIVE); // burst: 4 photos
        // Four burst photos take the count from before + 1 to before + 5.
        shoot(before + 5);
        raise();
        Phone.key(PhoneKeys.DRIVE); // long exposure: 8 frames in one photo
        shoot(before + 6);
        // Extra ticks give any stray frames time to show up as separate photos before the count is
        // checked again.
        Host.tick(5);
        assertEquals(before + 6, photos().size()); // one photo of 8 frames

        raise(); // leave the camera as it was: single, no filter, 16:9, 0 EV
        Phone.key(PhoneKeys.DRIVE);
        CameraMode.cycleFilter(false);
        // One FRAME press went from 16:9 to 4:3, so four more presses (5 in all) bring it back to
        // 16:9.
        for (int i = 0; i < 4; i++) CameraMode.cycleFraming();
        // One step down undoes the single EXPOSURE_UP press.
        CameraMode.adjustExposure(-1);
        Phone.key(PhoneKeys.OPEN);
    }

    @Test
    void aRecordedClipIsSavedReadBackUploadedAndPlayedWithPauseHoldingTheClock() throws Exception {
        raise();
        Phone.key(PhoneKeys.RECORD);
        Host.client().runFrame(); // frames come from the drawn HUD
        // The 1200 ms sleep makes the clip's recorded duration at least 1200 ms, which is checked
        // below.
        Thread.sleep(1200);
        CameraMode.cycleFilter(true); // a different picture, so the next frame is kept
        Host.client().runFrame();
        CameraMode.cycleFilter(false);
        Phone.key(PhoneKeys.RECORD);
        Phone.tickUntil(1000, () -> CameraMode.pendingClip() != null);
        // Reads the written file back through ClipContainer, so the test checks what was saved on
        // disk.
        ClipContainer.Clip clip = ClipContainer.read(Files.readAllBytes(CameraMode.pendingClip().file()));
        assertEquals("clips", CameraMode.pendingClip().file().getParent().getFileName().toString());
        // There are two frames, one for each runFrame call, because the second picture differs
        // from the first.
        assertEquals(2, clip.frames().size());
        assertTrue(clip.durationMs() >= 1200 && clip.width() == 320 && clip.height() == 180);

        Phone.key(PhoneKeys.OPEN); // back to Photos
        Phone.press(Phone.scrollTo("Upload "));
        // The pending clip is cleared once the upload completes.
        SignInTest.waitFor(() -> CameraMode.pendingClip() == null);
        PhoneModels.FeedPost post = photos().getFirst();
        assertTrue(post.isClip());
        Host.client().setScreen(new ClipPlayerScreen(null, post));
        // time() stays null until the player draws its time line.
        SignInTest.waitFor(() -> time() != null);
        Phone.press("Pause");
        String paused = time();
        Thread.sleep(300);
        // While paused, the drawn time must not change over 300 ms.
        assertEquals(paused, time());
        Phone.press("Play");
        Thread.sleep(300);
        // The times are compared as strings, for example "0.4s / 1.2s" sorts before "0.9s / 1.2s".
        assertTrue(time().compareTo(paused) > 0, time() + " after " + paused);

        Host.client().setScreen(new ClipPlayerScreen(null, post));
        Phone.press("Pause"); // before the clip has arrived: it waits at the start
        Phone.waitDrawn("0.0s / ...");
        Phone.press("Post");
        Phone.waitDrawn("Posted to Social", "Unpo..."); // the button now reads Unpost
        Phone.press("Unpost");
        Phone.waitDrawn("Removed from Social", "Post");
        // Unposting leaves the newest post private on the server.
        assertFalse(photos().getFirst().isPublic());
    }

    /** The player's "0.4s / 1.2s" line, or null while loading. */
    private static String time() {
        // The pattern needs exactly one decimal digit, so "0.4s / 1.2s" matches; the first
        // matching drawn string is returned.
        return Phone.drawn().stream().filter(s -> s.matches("\\d+\\.\\ds / .*")).findFirst().orElse(null);
    }
}
