/*
 * Base for the mod's container screens. A subclass passes a bare texture name, which the
 * constructor turns into a lumymon GUI resource once. Each frame, renderBg blits that texture at
 * the screen's position, and render draws hover tooltips after everything else.
 */
package com.welvadex.lumymon.screen.custom;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * A container screen of the standard 176x166 size drawn over lumymon:textures/gui/<name>.png.
 */
public abstract class TexturedContainerScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    private final ResourceLocation texture;

    protected TexturedContainerScreen(T handler, Inventory inventory, Component title, String textureName) {
        super(handler, inventory, title);
        // A name such as map_trader resolves to lumymon:textures/gui/map_trader.png, so the
        // argument must carry neither folder nor extension.
        this.texture = ResourceLocation.fromNamespaceAndPath("lumymon", "textures/gui/" + textureName + ".png");
    }

    @Override
    protected void renderBg(GuiGraphics context, float delta, int mouseX, int mouseY) {
        context.blit(texture, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight);
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        super.render(context, mouseX, mouseY, delta);
        // Drawn after super.render so the tooltip appears over the slots and items instead of
        // under them.
        renderTooltip(context, mouseX, mouseY);
    }
}
