// Stand-in for Minecraft's player Inventory: 36 main slots (0-8 the hotbar), 4 armour, 1 offhand.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public final Player player;
    public int selected;

    public Inventory(Player player) { this.player = player; }

    private List<NonNullList<ItemStack>> compartments() { return List.of(items, armor, offhand); }

    /** How many of the item the player has in all slots. */
    public int countItem(net.minecraft.world.item.Item item) {
        int n = 0;
        for (int i = 0; i < getContainerSize(); i++) if (getItem(i).is(item)) n += getItem(i).getCount();
        return n;
    }

    public ItemStack getSelected() { return items.get(selected); }

    @Override public int getContainerSize() { return 41; }

    @Override public boolean isEmpty() { return compartments().stream().allMatch(p -> p.stream().allMatch(ItemStack::isEmpty)); }

    @Override public ItemStack removeItem(int slot, int count) { return getItem(slot).split(count); }

    @Override public ItemStack removeItemNoUpdate(int slot) {
        ItemStack old = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return old;
    }

    /**
     * Does nothing in this stub, while the game's Inventory counts each change here.
     */
    @Override public void setChanged() {}

    @Override public boolean stillValid(Player player) { return player == this.player; }

    @Override public ItemStack getItem(int slot) {
        for (NonNullList<ItemStack> part : compartments()) {
            if (slot < part.size()) return part.get(slot);
            slot -= part.size();
        }
        return ItemStack.EMPTY;
    }

    @Override public void setItem(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> part : compartments()) {
            if (slot < part.size()) {
                part.set(slot, stack);
                return;
            }
            slot -= part.size();
        }
    }

    /** Merges into matching stacks, then fills empty main slots; the stack shrinks by what went in. */
    public boolean add(ItemStack stack) {
        // Merging starts at slot 0 and never reaches the off hand, while the game's Inventory
        // tries the selected hotbar slot and the off hand first.
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack here = items.get(i);
            if (!here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                int moved = Math.min(stack.getCount(), here.getMaxStackSize() - here.getCount());
                here.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) items.set(i, stack.split(stack.getMaxStackSize()));
        }
        return stack.isEmpty();
    }

    /** The first empty main slot, or -1. */
    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    public void fillStackedContents(StackedContents contents) { items.forEach(contents::accountStack); }

    /** Adds the stack; what does not fit is dropped at the player. */
    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack)) player.drop(stack, false);
    }

    @Override public void clearContent() { compartments().forEach(NonNullList::clear); }
}
