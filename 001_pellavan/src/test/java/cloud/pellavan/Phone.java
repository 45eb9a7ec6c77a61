package cloud.pellavan;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.DeltaTracker;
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
        screen().mouseClicked(x, y, 0);
        screen().mouseReleased(x, y, 0);
    }

    /** Draws the open screen once and returns the text it drew. */
    static List<String> drawn() { return drawnAt(0, 0); }

    /** As drawn, with the mouse at x, y (hover effects and tooltips show). */
    static List<String> drawnAt(int x, int y) {
        GuiGraphics g = new GuiGraphics();
        screen().render(g, x, y, 0);
        return g.drawnText();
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

    private static PellavanBackend backend;

    /** Starts the phone's server, loads the game and signs the phone in as Dev from the home screen. */
    static void signIn() throws InterruptedException {
        backend = PellavanBackend.start(0);
        System.setProperty("pellavan.api", "http://127.0.0.1:" + backend.port());
        Host.load();
        Host.client().setScreen(new cloud.pellavan.client.PhoneScreen());
        press("Sign in with Minecraft");
        SignInTest.waitFor(cloud.pellavan.net.PhoneSocket::isConnected);
    }

    static void signOut() {
        cloud.pellavan.net.PhoneClient.signOut();
        Host.client().setScreen(null);
        System.clearProperty("pellavan.api");
        backend.stop();
    }
}
