/*
 * Lets a held Johto badge box open its menu on the server through the Johto screen handler. The
 * handler gets the held stack and the hand that used it, so it works on the item the player is
 * actually holding.
 */
package com.welvadex.cobbleversebadges.item.custom;

import com.welvadex.cobbleversebadges.screen.custom.JohtoBadgeBoxScreenHandler;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class JohtoBadgeBox extends Item {
    /**
     * Number of slots in a Johto box, nine, kept as a public constant beside the item.
     */
    public static final int INVENTORY_SIZE = 9;

    public JohtoBadgeBox(Properties settings) {
        super(settings);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server opens the menu; the client call falls through to the success result and
        // waits for the server to send the menu.
        if (!world.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.openMenu(new MenuProvider() {
                @Override
                public Component getDisplayName() {
                    return Component.translatable("item.cobbleversebadges.johto_badge_box");
                }

                @Override
                public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player playerEntity) {
                    // The captured stack and hand go to the handler unchanged, so it acts on the
                    // item in that hand.
                    return new JohtoBadgeBoxScreenHandler(syncId, playerInventory, stack, hand);
                }
            });
        }
        return InteractionResultHolder.success(stack);
    }
}
