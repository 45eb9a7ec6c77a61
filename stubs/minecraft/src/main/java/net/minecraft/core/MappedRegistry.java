// Stand-in for Minecraft's MappedRegistry: an ordered map of id to value, frozen after registration.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
    private boolean frozen;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override public T get(ResourceLocation id) { return byId.get(id); }

    @Override public ResourceLocation getKey(T value) { return byValue.get(value); }

    @Override public Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override public int size() { return byId.size(); }

    @Override public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }

    @Override public T register(ResourceLocation id, T value) {
        if (frozen) throw new IllegalStateException("Registry " + key.location() + " is frozen; cannot add " + id);
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    @Override public Stream<TagKey<T>> getTagNames() { return tags.keySet().stream(); }

    @Override public Optional<HolderSet.Named<T>> getTag(TagKey<T> tag) { return Optional.ofNullable(tags.get(tag)); }

    /** Replaces the tags with those the data defines (as a data reload does). */
    public void bindTags(Map<TagKey<T>, List<T>> bound) {
        tags.clear();
        bound.forEach((key, values) -> tags.put(key, new HolderSet.Named<>(key, values)));
    }

    /**
     * This only sets the flag that register checks; the game's freeze also validates its holders
     * and can throw.
     */
    public void freeze() { frozen = true; }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
