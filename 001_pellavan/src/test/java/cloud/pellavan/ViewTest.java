/*
 * Checks two client view effects without a server. Holding the zoom key eases the field of view
 * from 70 toward a quarter of it and back again. Each Visuals preset chosen in the settings screen
 * loads a post-processing chain that runs on every frame.
 */
package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cloud.pellavan.client.PhoneKeys;
import cloud.pellavan.client.SettingsScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class ViewTest {
    private static Minecraft mc;

    @BeforeAll
    static void load() {
        Host.load();
        mc = Host.client();
    }

    @AfterEach
    void close() { mc.setScreen(null); }

    /**
     * One tick lets the key state be read, then a real-time wait comes before the frame, so the
     * result shows how far the easing has moved in that many milliseconds.
     */
    private static double fovAfter(long millis) throws InterruptedException {
        Host.tick(1);
        Thread.sleep(millis);
        mc.runFrame();
        return mc.gameRenderer.fov();
    }

    @Test
    void theZoomKeyEasesTheFieldOfViewInAndBackOut() throws InterruptedException {
        assertEquals(70, fovAfter(0));
        PhoneKeys.ZOOM.setDown(true);
        double start = fovAfter(0);
        // Just after the press the easing has begun but has not yet reached 17.5, which is 70 / 4.
        assertTrue(start > 17.5 && start <= 70, "eases from the start: " + start);
        assertEquals(70 / 4.0, fovAfter(200), 0.01);
        PhoneKeys.ZOOM.setDown(false);
        assertEquals(70, fovAfter(200), 0.01);
    }

    /** Presses the settings row "Visuals: ..." until it shows the wanted preset. */
    private static void visuals(String label) {
        mc.setScreen(new SettingsScreen(null));
        for (int i = 0; i < 6 && !Phone.scrollTo("Visuals: ").equals("Visuals: " + label); i++) Phone.press(Phone.scrollTo("Visuals: "));
        assertEquals("Visuals: " + label, Phone.scrollTo("Visuals: "));
    }

    @Test
    void eachVisualsPresetIsFoundAndGradesEveryFrame() {
        visuals("Cinematic");
        mc.runFrame();
        mc.runFrame();
        PostChain chain = PostChain.last();
        // Two frames give a count of 2, so the Cinematic chain ran once per frame.
        assertEquals(2, chain.processed());
        assertTrue(chain.uniforms().keySet().containsAll(java.util.List.of("Exposure", "Contrast", "Saturation", "GameTime")));

        for (String preset : java.util.List.of("Vivid", "Warm", "Noir")) { // the shipped blank chains
            visuals(preset);
            mc.runFrame();
            assertTrue(PostChain.last() != chain && PostChain.last().processed() == 1, preset);
            chain = PostChain.last();
        }
        // Set back to Off so that later tests render without a chain.
        visuals("Off");
    }
}
