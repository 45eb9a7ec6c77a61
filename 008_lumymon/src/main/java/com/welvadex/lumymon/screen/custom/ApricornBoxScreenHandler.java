/*
 * Builds the menu for a 14-slot apricorn box. It has two rows of seven filtered box slots, then
 * the player's 27 main slots and 9 hotbar slots, so menu indices run 0-13 for the box, 14-40 for
 * the main inventory and 41-49 for the hotbar. One player inventory index may be locked, and that
 * slot is excluded from placing, taking, double-click collecting and shift-clicking. Shift-click
 * moves stacks between the box and the player range, and box slots admit only items that
 * ApricornItems.isValidItem accepts. The constructor opens the container for the player and
 * removed closes it again.
 */
package com.welvadex.lumymon.screen.custom;

import com.welvadex.lumymon.item.ApricornItems;
import com.welvadex.lumymon.screen.ModScreenHandlers;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ApricornBoxScreenHandler extends AbstractContainerMenu {
    private final Container inventory;
    /**
     * Player Inventory index of the locked slot (0-8 hotbar, 9-35 main inventory), or -1 when no
     * slot is locked.
     */
    private final int lockedSlotIndex;

    // Y position for the top row of the Apricorn box
    private static final int APRICORN_BOX_Y_START = 42;
    private static final int VERTICAL_GAP_BOX_TO_PLAYER = 6;
    private static final int SLOT_SIZE = 18;

    private static final int PLAYER_INVENTORY_OFFSET = -1;

    public ApricornBoxScreenHandler(int syncId, Inventory playerInventory) {
        // Passes -1 as the default locked slot
        this(syncId, playerInventory, new SimpleContainer(14), -1);
    }

    public ApricornBoxScreenHandler(int syncId, Inventory playerInventory, Container inventory) {
        this(syncId, playerInventory, inventory, -1);
    }

    public ApricornBoxScreenHandler(int syncId, Inventory playerInventory, Container inventory, int lockedSlotIndex) {
        super(ModScreenHandlers.APRICORN_BOX_SCREEN_HANDLER, syncId);
        // Throws if the container has fewer than 14 slots, since the loops below address container
        // indices 0-13.
        checkContainerSize(inventory, 14);
        this.inventory = inventory;
        this.lockedSlotIndex = lockedSlotIndex;
        inventory.startOpen(playerInventory.player);

        // Row 1 (Y = 42): 7 slots
        int APRICORN_ROW_2_Y = APRICORN_BOX_Y_START + SLOT_SIZE + 1;

        for (int col = 0; col < 7; ++col) {
            this.addSlot(new ApricornFilteredSlot(inventory, col, 26 + col * SLOT_SIZE, APRICORN_BOX_Y_START));
        }

        // Row 2 (Y = 61): 7 slots, 1 pixel below Row 1
        for (int col = 0; col < 7; ++col) {
            // Container indices 7-13 continue after row 1's 0-6 and reuse its x positions 26, 44,
            // ... 134.
            this.addSlot(new ApricornFilteredSlot(inventory, 7 + col, 26 + col * SLOT_SIZE, APRICORN_ROW_2_Y));
        }

        int playerInvY = 84;

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Main inventory rows use player indices 9-35 because 0-8 belong to the hotbar;
                // e.g. row 1, col 2 gives 2 + 1 * 9 + 9 = 20.
                int slotIndex = col + row * 9 + 9;
                // Spawns a locked slot at the locked inventory index
                if (lockedSlotIndex != -1 && slotIndex == lockedSlotIndex) {
                    this.addSlot(new PlayerLockedSlot(playerInventory, slotIndex, 8 + col * SLOT_SIZE, playerInvY + row * SLOT_SIZE));
                } else {
                    this.addSlot(new Slot(playerInventory, slotIndex, 8 + col * SLOT_SIZE, playerInvY + row * SLOT_SIZE));
                }
            }
        }

        // Hotbar slots use player indices 0-8, equal to col, and are drawn 58 pixels below the
        // first main row, at y = 142.
        for (int col = 0; col < 9; ++col) {
            if (lockedSlotIndex != -1 && col == lockedSlotIndex) {
                this.addSlot(new PlayerLockedSlot(playerInventory, col, 8 + col * SLOT_SIZE, playerInvY + 58));
            } else {
                this.addSlot(new Slot(playerInventory, col, 8 + col * SLOT_SIZE, playerInvY + 58));
            }
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return this.inventory.stillValid(player);
    }

    @Override
    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) {
        // Keeps double-click collecting from pulling items out of the locked slot
        if (this.lockedSlotIndex >= 0 && slot.container instanceof Inventory && slot.getContainerSlot() == this.lockedSlotIndex) {
            return false;
        }
        return super.canTakeItemForPickAll(stack, slot);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int invSlot) {
        ItemStack newStack = ItemStack.EMPTY;
        Slot slot = this.slots.get(invSlot);

        if (slot != null && slot.hasItem()) {
            ItemStack originalStack = slot.getItem();
            newStack = originalStack.copy();

            // Block shift-clicking of the locked slot
            if (this.lockedSlotIndex >= 0 && slot.container instanceof Inventory && slot.getContainerSlot() == this.lockedSlotIndex) {
                return ItemStack.EMPTY;
            }

            // Box slots move to the player range with reverse set, so the hotbar at the end of the
            // slot list fills first.
            if (invSlot < 14) {
                if (!this.moveItemStackTo(originalStack, 14, this.slots.size(), true)) return ItemStack.EMPTY;
            } else {
                // Player slots move into the box; moveItemStackTo asks an empty box slot's
                // mayPlace before filling it, so items failing the apricorn filter stay where they
                // are.
                if (this.slots.get(invSlot).mayPickup(player) && !this.moveItemStackTo(originalStack, 0, 14, false)) return ItemStack.EMPTY;
            }

            // moveItemStackTo shrinks originalStack in place, so an empty stack here means
            // everything moved and the source slot is cleared.
            if (originalStack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
            else slot.setChanged();
        }
        // Returns the copy taken before the move; the branches above return EMPTY when a move
        // fails.
        return newStack;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Pairs with the startOpen call in the constructor.
        this.inventory.stopOpen(player);
    }

    // Only accepts valid apricorn items
    private static class ApricornFilteredSlot extends Slot {
        public ApricornFilteredSlot(Container inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return ApricornItems.isValidItem(stack);
        }
    }

    // Player inventory slot that can be neither filled nor emptied
    private class PlayerLockedSlot extends Slot {
        /**
         * Built only for the locked index; both overrides return false, so the item in it can
         * neither be clicked out nor replaced.
         */
        public PlayerLockedSlot(Container inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }
        @Override
        public boolean mayPlace(ItemStack stack) {
            return false; // Cannot place ANYTHING in this slot
        }
        @Override
        public boolean mayPickup(Player playerIn) {
            return false; // Cannot pick up the item in this slot
        }
    }
}
