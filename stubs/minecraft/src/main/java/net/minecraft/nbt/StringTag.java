// Stand-in for Minecraft's StringTag: one string.
package net.minecraft.nbt;

/**
 * Record toString here, not the game's quoted SNBT.
 */
public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) { return new StringTag(value); }

    @Override public byte getId() { return TAG_STRING; }

    @Override public Tag copy() { return this; }

    @Override public String getAsString() { return value; }
}
