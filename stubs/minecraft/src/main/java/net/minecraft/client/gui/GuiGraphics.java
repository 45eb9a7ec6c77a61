// Stand-in for Minecraft's GuiGraphics: the GUI drawing surface. Drawing does nothing here; the text
// drawn (drawnText), the rectangles filled (fills) and the textures blitted (blitted) are recorded;
// text calls answer the width the text would take; items go to the item renderer.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<String> drawn = new ArrayList<>();
    private final List<int[]> fills = new ArrayList<>();
    private final List<ResourceLocation> blitted = new ArrayList<>();

    /** Stand-in only: every string drawn on this surface, in order. */
    public List<String> drawnText() { return drawn; }

    /** Stand-in only: every rectangle filled on this surface, as {x1, y1, x2, y2, colour}. */
    public List<int[]> fills() { return fills; }

    private int text(Font font, String text, int x) {
        drawn.add(text);
        return x + font.width(text);
    }

    /** Stand-in only: every texture blitted on this surface, in order. */
    public List<ResourceLocation> blitted() { return blitted; }

    /** The transform drawing goes through (kept for real). */
    public PoseStack pose() { return pose; }

    public void fill(int x1, int y1, int x2, int y2, int color) { fills.add(new int[] {x1, y1, x2, y2, color}); }

    /** Returns the x after the text, as the game does. */
    public int drawString(Font font, String text, int x, int y, int color) { return text(font, text, x); }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) { return text(font, text, x); }

    public int drawString(Font font, Component text, int x, int y, int color) { return text(font, text.getString(), x); }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) { return text(font, text.getString(), x); }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) { return text(font, text.text(), x); }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) { return text(font, text.text(), x); }

    public void drawCenteredString(Font font, String text, int x, int y, int color) { text(font, text, x); }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) { text(font, text.getString(), x); }

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) { text(font, text.text(), x); }

    /** Draws part (u, v, width, height) of a texture of the given size at x, y. */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) { blitted.add(texture); }

    /** As above, on a 256x256 texture. */
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) { blitted.add(texture); }

    public void blit(ResourceLocation texture, int x, int y, int w, int h, float u, float v, int uw, int vh, int texW, int texH) { blitted.add(texture); }

    /** Draws the item as in a GUI slot, through the item renderer (full bright, no overlay). */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        Minecraft mc = Minecraft.getInstance();
        mc.getItemRenderer().renderStatic(stack, ItemDisplayContext.GUI, 0xF000F0, OverlayTexture.NO_OVERLAY, pose, type -> VertexConsumer.NONE, mc.level, 0);
    }

    /** The item's name is drawn (and recorded) as its tooltip. */
    public void renderTooltip(Font font, ItemStack stack, int x, int y) { text(font, stack.getHoverName().getString(), x); }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) { lines.forEach(l -> text(font, l.getString(), x)); }

    public void enableScissor(int x1, int y1, int x2, int y2) {}

    public void disableScissor() {}

    public void setColor(float r, float g, float b, float a) {}

    public void flush() {}
}
