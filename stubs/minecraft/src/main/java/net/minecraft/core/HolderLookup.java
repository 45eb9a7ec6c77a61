// Stand-in for Minecraft's HolderLookup: looks up registered values by key; the Provider (the
// registry access passed to saving, loading and loot) reaches the built-in registries.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceKey;

public interface HolderLookup<T> {
    Optional<Holder.Reference<T>> get(ResourceKey<T> key);

    interface RegistryLookup<T> extends HolderLookup<T> {}

    interface Provider {
        Provider EMPTY = new Provider() {};

        default <T> RegistryOps<T> createSerializationContext(DynamicOps<T> ops) { return RegistryOps.create(ops, this); }

        @SuppressWarnings("unchecked")
        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
            Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.get(registryKey.location());
            if (registry == null) throw new IllegalStateException("Missing registry " + registryKey.location());
            return key -> Optional.ofNullable(registry.get(key)).map(value -> new Holder.Reference<>(key, value));
        }
    }
}
