/*
 * An end-to-end test against a live server (the Online base) that pairs the signed-in client with
 * a scripted Peer, eve. A call eve declines is placed first; then eve's call is answered and
 * voice, mute, faces and video are checked in both directions. It also checks that a JPEG larger
 * than one network read arrives whole, that a burst of binary sends keeps its order, and that
 * hanging up returns to idle. waitFor polls for socket effects, and Host.tick and runFrame advance
 * the game so screens redraw before each check of what Phone drew.
 */
package cloud.pellavan;

import static cloud.pellavan.SignInTest.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cloud.pellavan.client.CallScreen;
import cloud.pellavan.client.PhoneCalls;
import cloud.pellavan.client.VideoCall;
import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneModels;
import cloud.pellavan.net.PhoneSocket;
import cloud.pellavan.video.VideoCodec;
import cloud.pellavan.voice.CallFrames;
import cloud.pellavan.voice.FaceFrame;
import com.mojang.blaze3d.platform.NativeImage;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.stream.IntStream;
import javax.imageio.ImageIO;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.sound.Devices;

class CallsTest extends Online {
    /**
     * String.matches needs the whole drawn string to match, which is why the patterns escape dots
     * and spell out spacing.
     */
    private static boolean shows(String regex) { return Phone.drawn().stream().anyMatch(s -> s.matches(regex)); }

    /**
     * Keeps the binary frames eve received whose CallFrames type equals the one asked for.
     */
    private static List<byte[]> got(Peer p, byte type) { return p.binary.stream().filter(f -> CallFrames.typeOf(f) == type).toList(); }

