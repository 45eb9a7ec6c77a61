// Stand-in for Minecraft's MultiPlayerGameMode: the client's clicks in a menu, done on its own menu
// and sent to the server's; and its uses of items and blocks, which post their PlayerInteractEvent on
// the client first (a cancelled event ends the use with its result; the server's part of an uncancelled
// use is not stood in: it answers PASS). Creative item adds and recipe placement are carried out on the
// player's server side by the (integrated) server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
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

    /** Right-click on a block with what the hand holds. */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        PlayerInteractEvent.RightClickBlock event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos(), hit));
        return event.isCanceled() ? event.getCancellationResult() : InteractionResult.PASS;
    }

    /** Right-click with what the hand holds, aiming at no block. */
    public InteractionResult useItem(Player player, InteractionHand hand) {
        PlayerInteractEvent.RightClickItem event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand));
        return event.isCanceled() ? event.getCancellationResult() : InteractionResult.PASS;
    }
}
