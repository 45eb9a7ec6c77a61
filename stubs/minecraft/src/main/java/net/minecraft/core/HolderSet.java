// Stand-in for Minecraft's HolderSet: a set of holders (compared by value).
package net.minecraft.core;

import java.util.List;

public final class HolderSet<T> {
    private final List<Holder<T>> holders;

    private HolderSet(List<Holder<T>> holders) { this.holders = holders; }

    @SafeVarargs
    public static <T> HolderSet<T> direct(Holder<T>... holders) { return new HolderSet<>(List.of(holders)); }

    public boolean contains(Holder<T> holder) { return holders.stream().anyMatch(h -> h.value() == holder.value()); }

    public int size() { return holders.size(); }
}
