package cloud.pellavan.browser;

import cloud.pellavan.client.PhoneAppScreen;

import com.cinemamod.mcef.MCEF;
import com.cinemamod.mcef.MCEFBrowser;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * A Chromium page filling the phone's canvas below the status bar. The browser lives as long as
 * the screen: it is closed when the screen goes.
 */
public class BrowserScreen extends PhoneAppScreen {

    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(BrowserApp.MOD_ID, "browser");
    private static final int W = 140, H = 210 - CONTENT_TOP;

    private final MCEFBrowser browser;
    private double scale = 1;
    /** A press went to the page, so its release goes there too. */
    private boolean pressed;

    /** Throws when Chromium is not initialised, so the phone reports the app as unable to open. */
    public BrowserScreen(Screen parent, String url) {
        super(Component.literal("Browser"), parent);
        if (!MCEF.isInitialized()) throw new IllegalStateException("Chromium is not initialised");
        browser = MCEF.createBrowser(url, false);
    }

    @Override
    protected void initApp() {
        // The page is rendered at the window's real pixels, so it stays sharp at any GUI scale.
        scale = minecraft.getWindow().getGuiScale();
        browser.resize((int) (W * scale), (int) (H * scale));
        browser.setFocus(true);
        // The renderer owns its GL texture; this only names it so GuiGraphics can draw it.
        minecraft.getTextureManager().register(TEXTURE, new AbstractTexture() {
            @Override public int getId() { return browser.getRenderer().getTextureID(); }
            @Override public void load(ResourceManager resourceManager) {}
        });
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.blit(TEXTURE, sx(0), sy(CONTENT_TOP), 0f, 0f, W, H, W, H);
    }

    @Override
    public void removed() {
        minecraft.getTextureManager().release(TEXTURE);
        browser.close();
    }

    private boolean inPage(double x, double y) {
        return hit(x, y, sx(0), sy(CONTENT_TOP), W, H);
    }

    private int px(double x) { return (int) ((x - sx(0)) * scale); }

    private int py(double y) { return (int) ((y - sy(CONTENT_TOP)) * scale); }

    @Override
    public boolean mouseClicked(double x, double y, int button) {
        if (!inPage(x, y)) return super.mouseClicked(x, y, button);
        browser.setFocus(true);
        pressed = true;
        browser.sendMousePress(px(x), py(y), button);
        return true;
    }

    @Override
    public boolean mouseReleased(double x, double y, int button) {
        if (!pressed) return super.mouseReleased(x, y, button);
        pressed = false;
        browser.sendMouseRelease(px(x), py(y), button);
        return true;
    }

    @Override
    public void mouseMoved(double x, double y) {
        browser.sendMouseMove(px(x), py(y));
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        browser.sendMouseWheel(px(x), py(y), scrollY, 0);
        return true;
    }

    /** Escape still closes the phone; every other key goes to the page. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (super.keyPressed(keyCode, scanCode, modifiers)) return true;
        browser.sendKeyPress(keyCode, scanCode, modifiers);
        return true;
    }

    @Override
    public boolean keyReleased(int keyCode, int scanCode, int modifiers) {
        browser.sendKeyRelease(keyCode, scanCode, modifiers);
        return true;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        browser.sendKeyTyped(c, modifiers);
        return true;
    }
}
