// Stand-in for Minecraft's MultiPlayerGameMode: the client's clicks in a menu, done on its own menu
// and sent to the server's.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import standin.Network;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) { this.minecraft = minecraft; }

    public void handleInventoryMouseClick(int containerId, int slot, int button, ClickType type, Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId != containerId) return;
        menu.clicked(slot, button, type, player);
        Network.clickOnServer(containerId, slot, button, type);
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) { Network.buttonOnServer(containerId, buttonId); }
}
