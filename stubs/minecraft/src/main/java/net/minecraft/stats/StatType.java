// Stand-in for Minecraft's StatType: a kind of stat; one Stat per value, made on first ask.
package net.minecraft.stats;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatType<T> {
    private final String name;
    private final Map<T, Stat<T>> stats = new LinkedHashMap<>();

    public StatType(String name) { this.name = name; }

    public String name() { return name; }

    public Stat<T> get(T value) { return get(value, StatFormatter.DEFAULT); }

    public Stat<T> get(T value, StatFormatter formatter) { return stats.computeIfAbsent(value, v -> new Stat<>(this, v, formatter)); }
}
