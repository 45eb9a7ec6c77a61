// Stand-in for Minecraft's EditBox: a one-line text field; typed characters and Backspace edit the
// value while it is focused, up to its maximum length, and the responder hears every change.
package net.minecraft.client.gui.components;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;
    private java.util.function.Predicate<String> filter = text -> true;
    private Component hint;
    private boolean bordered = true;
    private int textColor = 0xE0E0E0;
    private BiFunction<String, Integer, FormattedCharSequence> formatter = (text, offset) -> FormattedCharSequence.forward(text);

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    public String getValue() { return value; }

    /**
     * Truncates before filtering and skips the responder on an unchanged value; the game filters
     * the full text and calls the responder on every accepted set.
     */
    public void setValue(String text) {
        String next = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (next.equals(value) || !filter.test(next)) return;
        value = next;
        if (responder != null) responder.accept(value);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value.substring(0, maxLength));
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    /** Text that fails the filter is refused (by setValue and typing alike). */
    public void setFilter(java.util.function.Predicate<String> filter) { this.filter = filter; }

    /** How the text is shown (e.g. masked); the value itself is unchanged. */
    public void setFormatter(BiFunction<String, Integer, FormattedCharSequence> formatter) { this.formatter = formatter; }

    public void setHint(Component hint) { this.hint = hint; }

    public void setBordered(boolean bordered) { this.bordered = bordered; }

    public void setTextColor(int color) { this.textColor = color; }

    /**
     * Empty: there is no cursor, so typing always appends and Backspace removes the last
     * character, unlike the game's editing at the cursor.
     */
    public void moveCursorToEnd(boolean select) {}

    @Override public boolean mouseClicked(double mx, double my, int button) {
        boolean inside = visible && isMouseOver(mx, my);
        setFocused(inside);
        return inside;
    }

    @Override public boolean charTyped(char c, int modifiers) {
        if (!isActive() || !isFocused() || c < 32 || c == 127) return false;
        setValue(value + c);
        return true;
    }

    @Override public boolean keyPressed(int key, int scan, int modifiers) {
        if (!isActive() || !isFocused()) return false;
        if (key == 259 && !value.isEmpty()) setValue(value.substring(0, value.length() - 1));
        return key == 259;
    }

    @Override protected void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {}
}
