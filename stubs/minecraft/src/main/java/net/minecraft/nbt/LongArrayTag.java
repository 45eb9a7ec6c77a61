// Stand-in for Minecraft's LongArrayTag: a long array.
package net.minecraft.nbt;

/**
 * getAsString shows no elements, unlike Minecraft's SNBT text.
 */
public record LongArrayTag(long[] value) implements Tag {
    @Override public byte getId() { return TAG_LONG_ARRAY; }

    @Override public Tag copy() { return new LongArrayTag(value.clone()); }

    @Override public boolean equals(Object o) { return o instanceof LongArrayTag t && java.util.Arrays.equals(t.value, value); }

    @Override public int hashCode() { return java.util.Arrays.hashCode(value); }
}
