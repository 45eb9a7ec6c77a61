// Stand-in for Minecraft's MultiPlayerGameMode: the client's game mode and its actions: clicks in a
// menu, done on its own menu and sent to the server's; creative item adds and recipe placement, which
// the (integrated) server carries out on the player's server side.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.GameType;
import standin.Network;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    private ServerPlayer serverPlayer() {
        return minecraft.getSingleplayerServer().getPlayerList().getPlayer(minecraft.player.getUUID());
    }

    public GameType getPlayerMode() { return minecraft.player.isCreative() ? GameType.CREATIVE : GameType.SURVIVAL; }

    /** A creative-inventory slot (36-44 hotbar, 9-35 main) gets the stack, on both sides. */
    public void handleCreativeModeItemAdd(ItemStack stack, int slot) {
        if (!minecraft.player.isCreative()) return;
        int index = slot >= 36 ? slot - 36 : slot;
        minecraft.player.getInventory().setItem(index, stack.copy());
        serverPlayer().getInventory().setItem(index, stack.copy());
    }

    /** Asks the server to move the recipe's ingredients from the inventory into the open grid. */
    public void handlePlaceRecipe(int containerId, RecipeHolder<?> recipe, boolean useMaxItems) {
        ServerPlayer player = serverPlayer();
        AbstractContainerMenu menu = player.containerMenu;
        if (menu != null && menu.containerId == containerId && menu instanceof RecipeBookMenu<?, ?> book)
            book.handlePlacement(useMaxItems, recipe, player);
    }

    public void handleInventoryMouseClick(int containerId, int slot, int button, ClickType type, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId != containerId) return;
        menu.clicked(slot, button, type, player);
        Network.clickOnServer(containerId, slot, button, type);
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) { Network.buttonOnServer(containerId, buttonId); }
}
