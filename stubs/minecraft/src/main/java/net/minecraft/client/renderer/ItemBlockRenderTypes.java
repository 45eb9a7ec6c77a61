// Stand-in for Minecraft's ItemBlockRenderTypes: the render layer chosen for a block (nothing is drawn).
package net.minecraft.client.renderer;

import net.minecraft.world.level.block.Block;

public final class ItemBlockRenderTypes {
    private ItemBlockRenderTypes() {}

    public static void setRenderLayer(Block block, RenderType type) {}
}
