/*
 * Reuses the furnace menu for the Stark Forge and keeps its layout. Slots 0, 1 and 2 are input,
 * fuel and result, followed by the main inventory at 3-29 and the hotbar at 30-38. The fuel slot
 * is swapped for one that accepts only lava buckets. Shift-click sends lava buckets to slot 1 and
 * magmatic clusters to slot 0. The menu stays valid only while the forge block at its position
 * remains.
 */
package com.welvadex.lumymon.screen.custom;

import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.item.ModItems;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class StarkForgeScreenHandler extends FurnaceMenu {
    private final ContainerLevelAccess context;
    private final Container inventory;

    public StarkForgeScreenHandler(int syncId, Inventory playerInventory) {
        // Client-side form: an empty three-slot container and four synced values, the count
        // furnace menus check for, with no block position.
        this(syncId, playerInventory, new SimpleContainer(3), new SimpleContainerData(4), ContainerLevelAccess.NULL);
    }

    public StarkForgeScreenHandler(int syncId, Inventory playerInventory, Container inventory, ContainerData propertyDelegate, ContainerLevelAccess context) {
        super(syncId, playerInventory, inventory, propertyDelegate);
        this.context = context;
        this.inventory = inventory;

        checkContainerSize(inventory, 3);
        inventory.startOpen(playerInventory.player);

        // Replaces the fuel slot at the furnace's own 56, 53 position; slots.set bypasses addSlot,
        // which is what normally assigns a slot's menu index.
        this.slots.set(1, new Slot(inventory, 1, 56, 53) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(Items.LAVA_BUCKET);
            }
        });
        // Without this the replacement keeps the default index 0 and would report itself as the
        // input slot.
        this.slots.get(1).index = 1;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int invSlot) {
        ItemStack newStack = ItemStack.EMPTY;
        Slot slot = this.slots.get(invSlot);

        if (slot.hasItem()) {
            ItemStack originalStack = slot.getItem();
            newStack = originalStack.copy();

            // Forge slots move to 3-38 with reverse set, so the hotbar fills first.
            if (invSlot < 3) {
                if (!this.moveItemStackTo(originalStack, 3, 39, true)) {
                    return ItemStack.EMPTY;
                }
                // Lets the source slot react to how many items left it, by comparing the shrunken
                // stack with the pre-move copy.
                slot.onQuickCraft(originalStack, newStack);
            } else {
                if (originalStack.is(Items.LAVA_BUCKET)) {
                    if (!this.moveItemStackTo(originalStack, 1, 2, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (originalStack.is(ModItems.MAGMATIC_CLUSTER)) {
                    if (!this.moveItemStackTo(originalStack, 0, 1, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (invSlot < 30) {
                    if (!this.moveItemStackTo(originalStack, 30, 39, false)) {
                        return ItemStack.EMPTY;
                    }
                } else if (invSlot < 39) {
                    if (!this.moveItemStackTo(originalStack, 3, 30, false)) {
                        return ItemStack.EMPTY;
                    }
                }
            }

            if (originalStack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // An unchanged count means nothing moved, and EMPTY tells the caller so.
            if (originalStack.getCount() == newStack.getCount()) {
                return ItemStack.EMPTY;
            }

            slot.onTake(player, originalStack);
        }
        return newStack;
    }

    @Override
    public boolean stillValid(Player player) {
        // Checks that the block at the stored position is still a Stark Forge and that the player
        // is within reach of it.
        return stillValid(this.context, player, ModBlocks.STARK_FORGE);
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        this.inventory.stopOpen(player);
    }
}
