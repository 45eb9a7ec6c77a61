// Stand-in for Minecraft's RegistryAccess: the built-in registries plus the server's data-driven ones.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Registry<?>> dynamic = new HashMap<>();

    /** Stand-in only: adds a data-driven registry (the server fills them from its data). */
    public <T> void add(Registry<T> registry) { dynamic.put(registry.key(), registry); }

    @SuppressWarnings("unchecked")
    public <T> Optional<Registry<T>> registry(ResourceKey<? extends Registry<? extends T>> key) {
        Registry<?> found = dynamic.get(key);
        if (found == null) found = BuiltInRegistries.REGISTRY.get(key.location());
        return Optional.ofNullable((Registry<T>) found);
    }

    public <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return this.<T>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }
}
