package com.welvadex.cobbleversebadges.screen.custom;

import com.welvadex.cobbleversebadges.CobbleverseBadges;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

/**
 * Screen shared by the four region boxes. The panel is 176 wide and 168 high: the badge slots sit
 * above y 86, the player grid starts at 86 and the hotbar at 144. Only the texture differs.
 */
public abstract class BadgeBoxScreen<T extends AbstractContainerMenu> extends AbstractContainerScreen<T> {
    private final ResourceLocation texture;

    protected BadgeBoxScreen(T handler, Inventory inventory, Component title, String region) {
        super(handler, inventory, title);
        this.texture = ResourceLocation.fromNamespaceAndPath(CobbleverseBadges.MOD_ID, "textures/gui/" + region + "_badge_box.png");
        this.imageWidth = 176;
        this.imageHeight = 168;
        // The label sits just above the player grid (y 86).
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void renderBg(GuiGraphics context, float delta, int mouseX, int mouseY) {
        // The whole texture is stretched over the panel, whatever its size.
        context.blit(texture, this.leftPos, this.topPos, 0.0f, 0.0f, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        super.render(context, mouseX, mouseY, delta);
        renderTooltip(context, mouseX, mouseY);
    }
}
