// Stand-in for Minecraft's Holder: a reference to a (registered) value.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    T value();

    /** The key of a registered entry; empty for a direct holder. */
    default java.util.Optional<ResourceKey<T>> unwrapKey() { return java.util.Optional.empty(); }

    default boolean is(ResourceKey<T> key) { return unwrapKey().map(k -> k == key).orElse(false); }

    static <T> Holder<T> direct(T value) { return () -> value; }

    /** A registered value with its key. */
    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
        @Override public java.util.Optional<ResourceKey<T>> unwrapKey() { return java.util.Optional.of(key); }
    }
}
