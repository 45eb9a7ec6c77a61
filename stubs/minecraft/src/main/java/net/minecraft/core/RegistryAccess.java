// Stand-in for Minecraft's RegistryAccess: a level's registries (the stand-in's are global).
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {};
}
