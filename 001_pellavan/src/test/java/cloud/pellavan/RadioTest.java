/*
 * Tests the radio against a server started with two stations that loop the same test tone. It
 * waits for both stations and reopens the music screen to get the station arrows, then switches
 * station with ▶. It tunes in while the station is 400–700 ms into the track, so a start from zero
 * would be caught. Finally it checks that the track was cached under the game folder.
 */
package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cloud.pellavan.audio.MusicPlayer;
import cloud.pellavan.audio.RadioTuner;
import cloud.pellavan.client.MusicScreen;
import cloud.pellavan.client.PhoneSettings;
import cloud.pellavan.net.PhoneApi;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import pellavan.backend.PellavanBackend;
import standin.Host;

class RadioTest {
    private static PellavanBackend backend;

    /** Two stations, each looping Tone.ogg (1.5 s) as "Tester - Tone". */
    @BeforeAll
    static void start() throws Exception {
        // Both station folders get a copy of the same file; REPLACE_EXISTING lets reruns reuse
        // target/radio.
        Path radio = Path.of("target/radio");
        for (String station : new String[] {"alpha", "beta"}) {
            Files.createDirectories(radio.resolve(station));
            try (InputStream ogg = RadioTest.class.getResourceAsStream("/music/Tone.ogg")) {
                Files.copy(ogg, radio.resolve(station + "/Tester - Tone.ogg"), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        backend = Phone.online(radio);
    }

    @AfterAll
    static void stop() throws InterruptedException { Phone.offline(backend); }

    @Test
    void stationsAreListedAndTuningInPlaysTheCachedTrackFromTheStationsOffset() throws Exception {
        Host.client().setScreen(new MusicScreen(null));
        SignInTest.waitFor(() -> RadioTuner.stations().size() == 2);
        Host.client().setScreen(new MusicScreen(null)); // now with the station arrows
        String before = RadioTuner.stationName();
        Phone.press("▶");
        assertNotEquals(before, RadioTuner.stationName());
        assertTrue(Phone.drawn().contains(RadioTuner.stationName()));

        long offset; // tune in mid-song, so playing from the start would show
        while ((offset = PhoneApi.radioNow(PhoneSettings.radioStation()).positionMs()) < 400 || offset > 700) Thread.sleep(10);
        Phone.press("Tune in");
        // Ticks up to 300 times, 5 ms apart, until the player reports the label with title and
        // artist swapped from the file name.
        for (int i = 0; i < 300 && (MusicPlayer.current() == null || !"Tone - Tester".equals(MusicPlayer.current().label())); i++) {
            Host.tick(1);
            Thread.sleep(5);
        }
        assertTrue(MusicPlayer.current().positionMs() >= offset, "joined at the station's offset");
        String track = RadioTuner.state().playing().id();
        assertTrue(Files.isRegularFile(Host.client().gameDirectory.toPath().resolve("pellavan/radio-cache/" + track + ".ogg")));
        Phone.press("Tune out");
    }
}
