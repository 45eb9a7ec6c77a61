package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cloud.pellavan.client.SettingsScreen;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

/** Runs in a game folder of its own (see the pom), which holds only the old mod's settings file. */
class SettingsTest {
    private static Path folder;

    @BeforeAll
    static void load() throws Exception {
        // The game folder comes from FML's paths, which the build points at a folder for this
        // class alone.
        folder = FMLPaths.GAMEDIR.get();
        // Removing the new file first leaves the old file as the only source of settings.
        Files.deleteIfExists(folder.resolve("pellavan-settings.properties"));
        // The old file sets the corner to top left and turns the death marker off, the values the
        // assertions then look for.
        Files.writeString(folder.resolve("craftphone-settings.properties"), "phone.corner=TOP_LEFT\nutil.deathWaypoint=false\n");
        Host.load();
    }

    @Test
    void theOldSettingsAreReadWhenThereAreNoNewOnesAndChangesAreSavedToTheNewFile() throws Exception {
        Host.client().setScreen(new SettingsScreen(null));
        assertEquals("Position: Top left", Phone.scrollTo("Position: "));
        assertEquals("Death marker: off", Phone.scrollTo("Death marker: "));
        Phone.press("Death marker: off");
        assertEquals("Death marker: on", Phone.scrollTo("Death marker: "));
        Properties saved = new Properties();
        try (Reader in = Files.newBufferedReader(folder.resolve("pellavan-settings.properties"))) {
            saved.load(in);
        }
        // After one change the new file holds both the carried-over corner and the toggled marker,
        // so the old values were written out, not just the change.
        assertEquals("TOP_LEFT", saved.getProperty("phone.corner"));
        assertEquals("true", saved.getProperty("util.deathWaypoint"));
    }
}
