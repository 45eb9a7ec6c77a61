// Stand-in for Minecraft's HolderLookup: the registry access passed to saving and loading.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;
import net.minecraft.resources.RegistryOps;

public interface HolderLookup {
    interface Provider {
        Provider EMPTY = new Provider() {};

        default <T> RegistryOps<T> createSerializationContext(DynamicOps<T> ops) { return RegistryOps.create(ops, this); }
    }
}