    @Test
    void aCallRingsIsDeclinedOrAnsweredCarriesVoiceFaceAndVideoBothWaysAndHangsUp() throws Exception {
        Peer eve = new Peer("eve");
        PhoneApi.addContact("eve");
        // The test takes the first conversation as the chat with eve that addContact created.
        PhoneModels.Conversation chat = PhoneApi.conversations().getFirst();
        Host.client().setScreen(new CallScreen(null, chat));

        // Dev calls: it rings both ends until eve declines, which ends the call.
        Phone.press("Call");
        // The call id from eve's incoming event lets eve leave, which counts as declining before
        // the call connects.
        String declined = eve.await("call.incoming").getAsJsonObject("call").get("id").getAsString();
        waitFor(() -> PhoneCalls.call() != null);
        // One tick lets the screen and sound manager catch up before asserting.
        Host.tick(1);
        assertEquals(SimpleSoundInstance.forUI(SoundEvents.NOTE_BLOCK_HARP.value(), 0.9f, 0.5f), // the outgoing ring
                Host.client().getSoundManager().played().getLast());
        assertTrue(shows("Calling\\.\\.\\."));
        // Leaving a call that hasn't connected ends it for both ends.
        eve.call("POST", "/v1/calls/" + declined + "/leave", null);
        waitFor(() -> PhoneCalls.state() == PhoneCalls.State.IDLE);
        Host.tick(1);
        assertEquals(List.of("Call"), Phone.labels());

        // eve calls; Dev answers.
        String id = eve.call("POST", "/v1/calls", Map.of("conversationId", chat.id())).getAsJsonObject().get("id").getAsString();
        waitFor(() -> PhoneCalls.state() == PhoneCalls.State.RINGING_IN);
        Host.tick(1);
        assertTrue(shows("Incoming call"));
        Phone.press("Answer");
        eve.await("call.accepted");
        waitFor(() -> PhoneCalls.state() == PhoneCalls.State.CONNECTED);
        Host.tick(1);
        // The call id and Dev's uuid are needed to build frames by hand below.
        UUID call = UUID.fromString(id), me = PhoneApi.profile().uuid();

        // Voice both ways: Dev's microphone reaches eve; what eve says plays on Dev's speaker.
        waitFor(() -> got(eve, CallFrames.TYPE_AUDIO).size() > 3);
        Devices.Speaker speaker = Devices.speakers().getLast();
        // Dev's own first audio frame is sent back as if eve spoke it.
        eve.send(got(eve, CallFrames.TYPE_AUDIO).getFirst());
        // 640 bytes is 320 16-bit samples played.
        waitFor(() -> speaker.recording().length >= 640);
        Phone.press("Mute");
        assertTrue(shows("Connected - muted"));
        // The first pause lets frames already in flight land; an unchanged count after 300 ms more
        // shows mute stops sending.
        Thread.sleep(100);
        int heard = got(eve, CallFrames.TYPE_AUDIO).size();
        Thread.sleep(300);
        assertEquals(heard, got(eve, CallFrames.TYPE_AUDIO).size());
        Phone.press("Unmute");

        // Faces both ways, drawn from the frames (a frame of the game sends ours).
        Host.client().runFrame();
        waitFor(() -> got(eve, CallFrames.TYPE_FACE).size() == 1);
        eve.send(CallFrames.face(call, eve.uuid, FaceFrame.encode(30, 0, 0)));
        // One face sent and one received.
        waitFor(() -> shows("face out 1   in 1"));

        // Video both ways: the game picture goes out as JPEG; eve's picture is shown.
        Phone.press("Video: Face");
        Host.client().runFrame();
        waitFor(() -> got(eve, CallFrames.TYPE_VIDEO).size() == 1);
        byte[] jpeg = CallFrames.videoPayload(got(eve, CallFrames.TYPE_VIDEO).getFirst());
        // The outgoing picture is encoded at 320 pixels wide.
        assertEquals(320, ImageIO.read(new ByteArrayInputStream(jpeg)).getWidth());
        eve.send(CallFrames.video(call, eve.uuid, jpeg));
        waitFor(() -> shows("out 1 \\(\\d+KB\\)   in 1"));
        // A picture larger than one network read still arrives, and is shown, as one frame.
        BufferedImage noise = new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int y = 0; y < 360; y++) for (int x = 0; x < 640; x++) noise.setRGB(x, y, random.nextInt());
        ByteArrayOutputStream big = new ByteArrayOutputStream();
        ImageIO.write(noise, "jpg", big);
        eve.send(CallFrames.video(call, eve.uuid, big.toByteArray()));
        waitFor(() -> shows("out \\d+ \\(\\d+KB\\)   in 2"));
        NativeImage shown = ((DynamicTexture) Host.client().getTextureManager().getTexture(VideoCall.textureFor(eve.uuid))).getPixels();
        NativeImage sent = VideoCodec.decode(big.toByteArray());
        // A matching bottom row shows the tail of the frame arrived.
        assertTrue(IntStream.range(0, 640).allMatch(x -> shown.getPixelRGBA(x, 359) == sent.getPixelRGBA(x, 359))); // its last row came too

        // A burst of sends arrives whole and in order (PhoneSocket queues each behind the last).
        byte[] chunk = new byte[100_000];
        // chunk[0] serves as both the loop counter and each frame's sequence marker.
        for (chunk[0] = 0; chunk[0] < 50; chunk[0]++) PhoneSocket.sendBinary(CallFrames.video(call, me, chunk));
        // 100_033 is the 100_000-byte payload plus a 33-byte header, so f[33] is chunk[0].
        waitFor(() -> eve.binary.stream().filter(f -> f.length == 100_033).count() == 50);
        // The markers must come out as 0 to 49, in order.
        assertEquals(IntStream.range(0, 50).boxed().toList(), eve.binary.stream().filter(f -> f.length == 100_033).map(f -> (int) f[33]).toList());

        Phone.press("Hang up");
        eve.await("call.ended");
        // Hanging up leaves the client idle with only the Call button.
        assertEquals(PhoneCalls.State.IDLE, PhoneCalls.state());
        assertEquals(List.of("Call"), Phone.labels());
    }
}
