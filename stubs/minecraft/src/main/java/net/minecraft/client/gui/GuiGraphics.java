// Stand-in for Minecraft's GuiGraphics: the GUI drawing surface. Drawing does nothing here; add the
// calls the screens make as plain no-ops (or record them).
package net.minecraft.client.gui;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /** Draws part (u, v, width, height) of a texture of the given size at x, y. */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {}

    /** As above, on a 256x256 texture. */
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {}
}
