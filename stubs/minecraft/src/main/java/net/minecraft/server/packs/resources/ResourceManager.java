// Stand-in for Minecraft's ResourceManager: the loaded resource packs (here: the class path).
package net.minecraft.server.packs.resources;

public interface ResourceManager {
    ResourceManager CLASS_PATH = new ResourceManager() {};
}
