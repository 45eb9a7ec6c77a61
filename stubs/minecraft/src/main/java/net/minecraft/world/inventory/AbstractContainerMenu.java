// Stand-in for Minecraft's AbstractContainerMenu: an open container's slots and the stack on the
// cursor, driven by slot clicks (pick up/place, shift-click through quickMoveStack, number-key swap);
// on the server its contents go to the client through the synchronizer.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;
    public final NonNullList<Slot> slots = NonNullList.create();
    private ItemStack carried = ItemStack.EMPTY;
    private ContainerSynchronizer synchronizer;
    private final List<ContainerData> dataSlots = new ArrayList<>();

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) { return slots.get(index); }

    /** Ints the menu keeps in step with the client (there is one menu for both here). */
    protected void addDataSlots(ContainerData data) { dataSlots.add(data); }

    protected static void checkContainerDataCount(ContainerData data, int count) {
        if (data.getCount() < count) throw new IllegalArgumentException("Container data count " + data.getCount() + " is smaller than expected " + count);
    }

    /** Whether a double-click may gather the stack from the slot. */
    public boolean canTakeItemForPickAll(ItemStack stack, Slot slot) { return true; }

    /** Client: a synced int, numbered across the data slots in the order they were added. */
    public void setData(int id, int value) {
        for (ContainerData data : dataSlots) {
            if (id < data.getCount()) {
                data.set(id, value);
                return;
            }
            id -= data.getCount();
        }
    }

    protected static void checkContainerSize(Container container, int min) {
        if (container.getContainerSize() < min) throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + min);
    }

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { carried = stack; }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** Whether the block the menu belongs to is still there and the player near it. */
    protected static boolean stillValid(ContainerLevelAccess access, Player player, net.minecraft.world.level.block.Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && player.distanceToSqr(pos.getCenter()) <= 64.0, true);
    }

    public boolean clickMenuButton(Player player, int id) { return false; }

    public void slotsChanged(Container container) { broadcastChanges(); }

    /** Closing: on the server a stack left on the cursor goes back to the inventory. */
    public void removed(Player player) {
        if (!player.level().isClientSide() && !carried.isEmpty()) player.getInventory().add(carried);
        carried = ItemStack.EMPTY;
    }

    public void setSynchronizer(ContainerSynchronizer synchronizer) {
        this.synchronizer = synchronizer;
        sendAllDataToRemote();
    }

    public void sendAllDataToRemote() {
        if (synchronizer == null) return;
        NonNullList<ItemStack> items = NonNullList.withSize(slots.size(), ItemStack.EMPTY);
        for (int i = 0; i < slots.size(); i++) items.set(i, slots.get(i).getItem().copy());
        synchronizer.sendInitialData(this, items, carried.copy(), dataSlots.stream().flatMapToInt(d -> java.util.stream.IntStream.range(0, d.getCount()).map(d::get)).toArray());
    }

    /** Sends the whole state each time (the game sends only what changed). */
    public void broadcastChanges() { sendAllDataToRemote(); }

    /** Client: the contents the server sent. */
    public void initializeContents(int stateId, List<ItemStack> items, ItemStack carried) {
        for (int i = 0; i < items.size() && i < slots.size(); i++) slots.get(i).set(items.get(i));
        this.carried = carried;
    }

    /**
     * A click on slot index: PICKUP (button 0 the whole stack, 1 half or one), QUICK_MOVE (shift,
     * repeated while the slot keeps the same item), SWAP (button = hotbar slot 0-8, or 40 the off hand).
     * Other kinds and clicks outside the slots (-999) do nothing here.
     */
    public void clicked(int index, int button, ClickType type, Player player) {
        if (index < 0 || index >= slots.size()) return;
        Slot slot = slots.get(index);
        switch (type) {
            case PICKUP -> pickup(slot, button, player);
            case QUICK_MOVE -> {
                if (!slot.mayPickup(player)) return;
                ItemStack moved = quickMoveStack(player, index);
                while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, index);
            }
            case SWAP -> swap(slot, button, player);
            default -> {}
        }
    }

    private void pickup(Slot slot, int button, Player player) {
        ItemStack here = slot.getItem();
        if (here.isEmpty()) {
            if (!carried.isEmpty()) setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
        } else if (carried.isEmpty()) {
            setCarried(slot.safeTake(button == 0 ? here.getCount() : (here.getCount() + 1) / 2, Integer.MAX_VALUE, player));
        } else if (slot.mayPlace(carried) && ItemStack.isSameItemSameComponents(here, carried)) {
            setCarried(slot.safeInsert(carried, button == 0 ? carried.getCount() : 1));
        } else if (slot.mayPlace(carried) && slot.mayPickup(player) && carried.getCount() <= slot.getMaxStackSize(carried)) {
            ItemStack old = here;
            slot.setByPlayer(carried);
            slot.onTake(player, old);
            setCarried(old);
        } else if (slot.mayPickup(player) && ItemStack.isSameItemSameComponents(here, carried)) {
            int n = Math.min(here.getCount(), carried.getMaxStackSize() - carried.getCount());
            carried.grow(slot.safeTake(n, n, player).getCount());
        }
        slot.setChanged();
    }

    private void swap(Slot slot, int button, Player player) {
        Inventory inventory = player.getInventory();
        ItemStack held = inventory.getItem(button);
        ItemStack here = slot.getItem();
        if (here.isEmpty()) {
            if (held.isEmpty() || !slot.mayPlace(held)) return;
            int max = slot.getMaxStackSize(held);
            slot.setByPlayer(held.getCount() > max ? held.split(max) : held);
            if (held.getCount() <= max) inventory.setItem(button, ItemStack.EMPTY);
        } else if (slot.mayPickup(player) && (held.isEmpty() || slot.mayPlace(held) && held.getCount() <= slot.getMaxStackSize(held))) {
            inventory.setItem(button, here);
            slot.setByPlayer(held);
            slot.onTake(player, here);
        }
    }

    /**
     * Moves the stack into slots start..end-1 (from the end when reverse): first onto matching
     * stacks, then into the first empty slot that takes it. True when anything moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack here = slot.getItem();
                if (here.isEmpty() || !ItemStack.isSameItemSameComponents(here, stack)) continue;
                int n = Math.min(stack.getCount(), slot.getMaxStackSize(here) - here.getCount());
                if (n > 0) {
                    here.grow(n);
                    stack.shrink(n);
                    slot.setChanged();
                    moved = true;
                }
            }
        }
        for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
            Slot slot = slots.get(reverse ? end - 1 - k : start + k);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(slot.getMaxStackSize(stack)));
                slot.setChanged();
                return true;
            }
        }
        return moved;
    }
}
