// Stand-in for Minecraft's NumericTag: the number tags (byte, int, long, float, double).
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    public int getAsInt() { return getAsNumber().intValue(); }

    public long getAsLong() { return getAsNumber().longValue(); }

    public float getAsFloat() { return getAsNumber().floatValue(); }

    public double getAsDouble() { return getAsNumber().doubleValue(); }

    public byte getAsByte() { return getAsNumber().byteValue(); }

    @Override public Tag copy() { return this; }

    /**
     * Bare number here; the game prints SNBT suffixes such as 1b or 2L.
     */
    @Override public String toString() { return getAsNumber().toString(); }

    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.getId() == getId() && n.getAsNumber().equals(getAsNumber()); }

    @Override public int hashCode() { return getAsNumber().hashCode(); }
}
