package com.welvadex.lumymon.item.custom;

import com.welvadex.lumymon.screen.custom.ApricornBoxScreenHandler;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * The Apricorn Box as an item. Used on a block it places the box; used in the air it opens the
 * box from the hand. Its apricorns live in the stack's custom data, in the same "Items" form a
 * placed box saves.
 */
public class ApricornBoxItem extends BlockItem {

    public ApricornBoxItem(Block block, Properties settings) {
        super(block, settings);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!world.isClientSide()) {
            // A main-hand box sits in the selected hotbar slot, which the menu locks. The off-hand
            // slot is not part of the menu, so there is nothing to lock.
            int lockedSlot = hand == InteractionHand.MAIN_HAND ? player.getInventory().selected : -1;
            HeldBox box = new HeldBox(stack, hand, world.registryAccess());
            player.openMenu(new SimpleMenuProvider(
                    (syncId, playerInventory, p) -> new ApricornBoxScreenHandler(syncId, playerInventory, box, lockedSlot),
                    Component.translatable("block.lumymon.apricorn_box")));
        }
        return InteractionResultHolder.success(stack);
    }

    /**
     * Fills the container from the box stack's custom data. A stack without it leaves the
     * container as it is.
     */
    public static void loadContents(ItemStack stack, SimpleContainer inventory, HolderLookup.Provider registryLookup) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data != null) {
            ContainerHelper.loadAllItems(data.copyTag(), inventory.getItems(), registryLookup);
        }
    }

    /**
     * The contents of a box opened from the hand, written back into the stack when the menu closes.
     */
    private static class HeldBox extends SimpleContainer {
        private final ItemStack stack;
        private final InteractionHand hand;
        private final HolderLookup.Provider registryLookup;

        HeldBox(ItemStack stack, InteractionHand hand, HolderLookup.Provider registryLookup) {
            super(14);
            this.stack = stack;
            this.hand = hand;
            this.registryLookup = registryLookup;
            loadContents(stack, this, registryLookup);
        }

        @Override
        public boolean stillValid(Player player) {
            // The menu stays open only while this very stack is still in the hand it was used from.
            return player.getItemInHand(hand) == stack;
        }

        @Override
        public void stopOpen(Player player) {
            CompoundTag nbt = new CompoundTag();
            ContainerHelper.saveAllItems(nbt, getItems(), registryLookup);
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(nbt));
        }
    }
}
