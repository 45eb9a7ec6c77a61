// Stand-in for NeoForge's IItemHandler: slots of items others may insert into or extract from.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();

    /** The stack in the slot; not to be changed by the caller. */
    ItemStack getStackInSlot(int slot);

    /** Puts what fits of the stack into the slot (nothing changes when simulating); answers the rest. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    /** Takes up to amount from the slot (nothing changes when simulating); answers what was taken. */
    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
