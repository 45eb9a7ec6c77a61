// Stand-in for Minecraft's GuiGraphics: the GUI drawing surface. Drawing does nothing here; add the
// calls the screens make as plain no-ops (or record them).
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    public PoseStack pose() { return pose; }

    public void fill(int x1, int y1, int x2, int y2, int color) {}

    public void renderItem(ItemStack stack, int x, int y) {}

    /** Draws the text; answers the x after it. */
    public int drawString(Font font, Component text, int x, int y, int color) { return x + font.width(text); }

    public int drawString(Font font, String text, int x, int y, int color) { return x + font.width(text); }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {}

    public void drawCenteredString(Font font, String text, int x, int y, int color) {}

    /** Draws part (u, v, width, height) of a texture of the given size at x, y. */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {}

    /** As above, on a 256x256 texture. */
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {}
}
