/*
 * Runs the browser app against a local backend, with the client signed in once for the whole
 * class. tap reopens the home screen, scrolls to a page and clicks an icon slot. The tests then
 * check which screen opened, the URL given to the browser, and the input forwarded to it. Tests
 * run in method-name order, so the browser test sees Chromium ready and the social test, which
 * shuts Chromium down, comes last.
 */
package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cloud.pellavan.browser.BrowserScreen;
import cloud.pellavan.client.FeedScreen;
import cloud.pellavan.client.PhoneScreen;
import cloud.pellavan.net.PhoneApi;
import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFBrowser;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.TextureManager;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import pellavan.backend.PellavanBackend;
import standin.Host;

/** The phone (bottom-right corner, canvas origin 273,10) signed in; app icons sit 46x47 apart from 7,15.
 *  In name order: Chromium is ready since the client started (the MCEF mod) until the last test shuts it down. */
@TestMethodOrder(MethodOrderer.MethodName.class)
class BrowserTest {
    private static PellavanBackend backend;

    @BeforeAll
    static void signIn() throws Exception {
        backend = PellavanBackend.start(0);
        // Points the phone's API at the backend on the port it reports, before the client loads.
        System.setProperty("pellavan.api", "http://127.0.0.1:" + backend.port());
        Host.load();
        Host.client().setScreen(new PhoneScreen());
        Phone.press("Sign in with Minecraft");
        SignInTest.waitFor(PhoneApi::isSignedIn);
    }

    @AfterAll
    static void stop() {
        Host.client().setScreen(null);
        PhoneApi.signOut();
        System.clearProperty("pellavan.api");
        backend.stop();
    }

    /** Opens the home screen at a page and taps the icon in that slot. */
    private static void tap(int page, int slot) {
        Host.client().setScreen(new PhoneScreen());
        Phone.screen().mouseScrolled(0, 0, 0, -page);
        if (page == 1) assertTrue(Phone.drawn().contains("Browser"));
        // Slot 1 on page 1 clicks (342, 41): 273 + 7 + 46 + 16 across and 10 + 15 + 16 down. Slot
        // 3 is the first icon of the second row, at (296, 88).
        Phone.click(273 + 7 + slot % 3 * 46 + 16, 10 + 15 + slot / 3 * 47 + 16);
    }

    @Test
    void browserShowsTheEPortalPageSizedToThePhoneAndTakesInput() throws Exception {
        tap(1, 1);
        MCEFBrowser browser = MCEF.browsers().getLast();
        assertInstanceOf(BrowserScreen.class, Phone.screen());
        assertEquals(PhoneApi.appUrl("endportal"), browser.getURL());
        assertTrue(new String(PhoneApi.getBytes(browser.getURL())).contains("<h1>endportal</h1>"));
        // 280 by 404 is the 140-pixel-wide page and its 202-pixel height, each doubled by a GUI
        // scale of 2.
        assertArrayEquals(new int[] {280, 404}, browser.size());

        GuiGraphics g = new GuiGraphics();
        Phone.screen().render(g, 0, 0, 0);
        TextureManager textures = Host.client().getTextureManager();
        assertTrue(g.blitted().stream().anyMatch(t -> textures.getTexture(t) != null
                && textures.getTexture(t).getId() == browser.getRenderer().getTextureID()));

        // This point is 10 across and 20 down into the page, so at scale 2 the browser gets 20, 40
        // for the press, the release and the wheel.
        Phone.click(273 + 10, 10 + 8 + 20);
        Phone.screen().mouseScrolled(273 + 10, 10 + 8 + 20, 0, -1);
        Phone.screen().charTyped('e', 0);
        Phone.screen().keyPressed(257, 0, 0);
        assertEquals(List.of("press 20 40 0", "release 20 40 0", "wheel 20 40 -1.0", "typed e", "key 257"), browser.asked());
        // Key 256 goes first to the base screen, which closes the screen, and removed() then
        // closes the browser.
        Phone.screen().keyPressed(256, 0, 0);
        assertTrue(browser.closed());
    }

    @Test
    void socialOpensMinebookWhenChromiumIsReadyAndWithoutItTheFeedWhileTheBrowserCouldNotOpen() {
        tap(0, 3);
        assertInstanceOf(BrowserScreen.class, Phone.screen());
        assertEquals(PhoneApi.appUrl("minebook"), MCEF.browsers().getLast().getURL());

        MCEF.shutdown();
        tap(0, 3);
        assertInstanceOf(FeedScreen.class, Phone.screen());
        // With Chromium shut down the BrowserScreen constructor throws, so the phone stays on the
        // home screen and shows the error.
        tap(1, 1);
        assertInstanceOf(PhoneScreen.class, Phone.screen());
        assertTrue(Phone.drawn().contains("Browser could not open"));
    }
}
