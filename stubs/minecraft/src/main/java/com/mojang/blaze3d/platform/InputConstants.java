// Stand-in for blaze3d's InputConstants: the kinds of input a key mapping can bind.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int UNKNOWN = -1;

    public enum Type { KEYSYM, SCANCODE, MOUSE }
}
