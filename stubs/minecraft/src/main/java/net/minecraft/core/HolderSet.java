// Stand-in for Minecraft's HolderSet: a set of registry entries (a tag's members).
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    Stream<Holder<T>> stream();

    int size();

    boolean contains(Holder<T> holder);

    /** The given holders, as a set. */
    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... holders) {
        List<Holder<T>> list = List.of(holders);
        return new HolderSet<>() {
            @Override public Stream<Holder<T>> stream() { return list.stream(); }

            @Override public int size() { return list.size(); }

            @Override public boolean contains(Holder<T> holder) { return list.stream().anyMatch(h -> h.value() == holder.value()); }

            @Override public java.util.Iterator<Holder<T>> iterator() { return list.iterator(); }
        };
    }

    /** A tag's members, in the order the data lists them. */
    final class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private final List<T> values;

        public Named(TagKey<T> key, List<T> values) {
            this.key = key;
            this.values = List.copyOf(values);
        }

        public TagKey<T> key() { return key; }

        /**
         * Members come back as direct holders without keys, so unwrapKey() gives empty and is()
         * gives false; the game's tag members are registry references with keys.
         */
        @Override public Stream<Holder<T>> stream() { return values.stream().map(Holder::direct); }

        @Override public int size() { return values.size(); }

        @Override public boolean contains(Holder<T> holder) { return values.contains(holder.value()); }

        @Override public java.util.Iterator<Holder<T>> iterator() { return stream().iterator(); }
    }
}
