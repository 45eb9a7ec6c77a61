// Stand-in for Minecraft's MerchantScreen: the trading screen over a MerchantMenu (the offer list
// scrolls by scrollOff rows); drawing does nothing.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;

/**
 * Trading screen that draws nothing, unlike Minecraft's; a scroll clamps scrollOff between zero
 * and the offer count minus seven.
 */
public class MerchantScreen extends AbstractContainerScreen<MerchantMenu> {
    private int scrollOff;

    public MerchantScreen(MerchantMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 276;
    }

    @Override protected void init() { super.init(); }

    @Override protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {}

    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) { super.render(graphics, mouseX, mouseY, partialTick); }

    @Override public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        scrollOff = Math.max(0, Math.min(scrollOff - (int) scrollY, menu.getOffers().size() - 7));
        return true;
    }
}
