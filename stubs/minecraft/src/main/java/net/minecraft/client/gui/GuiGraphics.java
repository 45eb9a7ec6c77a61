// Stand-in for Minecraft's GuiGraphics: the GUI drawing surface. Drawing does nothing here; add the
// calls the screens make as plain no-ops (or record them).
package net.minecraft.client.gui;

public class GuiGraphics {}
