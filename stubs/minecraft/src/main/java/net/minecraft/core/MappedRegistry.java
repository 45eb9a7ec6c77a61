// Stand-in for Minecraft's MappedRegistry: an ordered map of id to value, frozen after registration.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new LinkedHashMap<>();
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

    /** Stand-in only: the tag now holds these values (the loader binds data-pack tags). */
    public void bindTag(TagKey<T> tag, Set<T> values) { tags.put(tag, values); }

    /** Stand-in only: the tags holding the value. */
    public Stream<TagKey<T>> getTagsOf(T value) { return tags.entrySet().stream().filter(e -> e.getValue().contains(value)).map(Map.Entry::getKey); }

    public boolean isFrozen() { return frozen; }

    public void freeze() { frozen = true; }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
