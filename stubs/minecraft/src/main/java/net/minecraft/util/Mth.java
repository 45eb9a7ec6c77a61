// Stand-in for Minecraft's Mth: the maths helpers the mods call.
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static float clamp(float value, float min, float max) { return value < min ? min : Math.min(value, max); }

    public static double atan2(double y, double x) { return Math.atan2(y, x); }
}
