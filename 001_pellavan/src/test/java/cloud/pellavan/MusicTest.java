package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cloud.pellavan.audio.MusicPlayer;
import cloud.pellavan.client.MusicScreen;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import net.minecraft.client.gui.components.AbstractWidget;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.sound.Devices;

class MusicTest {
    @BeforeAll
    static void load() { Host.load(); }

    @AfterEach
    void close() {
        // Runs after each test, so a track left playing does not carry into later ones.
        MusicPlayer.stopAll();
        Host.client().setScreen(null);
    }

    private static boolean heard(Devices.Speaker speaker) {
        // Any non-zero byte counts as heard, since silence records as zeros.
        for (byte b : speaker.recording()) if (b != 0) return true;
        return false;
    }

    @Test
    void musicFilesAreListedAndAnOggPlaysOnTheSpeakerUntilStopped() throws Exception {
        Path music = Host.client().gameDirectory.toPath().resolve("pellavan/music");
        Files.createDirectories(music);
        try (InputStream ogg = MusicTest.class.getResourceAsStream("/music/Tone.ogg")) {
            // REPLACE_EXISTING lets repeated runs overwrite the copy left by an earlier run.
            Files.copy(ogg, music.resolve("Tone.ogg"), StandardCopyOption.REPLACE_EXISTING);
        }
        // Text under an .mp3 name: it should be listed but refused when played.
        Files.writeString(music.resolve("Ambient.mp3"), "not decoded");
        Host.client().setScreen(new MusicScreen(null));
        AbstractWidget volume = Phone.button(Phone.scrollTo("Vol "));
        // The Vol button sits at (70, 170) on the phone canvas, so subtracting that gives the
        // canvas origin on screen.
        int ox = volume.getX() - 70, oy = volume.getY() - 170; // the phone's canvas origin
        Phone.click(ox + 80, oy + 14); // the "My Music" tab
        assertTrue(Phone.drawn().containsAll(List.of("Ambient", "Tone")));

        // List rows are 16 px tall from y 26: Ambient is the first row and Tone the second.
        Phone.click(ox + 10, oy + 26 + 5); // Ambient.mp3
        assertTrue(Phone.drawn().stream().anyMatch(s -> s.startsWith("Only .ogg can be")));
        int speakers = Devices.speakers().size();
        Phone.click(ox + 10, oy + 26 + 16 + 5); // Tone.ogg
        // Waits up to 300 × 10 ms for a new speaker to appear and record sound.
        for (int i = 0; i < 300 && (Devices.speakers().size() == speakers || !heard(Devices.speakers().getLast())); i++) Thread.sleep(10);
        assertTrue(heard(Devices.speakers().getLast()), "the tone reaches the speaker");
        assertTrue(MusicPlayer.current().isPlaying());
        MusicPlayer playing = MusicPlayer.current();
        Phone.press("Stop");
        // Stopping may take effect later, so the test polls before asserting.
        for (int i = 0; i < 300 && playing.isPlaying(); i++) Thread.sleep(10);
        assertFalse(playing.isPlaying());
    }
}
