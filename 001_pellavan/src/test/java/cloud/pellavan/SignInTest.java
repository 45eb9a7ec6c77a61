package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cloud.pellavan.client.PhoneScreen;
import cloud.pellavan.client.SettingsScreen;
import cloud.pellavan.net.PhoneApi;
import java.util.function.BooleanSupplier;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import pellavan.backend.PellavanBackend;
import standin.Host;

class SignInTest {
    private static PellavanBackend backend;

    @BeforeAll
    static void start() {
        backend = PellavanBackend.start(0);
        System.setProperty("pellavan.api", "http://127.0.0.1:" + backend.port());
        Host.load();
    }

    @AfterAll
    static void stop() {
        Host.client().setScreen(null);
        System.clearProperty("pellavan.api");
        backend.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(done.getAsBoolean());
    }

    @Test
    void signInWithMinecraftGoesThroughTheSessionJoinAndSignOutEndsIt() throws Exception {
        Host.client().setScreen(new PhoneScreen());
        Phone.press("Sign in with Minecraft");
        waitFor(PhoneApi::isSignedIn);
        assertEquals("Dev", PhoneApi.profile().name());
        assertEquals(Host.client().player.getUUID(), PhoneApi.profile().uuid());
        waitFor(() -> !Phone.labels().contains("Sign in with Minecraft"));
        waitFor(cloud.pellavan.net.PhoneSocket::isConnected);

        Host.client().setScreen(new SettingsScreen(null));
        Phone.press(Phone.scrollTo("Sign out"));
        Phone.press("Sure? Sign out");
        assertFalse(PhoneApi.isSignedIn());
    }
}
