// Stand-in for blaze3d's InputConstants: the kinds of input a key mapping can bind, and which keys are held.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public class InputConstants {
    private static final Set<Integer> DOWN = new HashSet<>();

    /** Whether the key (a GLFW key code) is held; the window is ignored. */
    public static boolean isKeyDown(long window, int key) { return DOWN.contains(key); }

    /** Stand-in only: holds or lets go of a key. */
    public static void setKeyDown(int key, boolean down) {
        if (down) DOWN.add(key);
        else DOWN.remove(key);
    }

    public enum Type { KEYSYM, SCANCODE, MOUSE }

    /** One key of a kind. */
    public record Key(Type type, int value) {
        public int getValue() { return value; }

        public Type getType() { return type; }
    }
}
