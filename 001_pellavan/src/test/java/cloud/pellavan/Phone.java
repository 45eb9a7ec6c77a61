package cloud.pellavan;

import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneClient;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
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
        screen().mouseClicked(x, y, 0);
        screen().mouseReleased(x, y, 0);
    }

    /** Draws the open screen once and returns the text it drew. */
    static List<String> drawn() {
        GuiGraphics g = new GuiGraphics();
        screen().render(g, 0, 0, 0);
        return g.drawnText();
    }

    /** Clicks into the n-th text box and types the text (replacing what is there). */
    static void type(int box, String text) {
        EditBox e = (EditBox) screen().children().stream().filter(w -> w instanceof EditBox).toList().get(box);
        click(e.getX() + 1, e.getY() + 1);
        while (!e.getValue().isEmpty()) screen().keyPressed(259, 0, 0);
        for (char c : text.toCharArray()) screen().charTyped(c, 0);
    }

    /** Clicks a drawn-only target at canvas point (x, y), the canvas found from the button placed at (bx, by). */
    static void tap(String label, int bx, int by, int x, int y) {
        AbstractWidget b = button(label);
        click(b.getX() - bx + x, b.getY() - by + y);
    }

    /** Draws the open screen until it shows all these texts (labels too; "x..." = a line starting x, "!x" = no x); returns what it drew. */
    static List<String> waitDrawn(String... texts) throws InterruptedException {
        List<String> drawn = List.of();
        for (int i = 0; i < 500; i++, Thread.sleep(10)) {
            try { drawn = drawn(); } catch (RuntimeException raced) { continue; } // a callback rebuilt the screen meanwhile
            if (shows(drawn, texts)) return drawn;
        }
        Thread.getAllStackTraces().forEach((t, st) -> { if (t.getName().startsWith("PellaVan")) { System.err.println("DEBUG " + t.getName()); for (var f : st) System.err.println("DEBUG   " + f); } });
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

    static PellavanBackend backend;

    /** Starts the phone's server, registers phone accounts (password "password") and signs the phone in as me. */
    static void online(String me, String... others) {
        backend = PellavanBackend.start(0);
        System.setProperty("pellavan.api", "http://127.0.0.1:" + backend.port());
        Host.load();
        for (String o : others) PhoneApi.registerLocal(o, "password");
        PhoneApi.registerLocal(me, "password");
    }

    /** Signs out once the phone's pending requests are answered and stops the server; the address stays, refused. */
    static void offline() throws InterruptedException {
        Host.client().setScreen(null);
        CountDownLatch idle = new CountDownLatch(1);
        PhoneClient.run(() -> null, (r, e) -> idle.countDown());
        idle.await(30, TimeUnit.SECONDS);
        PhoneClient.signOut();
        backend.stop();
    }

    /** Acts as another phone account (the second party), then signs the phone back in. */
    static <T> T as(String other, Supplier<T> action) {
        String me = PhoneApi.profile().name().replace("~", "");
        PhoneApi.loginLocal(other, "password");
        try {
            return action.get();
        } finally {
            PhoneApi.loginLocal(me, "password");
        }
    }
}
