/*
 * Tests signing in and out against a test server started once for the class; its address goes into
 * the pellavan.api property before the host loads. It covers sign-in with the game session,
 * refusal when the session has no access token, the phone-account rules, and socket behaviour over
 * a local relay that delays traffic. waitFor, also used by other test classes, polls a condition
 * every 10 ms up to 500 times. The relay tests restore the property in finally so later tests
 * reach the server directly.
 */
package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cloud.pellavan.client.PhoneNotifications;
import cloud.pellavan.client.PhoneScreen;
import cloud.pellavan.client.SettingsScreen;
import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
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
    static void stop() throws InterruptedException {
        Host.client().setScreen(null);
        // Waiting for the phone's queued requests first keeps one cut off by the server's stop
        // from holding up later classes.
        Phone.idle();
        System.clearProperty("pellavan.api");
        backend.stop();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 checks 10 ms apart, about 5 s; the final assert fails the test if the
        // condition is still false.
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
        waitFor(PhoneSocket::isConnected);
        // Disconnecting does not sign out, and the tick shows the socket is not asked to reopen;
        // openRealtime is needed so that signOut can wait for a connection.
        PhoneSocket.disconnect(); // still signed in: the channel stays shut until opened again
        Host.tick(1);
        assertFalse(PhoneSocket.wantsOpen());
        PhoneClient.openRealtime();
        signOut();
    }

    /** Signs out in Settings once the socket is open; the phone shows its signed-out home. */
    private static void signOut() throws InterruptedException {
        waitFor(PhoneSocket::isConnected);
        Host.client().setScreen(new SettingsScreen(null));
        Phone.press(Phone.scrollTo("Sign out"));
        Phone.press("Sure? Sign out");
        assertFalse(PhoneApi.isSignedIn());
    }

    @Test
    void signInWithMinecraftIsRefusedWhenTheSessionServerRefusesTheJoin() throws Exception {
        Minecraft mc = Host.client();
        User dev = mc.getUser();
        mc.join(new User(dev.getName(), dev.getProfileId(), ""), mc.getConnection()); // an offline session: no access token
        try {
            mc.setScreen(new PhoneScreen());
            Phone.press("Sign in with Minecraft");
            Phone.waitDrawn("Couldn't verify...");
        } finally {
            // The finally restores the original user even if the wait fails, so later tests sign
            // in with a normal session.
            mc.join(dev, mc.getConnection());
        }
        assertFalse(PhoneApi.isSignedIn());
        assertTrue(Phone.labels().contains("Sign in with Minecraft"));
    }

    @Test
    void aPhoneAccountIsCreatedWithinTheRulesAndLogsInOnlyWithItsPassword() throws Exception {
        Host.client().setScreen(new PhoneScreen());
        Phone.press("Use a phone account");
        Phone.press("Create an account");
        // The first two submits each break one rule, a 2-letter name and then a 5-letter password;
        // the third passes, and a phone account's name gets a "~" appended.
        submit("ab", "password1", "Create account", "Name needs 3-16...");
        submit("neo", "short", "Create account", "Password needs 8+...");
        submit("neo", "password1", "Create account", null);
        assertEquals("neo~", PhoneApi.profile().name());
        UUID neo = PhoneApi.profile().uuid();
        signOut();

        Phone.press("Use a phone account");
        Phone.press("Create an account");
        // A second account cannot take the name; after switching to sign-in, a wrong password is
        // refused and the right one returns the same uuid.
        submit("neo", "password1", "Create account", "That name is taken");
        Phone.press("I already have one");
        submit("neo", "password2", "Sign in", "Wrong name or...");
        assertFalse(PhoneApi.isSignedIn());
        submit("neo", "password1", "Sign in", null);
        assertEquals(neo, PhoneApi.profile().uuid());
        signOut();
    }

    @Test
    void overASlowLinkOneSocketOpensSoAMessageToastsOnceAndSignOutEndsTheToasts() throws Exception {
        Peer kim = new Peer("kim");
        String dev = "/v1/messages/" + Host.client().player.getUUID();
        try (ServerSocket link = slowLink(backend.port())) {
            System.setProperty("pellavan.api", "http://127.0.0.1:" + link.getLocalPort());
            PhoneClient.signIn((profile, error) -> {});
            Phone.tickUntil(500, PhoneSocket::isConnected); // the handshake takes many ticks
            kim.call("POST", dev, Map.of("body", "one toast"));
            waitFor(() -> Phone.hud().contains("one toast"));
            // The 300 ms pause gives a second socket, if one had opened, time to deliver a
            // duplicate, which the frequency check would then count.
            Thread.sleep(300);
            assertEquals(1, Collections.frequency(Phone.hud(), "one toast"));
            assertEquals(1, PhoneNotifications.unreadFor(kim.uuid));
            PhoneClient.signOut();
            // After sign-out, a message sent the same way must not reach the HUD.
            kim.call("POST", dev, Map.of("body", "signed out"));
            Thread.sleep(300);
            assertFalse(Phone.hud().contains("signed out"));
        } finally {
            System.setProperty("pellavan.api", "http://127.0.0.1:" + backend.port());
        }
    }

    @Test
    void signingOutWhileTheSocketIsStillHandshakingLeavesNoSocketOpen() throws Exception {
        Peer lee = new Peer("lee");
        String dev = "/v1/players/" + Host.client().player.getUUID();
        // Only the way back is delayed, by 300 ms, so the socket request reaches the server
        // quickly while its answer is held back.
        try (ServerSocket link = slowLink(backend.port(), 0, 300)) { // the server's answers are slow
            System.setProperty("pellavan.api", "http://127.0.0.1:" + link.getLocalPort());
            PhoneClient.signIn((profile, error) -> {});
            Phone.tickUntil(500, PhoneSocket::wantsOpen); // the socket's request has gone out over the link
            // Setting the property back makes the peer's status query go to the server directly
            // instead of through the slow link.
            System.setProperty("pellavan.api", "http://127.0.0.1:" + backend.port());
            waitFor(() -> { // the server took the socket; its answer is still on the way
                try {
                    return lee.call("GET", dev, null).toString().contains("\"online\":true");
                } catch (Exception e) {
                    return false;
                }
            });
            PhoneClient.signOut();
            // 600 ms covers the 300 ms held answer with room to spare, so a socket that finished
            // opening after sign-out would show as connected.
            Thread.sleep(600);
            assertFalse(PhoneSocket.isConnected());
        } finally {
            System.setProperty("pellavan.api", "http://127.0.0.1:" + backend.port());
        }
    }

    /** A link to the phone's server that holds everything 40 ms each way. */
    private static ServerSocket slowLink(int port) throws Exception {
        return slowLink(port, 40, 40);
    }

    /** A link to the phone's server that holds what the phone sends {@code upMs} and what it gets {@code downMs}. */
    private static ServerSocket slowLink(int port, int upMs, int downMs) throws Exception {
        // Port 0 picks a free local port. The accept loop runs until the server socket closes at
        // the end of the caller's try-with-resources; accept then throws, which ends the loop.
        ServerSocket link = new ServerSocket(0);
        Thread.startVirtualThread(() -> {
            try {
                while (true) {
                    Socket phone = link.accept(), server = new Socket("127.0.0.1", port);
                    // Each accepted connection gets two relays, one for each direction, each with
                    // its own delay.
                    relay(phone, server, upMs);
                    relay(server, phone, downMs);
                }
            } catch (Exception closed) {}
        });
        return link;
    }

    private static void relay(Socket from, Socket to, int delayMs) {
        Thread.startVirtualThread(() -> {
            byte[] buffer = new byte[65536];
            // Closing both sockets when either direction ends makes the opposite relay's read or
            // write fail, which ends that relay too.
            try (from; to) {
                // Read returns -1 at end of stream, which ends the loop; each chunk is held
                // delayMs before it is written on.
                for (int n; (n = from.getInputStream().read(buffer)) > 0; ) {
                    Thread.sleep(delayMs);
                    to.getOutputStream().write(buffer, 0, n);
                }
            } catch (Exception closed) {}
        });
    }

    /** Fills in the account form and submits it; waits for the refusal shown, or (null) for the phone's home. */
    private static void submit(String name, String password, String button, String refusal) throws InterruptedException {
        Phone.type(0, name);
        Phone.type(1, password);
        Phone.press(button);
        if (refusal != null) Phone.waitDrawn(refusal);
        else waitFor(() -> PhoneApi.isSignedIn() && Phone.screen() instanceof PhoneScreen);
    }
}
