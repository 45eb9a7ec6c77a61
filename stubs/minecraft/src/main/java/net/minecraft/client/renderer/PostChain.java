// Stand-in for Minecraft's PostChain: a post-processing shader preset read from
// assets/<ns>/<path>; a missing preset throws, as in the game. Nothing is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class PostChain implements AutoCloseable {
    private static PostChain last;
    private final Map<String, Float> uniforms = new HashMap<>();
    private int processed;

    public PostChain(TextureManager textures, ResourceManager resources, RenderTarget target, ResourceLocation id) throws IOException {
        String path = "assets/" + id.getNamespace() + "/" + id.getPath();
        if (PostChain.class.getClassLoader().getResource(path) == null) throw new FileNotFoundException(path);
        last = this;
    }

    /** Stand-in only: the chain made last. */
    public static PostChain last() { return last; }

    public void resize(int width, int height) {}

    public void setUniform(String name, float value) { uniforms.put(name, value); }

    public void process(float partialTick) { processed++; }

    /** Stand-in only: the uniforms set and how often the chain ran. */
    public Map<String, Float> uniforms() { return uniforms; }

    public int processed() { return processed; }

    @Override public void close() {}
}
