/*
 * Opens a badge box item as a nine-slot menu, loading its contents from the stack's custom data
 * when built and writing them back when the menu closes. The constructor finds the box stack and
 * the player-inventory index that holds it. It then adds nine badge slots, each taking one
 * specific item, followed by 27 main-inventory slots and 9 hotbar slots, locking the one holding
 * the box. Swap clicks, shift-clicks and the validity check all key off that recorded index, and
 * removed saves the contents and puts a copy of the box back into the hand or slot.
 */
package com.welvadex.cobbleversebadges.screen.custom;

import com.welvadex.cobbleversebadges.item.ModItems;
import com.welvadex.cobbleversebadges.item.custom.SinnohBadgeBox;
import com.welvadex.cobbleversebadges.screen.ModScreenHandlers;
import com.mojang.serialization.DataResult;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;

public class SinnohBadgeBoxScreenHandler extends AbstractContainerMenu {
    /**
     * Stack whose custom data backs the container; when the constructor gets an empty stack, the
     * item in the given hand is used instead.
     */
    private final ItemStack badgeBoxStack;
    private final Container inventory;
    private final HolderLookup.Provider registryLookup;
    private final InteractionHand handUsed;
    /**
     * Player inventory index holding the box: the selected hotbar index for the main hand,
     * otherwise the matched main-inventory index, 40 for the off-hand slot, or -1 when no
     * identical stack is found.
     */
    private final int stackSlotIndex;

    /**
     * The trophy slot sits alone to the left of two rows of four badge slots.
     */
    private static final int BADGE_TROPHY_X = 20;
    private static final int BADGE_TROPHY_Y = 34;

    private static final int BADGE_ROW_X_START = 54;
    private static final int BADGE_ROW_1_Y = 23;
    private static final int BADGE_ROW_2_Y = 47;
    private static final int PLAYER_INVENTORY_X = 8;
    private static final int PLAYER_INVENTORY_Y = 86;
    private static final int HOTBAR_OFFSET_Y = 58;

    private static final int SLOT_SIZE_PX = 18;
    /**
     * Badge slots are spaced wider than the 18 px grid used for player slots.
     */
    private static final int BADGE_SLOT_SPACING_X = 27;

    /**
     * Keys inside the stack's custom data: a list of encoded stacks, each tagged with its
     * container index.
     */
    private static final String INVENTORY_KEY = "BadgeBoxInventory";
    private static final String SLOT_KEY = "Slot";

    /**
     * Passes an empty stack, so the item currently in the main hand is used.
     */
    public SinnohBadgeBoxScreenHandler(int syncId, Inventory playerInventory) {
        this(syncId, playerInventory, ItemStack.EMPTY, InteractionHand.MAIN_HAND);
    }

    public SinnohBadgeBoxScreenHandler(int syncId, Inventory playerInventory, ItemStack badgeBoxStack) {
        this(syncId, playerInventory, badgeBoxStack, InteractionHand.MAIN_HAND);
    }

