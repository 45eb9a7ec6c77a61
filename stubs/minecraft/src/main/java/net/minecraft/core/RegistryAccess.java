// Stand-in for Minecraft's RegistryAccess: a level's or server's access to the registries.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
