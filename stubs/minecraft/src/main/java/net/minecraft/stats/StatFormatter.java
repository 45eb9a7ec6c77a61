// Stand-in for Minecraft's StatFormatter: how a stat's value is shown.
package net.minecraft.stats;

@FunctionalInterface
public interface StatFormatter {
    StatFormatter DEFAULT = value -> String.format("%,d", value);

    String format(int value);
}
