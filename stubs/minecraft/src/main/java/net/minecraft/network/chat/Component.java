// Stand-in for Minecraft's Component: chat text (literal or translation key) with styles and siblings.
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
    /** The plain text: literal text, or a translation key's en_us text (the key when no lang file has it), then the siblings. */
    String getString();

    default FormattedCharSequence getVisualOrderText() { return FormattedCharSequence.forward(getString()); }

    MutableComponent copy();

    static MutableComponent literal(String text) { return new MutableComponent(text, null, new Object[0]); }

    static MutableComponent translatable(String key) { return new MutableComponent(null, key, new Object[0]); }

    static MutableComponent translatable(String key, Object... args) { return new MutableComponent(null, key, args); }

    /** A key binding's name (shown as its key). */
    static MutableComponent keybind(String name) { return new MutableComponent(null, name, new Object[0]); }

    static MutableComponent empty() { return literal(""); }
}
