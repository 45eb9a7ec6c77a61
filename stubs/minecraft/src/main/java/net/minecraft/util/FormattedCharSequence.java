// Stand-in for Minecraft's FormattedCharSequence: a line of text ready to draw (here: its plain text).
package net.minecraft.util;

public interface FormattedCharSequence {
    String text();

    static FormattedCharSequence forward(String text) { return () -> text; }
}