    public SinnohBadgeBoxScreenHandler(int syncId, Inventory playerInventory, ItemStack badgeBoxStack, InteractionHand hand) {
        super(ModScreenHandlers.SINNOH_BADGE_BOX_SCREEN_HANDLER, syncId);

        this.handUsed = hand;

        this.badgeBoxStack = badgeBoxStack.isEmpty() ? playerInventory.player.getItemInHand(hand) : badgeBoxStack;

        this.stackSlotIndex = calculateStackSlot(playerInventory, this.badgeBoxStack, hand);

        Level world = playerInventory.player.level();
        this.registryLookup = world.registryAccess();
        // Overriding canPlaceItem applies the same per-slot rule to inserts that go through the
        // container instead of through a slot.
        this.inventory = new SimpleContainer(9) {
            @Override
            public boolean canPlaceItem(int slot, ItemStack stack) {
                return SinnohBadgeBoxScreenHandler.this.isValidForSlot(slot, stack);
            }
        };

        // Filled before the slots are added, so the slots start out showing the saved contents.
        loadInventoryFromNbt(this.registryLookup, this.badgeBoxStack, this.inventory);

        addSlot(new BadgeBoxSlot(inventory, 0, BADGE_TROPHY_X, BADGE_TROPHY_Y));

        // Container indices 1–4 form the top row at x = 54, 81, 108, 135 (54 + i * 27).
        for (int i = 0; i < 4; i++) {
            addSlot(new BadgeBoxSlot(inventory, i + 1,
                    BADGE_ROW_X_START + i * BADGE_SLOT_SPACING_X, BADGE_ROW_1_Y));
        }

        for (int i = 0; i < 4; i++) {
            addSlot(new BadgeBoxSlot(inventory, i + 5,
                    BADGE_ROW_X_START + i * BADGE_SLOT_SPACING_X, BADGE_ROW_2_Y));
        }

        // Menu slots 9–35 map to player inventory indices 9–35; for example, row 2, col 0 gives
        // index 0 + 18 + 9 = 27 at y = 86 + 36 = 122.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                int index = col + row * 9 + 9;
                int x = PLAYER_INVENTORY_X + col * SLOT_SIZE_PX;
                int y = PLAYER_INVENTORY_Y + row * SLOT_SIZE_PX;
                addPlayerSlot(playerInventory, index, x, y);
            }
        }

        // Menu slots 36–44 map to hotbar indices 0–8, all at y = 86 + 58 = 144.
        for (int i = 0; i < 9; i++) {
            int x = PLAYER_INVENTORY_X + i * SLOT_SIZE_PX;
            int y = PLAYER_INVENTORY_Y + HOTBAR_OFFSET_Y;
            addPlayerSlot(playerInventory, i, x, y);
        }
    }

    private void addPlayerSlot(Inventory playerInventory, int index, int x, int y) {
        // The slot holding the open box gets a LockedSlot, so it can't be picked up or replaced.
        if (index == this.stackSlotIndex) {
            addSlot(new LockedSlot(playerInventory, index, x, y));
        } else {
            addSlot(new Slot(playerInventory, index, x, y));
        }
    }

    /**
     * The off-hand search compares references with ==, so it matches only the exact stack object,
     * not an equal copy.
     */
    private static int calculateStackSlot(Inventory playerInventory, ItemStack stack, InteractionHand hand) {
        if (hand == InteractionHand.MAIN_HAND) {
            return playerInventory.selected;
        } else {
            NonNullList<ItemStack> mainInventory = playerInventory.items;

            for (int i = 0; i < mainInventory.size(); i++) {
                if (mainInventory.get(i) == stack) {
                    return i;
                }
            }
            return playerInventory.offhand.getFirst() == stack ? 40 : -1;
        }
    }

    /**
     * Any badge box is rejected, and the item must be exactly the one expected for the slot; slots
     * outside 0–8 map to null, so they accept nothing.
     */
    private boolean isValidForSlot(int slot, ItemStack stack) {
        Item item = stack.getItem();
        return !(item instanceof SinnohBadgeBox) && getExpectedItemForSlot(slot) == item;
    }

    public static Item getExpectedItemForSlot(int slot) {
        Item item = switch (slot) {
            case 0 -> ModItems.SINNOH_LEAGUE_TROPHY;
            case 1 -> ModItems.SINNOH_COAL_BADGE;
            case 2 -> ModItems.SINNOH_FOREST_BADGE;
            case 3 -> ModItems.SINNOH_COBBLE_BADGE;
            case 4 -> ModItems.SINNOH_FEN_BADGE;
            case 5 -> ModItems.SINNOH_RELIC_BADGE;
            case 6 -> ModItems.SINNOH_MINE_BADGE;
            case 7 -> ModItems.SINNOH_ICICLE_BADGE;
            case 8 -> ModItems.SINNOH_BEACON_BADGE;
            default -> null;
        };
        return item;
    }

    /**
     * For SWAP clicks the button holds the inventory index being swapped with, which is why it can
     * be compared directly with stackSlotIndex.
     */
    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // A number-key or off-hand swap targeting the box's own slot would move the open box.
        if (clickType == ClickType.SWAP && button == this.stackSlotIndex) {
            return;
        }
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu stays open only while the recorded index still holds a badge box.
        ItemStack stackAtSlot = player.getInventory().getItem(this.stackSlotIndex);
        return !stackAtSlot.isEmpty() && stackAtSlot.getItem() instanceof SinnohBadgeBox;
    }

    @Override
    public void removed(Player player) {
        // The parent handles the carried stack first; the container is then saved onto
        // badgeBoxStack.
        super.removed(player);

        saveInventoryToNbt(this.registryLookup, this.badgeBoxStack, this.inventory);

        // If the hand still holds a badge box, it is replaced with a copy of the saved stack.
        ItemStack stackInHand = player.getItemInHand(this.handUsed);
        if (stackInHand.getItem() instanceof SinnohBadgeBox) {
            player.setItemInHand(this.handUsed, this.badgeBoxStack.copy());
        } else if (this.stackSlotIndex >= 0) {
            Slot targetSlot = this.slots.stream()
                    .filter(slot -> slot.container == player.getInventory() && slot.getContainerSlot() == this.stackSlotIndex)
                    .findFirst()
                    .orElse(null);

            if (targetSlot != null && targetSlot.getItem().getItem() instanceof SinnohBadgeBox) {
                targetSlot.setByPlayer(this.badgeBoxStack.copy());
            }
        }
    }

    /**
     * Shift-click routing: badge slots go to the player slots, searched from the end so the hotbar
     * fills first. Player slots try the badge slots first, then move between the main inventory
     * and the hotbar. With 45 slots, size - 9 = 36 marks where the hotbar starts.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {

        ItemStack originalStack = ItemStack.EMPTY;
        Slot slot = this.slots.get(slotIndex);

        if (slot.hasItem()) {
            ItemStack stackInSlot = slot.getItem();
            originalStack = stackInSlot.copy();

            if (slotIndex < 9) {
                if (!moveItemStackTo(stackInSlot, 9, this.slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
            } else {
                // The locked box slot never moves.
                if (slot instanceof LockedSlot) {
                    return ItemStack.EMPTY;
                }

                if (!moveItemStackTo(stackInSlot, 0, 9, false)) {
                    if (slotIndex < this.slots.size() - 9) {
                        if (!moveItemStackTo(stackInSlot, this.slots.size() - 9, this.slots.size(), false)) {
                            return ItemStack.EMPTY;
                        }
                    } else if (slotIndex < this.slots.size() && !moveItemStackTo(stackInSlot, 9, this.slots.size() - 9, false)) {
                        return ItemStack.EMPTY;
                    }
                }
            }

            if (stackInSlot.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // An unchanged count means nothing moved; returning empty stops the caller from
            // repeating the move.
            if (stackInSlot.getCount() == originalStack.getCount()) {
                return ItemStack.EMPTY;
            }

            // The container is flagged as changed only after some of the stack actually moved.
            this.inventory.setChanged();
            slot.onTake(player, stackInSlot);
        }

        return originalStack;
    }

    /**
     * Each non-empty stack is encoded with registry-aware NBT ops and tagged with its index.
     * Results that fail to encode or aren't compounds are skipped. The stack's custom data is then
     * replaced with a new compound holding only this list.
     */
    public static void saveInventoryToNbt(HolderLookup.Provider registryLookup, ItemStack stack, Container inventory) {
        ListTag nbtList = new ListTag();

        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack itemStack = inventory.getItem(i);
            if (!itemStack.isEmpty()) {
                DataResult<Tag> result = ItemStack.CODEC.encodeStart(registryLookup.createSerializationContext(NbtOps.INSTANCE), itemStack);

                int currentSlotIndex = i;
                result.result()
                        .filter(CompoundTag.class::isInstance)
                        .map(CompoundTag.class::cast)
                        .ifPresent(nbtCompound -> {
                            nbtCompound.putByte(SLOT_KEY, (byte) currentSlotIndex);
                            nbtList.add(nbtCompound);
                        });
            }
        }

        CompoundTag customNbt = new CompoundTag();
        customNbt.put(INVENTORY_KEY, nbtList);

        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(customNbt));

    }

    /**
     * If the component or the list key is missing, the container is left untouched. Otherwise it
     * is cleared and refilled from the list. Entries without a slot tag, with an index of 9 or
     * more, or that fail to parse are skipped.
     */
    public static void loadInventoryFromNbt(HolderLookup.Provider registryLookup, ItemStack stack, Container inventory) {
        CustomData nbtComponent = stack.get(DataComponents.CUSTOM_DATA);

        if (nbtComponent != null) {
            CompoundTag nbt = nbtComponent.copyTag();

            if (nbt.contains(INVENTORY_KEY)) {
                ListTag nbtList = nbt.getList(INVENTORY_KEY, Tag.TAG_COMPOUND);

                inventory.clearContent();

                for (int i = 0; i < nbtList.size(); i++) {
                    CompoundTag nbtCompound = nbtList.getCompound(i);

                    if (nbtCompound.contains(SLOT_KEY)) {
                        // The byte is read as unsigned, so a stored -1 becomes 255 and is dropped
                        // by the size check.
                        int slot = nbtCompound.getByte(SLOT_KEY) & 255;

                        if (slot < inventory.getContainerSize()) {
                            ItemStack.parse(registryLookup, nbtCompound).ifPresent(loadedStack ->
                                    inventory.setItem(slot, loadedStack));
                        }
                    }
                }
            }
        }
    }

    /**
     * Badge slot that holds one item and accepts only the item expected for its container index.
     */
    private class BadgeBoxSlot extends Slot {
        private final int slotIndex;

        public BadgeBoxSlot(Container inventory, int index, int x, int y) {
            super(inventory, index, x, y);
            this.slotIndex = index;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return isValidForSlot(this.slotIndex, stack);
        }

        @Override
        public int getMaxStackSize() {
            return 1;
        }

        @Override
        public int getMaxStackSize(ItemStack stack) {
            return 1;
        }
    }

    /**
     * Slot that allows neither placing nor taking, used to pin the open box in the player
     * inventory.
     */
    private static class LockedSlot extends Slot {

        public LockedSlot(Container inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return false;
        }

        @Override
        public boolean mayPickup(Player playerEntity) {
            return false;
        }
    }
}
