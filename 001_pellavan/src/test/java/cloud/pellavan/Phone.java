package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneSocket;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import pellavan.backend.PellavanBackend;
import standin.Host;

/** Drives the open screen as a player would: read its widgets, press a button, type into a box. */
final class Phone {
    private Phone() {}

    static Screen screen() { return Host.client().screen; }

    static List<String> labels() {
        return screen().children().stream().filter(w -> w instanceof Button).map(w -> ((Button) w).getMessage().getString()).toList();
    }

    static AbstractWidget button(String label) {
        return screen().children().stream().filter(w -> w instanceof Button x && x.visible && x.getMessage().getString().equals(label))
                .map(w -> (AbstractWidget) w).findFirst().orElseThrow(() -> new AssertionError("No button " + label + " in " + labels()));
    }

    /** Scrolls the screen down until a button label starts with the prefix; returns that label. */
    static String scrollTo(String prefix) {
        for (int i = 0; i < 40; i++) {
            for (String l : labels()) if (l.startsWith(prefix)) return l;
            screen().mouseScrolled(200, 120, 0, -1);
        }
        throw new AssertionError("No button " + prefix + "... in " + labels());
    }

    /** Clicks the middle of the visible button with this label. */
    static void press(String label) {
        AbstractWidget b = button(label);
        click(b.getX() + b.getWidth() / 2, b.getY() + b.getHeight() / 2);
    }

    static void click(int x, int y) {
        Screen s = screen(); // the click may close it
        s.mouseClicked(x, y, 0);
        s.mouseReleased(x, y, 0);
    }

    /** Draws the open screen once and returns the text it drew. */
    static List<String> drawn() { return drawnAt(0, 0); }

    /** As drawn, with the mouse at x, y (hover effects and tooltips show). */
    static List<String> drawnAt(int x, int y) {
        GuiGraphics g = new GuiGraphics();
        screen().render(g, x, y, 0);
        return g.drawnText();
    }

    /** Draws the open screen until it shows all these texts (labels too; "x..." = a line starting x, "!x" = no x); returns what it drew. */
    static List<String> waitDrawn(String... texts) throws InterruptedException {
        List<String> drawn = List.of();
        for (int i = 0; i < 500; i++, Thread.sleep(10)) {
            try { drawn = drawn(); } catch (RuntimeException raced) { continue; } // a callback rebuilt the screen meanwhile
            if (shows(drawn, texts)) return drawn;
        }
        throw new AssertionError(List.of(texts) + " not in " + drawn);
    }

    private static boolean shows(List<String> drawn, String... texts) {
        for (String t : texts) {
            String start = t.endsWith("...") ? t.substring(0, t.length() - 3) : null;
            if (t.startsWith("!") ? drawn.contains(t.substring(1))
                    : start == null ? !drawn.contains(t) : drawn.stream().noneMatch(d -> d.startsWith(start))) return false;
        }
        return true;
    }

    static EditBox box(int n) { return (EditBox) screen().children().stream().filter(w -> w instanceof EditBox).toList().get(n); }

    /** Clicks into the n-th text box and types the text (replacing what is there). */
    static void type(int box, String text) {
        EditBox e = box(box);
        click(e.getX() + 1, e.getY() + 1);
        while (!e.getValue().isEmpty()) screen().keyPressed(259, 0, 0);
        for (char c : text.toCharArray()) screen().charTyped(c, 0);
    }

    /** Draws the HUD once (RenderGuiEvent.Post: call frames, toasts) and returns the text it drew. */
    static List<String> hud() {
        GuiGraphics g = new GuiGraphics();
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(g, DeltaTracker.ONE));
        return g.drawnText();
    }

    /** Starts the phone's server (radio stations from the folder, or none), points the phone at it, signs Dev in. */
    static PellavanBackend online(Path radio) throws InterruptedException {
        PellavanBackend backend = PellavanBackend.start(0, radio);
        System.setProperty("pellavan.api", "http://127.0.0.1:" + backend.port());
        Host.load();
        PhoneClient.signIn((profile, error) -> {});
        SignInTest.waitFor(PhoneSocket::isConnected);
        return backend;
    }

    /** Waits until the phone's requests so far are answered (they run one at a time, in order). */
    static void idle() throws InterruptedException {
        CountDownLatch answered = new CountDownLatch(1);
        PhoneClient.run(() -> null, (r, e) -> answered.countDown());
        assertTrue(answered.await(30, TimeUnit.SECONDS));
    }

    /** Signs out once the phone's requests are answered (one cut off by the server's stop would hold up the next test's), and stops the server. */
    static void offline(PellavanBackend backend) throws InterruptedException {
        Host.client().setScreen(null);
        idle();
        PhoneClient.signOut();
        System.clearProperty("pellavan.api");
        backend.stop();
    }

    /** Another player: a new phone account on the server; {token, profile{uuid, name}}. */
    static JsonObject player(String name) throws Exception {
        return JsonParser.parseString(call(null, "POST", "/v1/auth/local/register",
                "{\"username\":\"" + name + "\",\"password\":\"password1\"}")).getAsJsonObject();
    }

    /** A request to the phone's server as that player (token from {@link #player}); the reply body. */
    static String call(JsonObject player, String method, String path, String json) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(System.getProperty("pellavan.api") + path))
                .method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json));
        if (player != null) request.header("Authorization", "Bearer " + player.get("token").getAsString());
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body();
    }

    static String uuid(JsonObject player) { return player.getAsJsonObject("profile").get("uuid").getAsString(); }

    /** One press of a key, seen by the next tick. */
    static void key(KeyMapping key) {
        key.setDown(true);
        Host.tick(1);
        key.setDown(false);
    }

    /** Ticks, 5 ms apart, until done (at most that many ticks); fails when it is not done then. */
    static void tickUntil(int most, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < most && !done.getAsBoolean(); i++) {
            Host.tick(1);
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The open phone app's canvas origin: where its 140x210 screen fill starts. */
    static int[] origin() {
        GuiGraphics g = new GuiGraphics();
        screen().render(g, 0, 0, 0);
        return g.fills().stream().filter(f -> f[2] - f[0] == 140 && f[3] - f[1] == 210).findFirst().orElseThrow();
    }

    /** Clicks a point of the open phone app's canvas. */
    static void tap(int x, int y) {
        int[] o = origin();
        click(o[0] + x, o[1] + y);
    }
}
