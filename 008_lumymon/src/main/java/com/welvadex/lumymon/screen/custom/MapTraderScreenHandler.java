package com.welvadex.lumymon.screen.custom;

import com.welvadex.lumymon.block.entity.custom.MapTraderEntity;
import com.welvadex.lumymon.screen.ModScreenHandlers;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu layout: 0 locator, 1 map, then the 27 main player slots (2..28) and the 9 hotbar slots
 * (29..37).
 */
public class MapTraderScreenHandler extends AbstractContainerMenu {
    private final Container inventory;

    /**
     * Client side: the buffer holds the table's position, whose block entity (made by the table
     * with its dimension list) gives the locator slot the same filter as on the server.
     */
    public MapTraderScreenHandler(int syncId, Inventory playerInventory, RegistryFriendlyByteBuf buf) {
        this(syncId, playerInventory, playerInventory.player.level().getBlockEntity(buf.readBlockPos()) instanceof MapTraderEntity table
                ? table.getInventory() : new SimpleContainer(2));
    }

    public MapTraderScreenHandler(int syncId, Inventory playerInventory, Container inventory) {
        super(ModScreenHandlers.MAP_TRADER_SCREEN_HANDLER, syncId);
        checkContainerSize(inventory, 2);
        this.inventory = inventory;

        this.addSlot(new Slot(inventory, 0, 56, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return inventory.canPlaceItem(0, stack);
            }
        });
        // The map slot is output only.
        this.addSlot(new Slot(inventory, 1, 116, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            this.addSlot(new Slot(playerInventory, col, 8 + col * 18, 142));
        }
    }

    @Override
    public boolean stillValid(Player player) {
        return this.inventory.stillValid(player);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int invSlot) {
        Slot slot = this.slots.get(invSlot);
        if (!slot.hasItem()) return ItemStack.EMPTY;

        ItemStack originalStack = slot.getItem();
        ItemStack newStack = originalStack.copy();
        // Table slots go to the player, filled from the end so the hotbar is tried first. Player
        // slots can only go to the locator slot, whose filter refuses anything else.
        boolean moved = invSlot < 2
                ? this.moveItemStackTo(originalStack, 2, this.slots.size(), true)
                : this.moveItemStackTo(originalStack, 0, 1, false);
        if (!moved) return ItemStack.EMPTY;

        if (originalStack.isEmpty()) slot.setByPlayer(ItemStack.EMPTY);
        else slot.setChanged();
        return newStack;
    }
}
