// Stand-in for Minecraft's AbstractTexture: a GL texture id (no GL here).
package net.minecraft.client.renderer.texture;

import net.minecraft.server.packs.resources.ResourceManager;

public abstract class AbstractTexture implements AutoCloseable {
    protected int id = -1;

    public int getId() { return id; }

    public void bind() {}

    public void releaseId() { id = -1; }

    public abstract void load(ResourceManager resourceManager) throws java.io.IOException;

    @Override public void close() {}
}
