// Stand-in for Minecraft's EditBox: a text field. Text must pass the filter and fit the length; the
// responder hears each change. Typing appends, backspace (259) deletes the last character.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Predicate<String> filter = s -> true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    public String getValue() { return value; }

    public void setValue(String text) {
        if (!filter.test(text)) return;
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public void setFilter(Predicate<String> filter) { this.filter = filter; }

    public void setMaxLength(int length) {
        maxLength = length;
        if (value.length() > length) setValue(value.substring(0, length));
    }

    public void setResponder(Consumer<String> responder) { this.responder = responder; }

    /** Appends the text where it passes the filter and fits. */
    public void insertText(String text) {
        String next = value + text;
        if (next.length() <= maxLength) setValue(next);
    }

    @Override public boolean charTyped(char c, int modifiers) {
        if (!active || !visible) return false;
        insertText(String.valueOf(c));
        return true;
    }

    @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode != 259 || value.isEmpty()) return false;
        setValue(value.substring(0, value.length() - 1));
        return true;
    }
}
