// Stand-in for Minecraft's ItemBlockRenderTypes: the render layer chosen for each block (kept).
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.Block;

public final class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> LAYERS = new HashMap<>();

    private ItemBlockRenderTypes() {}

    public static void setRenderLayer(Block block, RenderType type) { LAYERS.put(block, type); }

    /** Stand-in only: the layer set for the block, or null. */
    public static RenderType layerOf(Block block) { return LAYERS.get(block); }
}
