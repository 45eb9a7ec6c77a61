// Stand-in for Minecraft's DefaultedMappedRegistry: unknown ids give the default entry (air), and
// unknown values give the default id.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> {
    private final ResourceLocation defaultKey;

    /**
     * Unlike the game's constructor, this one takes no lifecycle or intrusive-holder flag.
     */
    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) {
        super(key);
        this.defaultKey = ResourceLocation.parse(defaultKey);
    }

    @Override public T get(ResourceLocation id) {
        T value = id == null ? null : super.get(id);
        return value != null ? value : super.get(defaultKey);
    }

    @Override public ResourceLocation getKey(T value) {
        ResourceLocation id = super.getKey(value);
        return id != null ? id : defaultKey;
    }

    @Override public java.util.Optional<T> getOptional(ResourceLocation id) { return java.util.Optional.ofNullable(id == null ? null : super.get(id)); }

    @Override public boolean containsKey(ResourceLocation id) { return super.get(id) != null; }
}
