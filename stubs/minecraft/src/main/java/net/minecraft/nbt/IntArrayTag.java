// Stand-in for Minecraft's IntArrayTag: an int array (UUIDs are kept as four ints).
package net.minecraft.nbt;

public record IntArrayTag(int[] value) implements Tag {
    @Override public byte getId() { return TAG_INT_ARRAY; }

    @Override public Tag copy() { return new IntArrayTag(value.clone()); }

    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && java.util.Arrays.equals(t.value, value); }

    @Override public int hashCode() { return java.util.Arrays.hashCode(value); }
}
