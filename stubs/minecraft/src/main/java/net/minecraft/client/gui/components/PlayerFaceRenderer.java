// Stand-in for Minecraft's PlayerFaceRenderer: draws a skin's face (drawing does nothing here).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

public class PlayerFaceRenderer {
    public static void draw(GuiGraphics g, ResourceLocation skin, int x, int y, int size) {}
}
