// Stand-in for Minecraft's PreparableReloadListener: something that reloads with the data packs.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    default String getName() { return getClass().getSimpleName(); }
}
