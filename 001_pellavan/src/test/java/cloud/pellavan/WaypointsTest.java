/*
 * Exercises per-server waypoints stored in pellavan-waypoints.txt under the game directory, one
 * line per waypoint: the server address, a tab, then the encoded waypoint. join writes that file
 * and sets the current server, after which Waypoints.all() holds only that server's entries.
 * Saving rewrites the file but keeps other servers' lines. The tests also cover the distance shown
 * in the list, deletion, a one-time import from a Xaero minimap file, and a Death waypoint added
 * when health reaches 0.
 */
package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cloud.pellavan.client.MapScreen;
import cloud.pellavan.map.Waypoint;
import cloud.pellavan.map.Waypoints;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.gui.components.AbstractWidget;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class WaypointsTest {
    private static Minecraft mc;
    private static Path file;

    @BeforeAll
    static void load() {
        Host.load();
        mc = Host.client();
        file = mc.gameDirectory.toPath().resolve("pellavan-waypoints.txt");
    }

    /**
     * Health goes back to 20 with one tick, so the death in the import test does not carry over,
     * and the server is cleared so the next join starts fresh.
     */
    @AfterEach
    void leave() {
        mc.setScreen(null);
        mc.setCurrentServer(null);
        mc.player.setHealth(20);
        Host.tick(1);
    }

    /** Joins a server of its own, so its waypoints are read from the file written here. */
    private static void join(String server, String... lines) throws Exception {
        Files.write(file, List.of(lines));
        mc.setCurrentServer(new ServerData("test", server));
    }

    @Test
    void addedWaypointsAreListedWithDistanceSavedPerWorldReadBackAndDeleted() throws Exception {
        join("waypoints.example", "waypoints.example\t5|70|5|minecraft:overworld|-16711936|Shop", "elsewhere.example\t1|2|3|minecraft:overworld|-1|Far");
        assertEquals(List.of("Shop"), Waypoints.all().stream().map(Waypoint::name).toList());
        mc.player.setPos(100, 64, -50);
        mc.setScreen(new MapScreen(null));
        Phone.press("Here");
        Phone.type(0, "Base");
        // One press of Colour gives PALETTE[2], as the expected Base waypoint shows.
        Phone.press("Colour");
        Phone.press("Save");
        Waypoint base = new Waypoint("Base", 100, 64, -50, "minecraft:overworld", Waypoint.PALETTE[2]);
        assertEquals(List.of("Shop", "Base"), Waypoints.all().stream().map(Waypoint::name).toList());
        assertEquals(base, Waypoints.all().get(1));
        assertTrue(Files.readAllLines(file).containsAll(List.of("elsewhere.example\t1|2|3|minecraft:overworld|-1|Far", "waypoints.example\t" + base.encode())));

        Phone.press("Waypoints");
        mc.player.setPos(130, 64, -10);
        // From (130, 64, -10) to Base at (100, 64, -50) is 30 along x and 40 along z, so the list
        // shows 50m.
        assertTrue(Phone.drawn().containsAll(List.of("Base", "50m")), "list shows the distance");
        AbstractWidget back = Phone.button("Back to map");
        Phone.click(back.getX() + 20, back.getY() - 174 + 12 + 18 + 8); // the second row
        Phone.press("Delete");
        assertEquals(List.of("Shop"), Waypoints.all().stream().map(Waypoint::name).toList());
        assertFalse(Files.readString(file).contains("|Base"));
    }

    @Test
    void xaeroWaypointsImportOnceAndDeathLeavesAMarker() throws Exception {
        join("import.example");
        // The path names the joined server and dim%-1, which the import turns into
        // minecraft:the_nether; the file's colour 3 becomes PALETTE[3].
        Path xaero = mc.gameDirectory.toPath().resolve("xaero/minimap/Multiplayer_import.example/dim%-1/mw$default_1.txt");
        Files.createDirectories(xaero.getParent());
        Files.writeString(xaero, "#waypoint:name:initials:x:y:z:color:disabled\nwaypoint:Fortress:F:10:70:-20:3:false:0:gui.xaero_default:false:0:false\n");
        mc.setScreen(new MapScreen(null));
        Phone.press("Waypoints");
        // The second Import finds the waypoint already present, adds nothing and shows Already
        // imported.
        Phone.press("Import");
        Phone.press("Import");
        assertEquals(List.of(new Waypoint("Fortress", 10, 70, -20, "minecraft:the_nether", Waypoint.PALETTE[3])), Waypoints.all());
        assertTrue(Phone.drawn().contains("Already imported"));

        mc.player.setPos(7, 40, 9);
        mc.player.setHealth(0);
        Host.tick(1);
        assertEquals(new Waypoint("Death", 7, 40, 9, "minecraft:overworld", Waypoint.PALETTE[0]), Waypoints.all().get(1));
    }
}
