// Stand-in for Minecraft's Screen: a title, a size and the widgets added in init; input goes to the
// widgets in order until one takes it.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    private GuiEventListener focused;
    public int width;
    public int height;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    protected void init() {}

    /** The window changed size: the screen is laid out again at the new size. */
    public void resize(Minecraft minecraft, int width, int height) { init(minecraft, width, height); }

    protected <T extends GuiEventListener & Renderable & NarratableEntry> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return addWidget(widget);
    }

    protected <T extends GuiEventListener> T addWidget(T listener) {
        children.add(listener);
        return listener;
    }

    protected void clearWidgets() {
        children.clear();
        renderables.clear();
    }

    public List<? extends GuiEventListener> children() { return Collections.unmodifiableList(children); }

    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : List.copyOf(renderables)) r.render(graphics, mouseX, mouseY, partialTick);
    }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}

    @Override public boolean mouseClicked(double x, double y, int button) {
        // Focus is not moved to the child that takes the click, unlike the game, where that child
        // becomes the focused one (and, for the left button, the one being dragged).
        for (GuiEventListener c : List.copyOf(children)) if (c.mouseClicked(x, y, button)) return true;
        return false;
    }

    @Override public boolean mouseReleased(double x, double y, int button) {
        for (GuiEventListener c : List.copyOf(children)) if (c.mouseReleased(x, y, button)) return true;
        return false;
    }

    @Override public boolean mouseDragged(double x, double y, int button, double dx, double dy) {
        for (GuiEventListener c : List.copyOf(children)) if (c.mouseDragged(x, y, button, dx, dy)) return true;
        return false;
    }

    @Override public boolean mouseScrolled(double x, double y, double sx, double sy) {
        for (GuiEventListener c : List.copyOf(children)) if (c.mouseScrolled(x, y, sx, sy)) return true;
        return false;
    }

    /** Escape (256) closes the screen when it allows; otherwise the widgets get the key. */
    @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        // Keys go to every child in turn until one takes them, whereas the game sends them only to
        // the focused child, with Tab moving focus.
        for (GuiEventListener c : List.copyOf(children)) if (c.keyPressed(keyCode, scanCode, modifiers)) return true;
        return false;
    }

    @Override public boolean charTyped(char codePoint, int modifiers) {
        // Typed characters likewise reach every child here; in the game only the focused child
        // gets them.
        for (GuiEventListener c : List.copyOf(children)) if (c.charTyped(codePoint, modifiers)) return true;
        return false;
    }

    /** Focuses the widget (e.g. a text box, so typing goes to it). */
    protected void setInitialFocus(GuiEventListener listener) { setFocused(listener); }

    public void setFocused(GuiEventListener listener) {
        if (focused instanceof AbstractWidget old) old.setFocused(false);
        focused = listener;
        if (listener instanceof AbstractWidget now) now.setFocused(true);
    }

    public GuiEventListener getFocused() { return focused; }

    /** Either shift key held (InputConstants' key state). */
    public static boolean hasShiftDown() { return InputConstants.isKeyDown(0L, 340) || InputConstants.isKeyDown(0L, 344); }

    public boolean shouldCloseOnEsc() { return true; }

    public void onClose() { minecraft.setScreen(null); }

    public void removed() {}

    public void tick() {}

    public boolean isPauseScreen() { return true; }
}
