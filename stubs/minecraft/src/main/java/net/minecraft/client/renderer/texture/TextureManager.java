// Stand-in for Minecraft's TextureManager: textures by id; a replaced or released texture is closed.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byId = new HashMap<>();
    private int dynamicCount;

    public void register(ResourceLocation id, AbstractTexture texture) {
        AbstractTexture old = byId.put(id, texture);
        if (old != null && old != texture) old.close();
    }

    /** Registers under a new id minecraft:dynamic/<name>_<n> and returns it. */
    public ResourceLocation register(String name, DynamicTexture texture) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace("dynamic/" + name + "_" + (++dynamicCount));
        register(id, texture);
        return id;
    }

    public AbstractTexture getTexture(ResourceLocation id) { return byId.get(id); }

    public void release(ResourceLocation id) {
        AbstractTexture old = byId.remove(id);
        if (old != null) old.close();
    }
}
