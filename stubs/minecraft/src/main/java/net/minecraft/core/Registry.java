// Stand-in for Minecraft's Registry: ids to values, in registration order (see MappedRegistry).
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    T get(ResourceLocation id);

    default T get(ResourceKey<T> key) { return get(key.location()); }

    default Optional<T> getOptional(ResourceLocation id) { return Optional.ofNullable(get(id)); }

    ResourceLocation getKey(T value);

    default boolean containsKey(ResourceLocation id) { return get(id) != null; }

    /** The entry under the key with its key, if registered. */
    default Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return getOptional(key.location()).map(v -> new Holder.Reference<>(key, v));
    }

    Set<ResourceLocation> keySet();

    int size();

    /** The tag's members, when the data defines the tag. */
    default Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) { return Optional.empty(); }

    default Stream<TagKey<T>> getTagNames() { return Stream.empty(); }

    /** Adds the value under the id; only while the registry is open (during RegisterEvent). */
    T register(ResourceLocation id, T value);

    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registry.register(id, value);
        return value;
    }

    static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        return register(registry, ResourceLocation.parse(id), value);
    }

    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        return register(registry, key.location(), value);
    }
}
