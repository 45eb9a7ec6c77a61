// Stand-in for Minecraft's CreativeModeInventoryScreen: the creative inventory (its item grid menu).
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Creative inventory screen that ignores its features and operatorTab arguments and draws nothing;
 * unlike Minecraft's, its picker menu holds no slots and typing reaches no search box.
 */
public class CreativeModeInventoryScreen extends AbstractContainerScreen<CreativeModeInventoryScreen.ItemPickerMenu> {
    public CreativeModeInventoryScreen(LocalPlayer player, FeatureFlagSet features, boolean operatorTab) {
        super(new ItemPickerMenu(), player.getInventory(), Component.empty());
        imageWidth = 195;
        imageHeight = 136;
    }

    @Override protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {}

    @Override public boolean charTyped(char c, int modifiers) { return super.charTyped(c, modifiers); }

    @Override public boolean keyPressed(int keyCode, int scanCode, int modifiers) { return super.keyPressed(keyCode, scanCode, modifiers); }

    /** The creative item grid's menu. */
    public static class ItemPickerMenu extends AbstractContainerMenu {
        public ItemPickerMenu() { super(null, 0); }

        @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

        @Override public boolean stillValid(Player player) { return true; }
    }
}
