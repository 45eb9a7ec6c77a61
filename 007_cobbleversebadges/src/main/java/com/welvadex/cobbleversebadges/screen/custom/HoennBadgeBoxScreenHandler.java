/*
 * Backs the Hoenn badge box menu: nine single-item slots for the trophy and eight badges, then the
 * player's 27 main slots and 9 hotbar slots. Construction loads the box contents from the item's
 * custom data into a SimpleContainer, and removed() saves them back and places a copy of the stack
 * in the hand or slot. The player slot holding the box becomes a LockedSlot, and swap clicks aimed
 * at it are dropped, so the open box cannot be moved. Each box slot accepts only the item
 * getExpectedItemForSlot names for it. Menu slot order is box 0-8, main 9-35, hotbar 36-44.
 */
package com.welvadex.cobbleversebadges.screen.custom;

import com.welvadex.cobbleversebadges.item.ModItems;
import com.welvadex.cobbleversebadges.item.custom.HoennBadgeBox;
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

public class HoennBadgeBoxScreenHandler extends AbstractContainerMenu {
    /**
     * Stack whose custom data holds the contents; removed() rewrites it.
     */
    private final ItemStack badgeBoxStack;
    private final Container inventory;
    private final HolderLookup.Provider registryLookup;
    private final InteractionHand handUsed;
    /**
     * Player inventory index of the box: the selected hotbar index for the main hand, 40 for the
     * off-hand, or -1 if not found.
     */
    private final int stackSlotIndex;

    // Layout constants
    private static final int BADGE_TROPHY_X = 19;
    private static final int BADGE_TROPHY_Y = 35;
    private static final int BADGE_ROW_X_START = 48;
    private static final int BADGE_ROW_1_Y = 22;
    private static final int BADGE_ROW_2_Y = 50;
    private static final int PLAYER_INVENTORY_X = 8;
    private static final int PLAYER_INVENTORY_Y = 86;
    private static final int HOTBAR_OFFSET_Y = 58;
    private static final int SLOT_SIZE_PX = 18;
    /**
     * Badge columns sit 28 px apart instead of the 18 px grid; see the offset example in the row
     * loops.
     */
    private static final int BADGE_SLOT_SPACING_X = 28;
    /**
     * Custom-data key for the list of saved stacks; each entry also carries a byte under SLOT_KEY.
     */
    private static final String INVENTORY_KEY = "BadgeBoxInventory";
    private static final String SLOT_KEY = "Slot";

    /**
     * Two-argument form used by the registered menu type; the empty stack makes the main
     * constructor take the main-hand item.
     */
    public HoennBadgeBoxScreenHandler(int syncId, Inventory playerInventory) {
        this(syncId, playerInventory, ItemStack.EMPTY, InteractionHand.MAIN_HAND);
    }

    public HoennBadgeBoxScreenHandler(int syncId, Inventory playerInventory, ItemStack badgeBoxStack) {
        this(syncId, playerInventory, badgeBoxStack, InteractionHand.MAIN_HAND);
    }

    public HoennBadgeBoxScreenHandler(int syncId, Inventory playerInventory, ItemStack badgeBoxStack, InteractionHand hand) {
        super(ModScreenHandlers.HOENN_BADGE_BOX_SCREEN_HANDLER, syncId);
        this.handUsed = hand;
        // An empty stack falls back to whatever the hand holds.
        this.badgeBoxStack = badgeBoxStack.isEmpty() ? playerInventory.player.getItemInHand(hand) : badgeBoxStack;
        // Computed before any slot is added, because addPlayerSlot compares against it.
        this.stackSlotIndex = calculateStackSlot(playerInventory, this.badgeBoxStack, hand);
        Level world = playerInventory.player.level();
        this.registryLookup = world.registryAccess();
        // Container-level placement follows the same per-slot rules as BadgeBoxSlot.mayPlace.
        this.inventory = new SimpleContainer(9) {
            @Override
            public boolean canPlaceItem(int slot, ItemStack stack) {
                return isValidForSlot(slot, stack);
            }
        };

        // Load inventory
        loadInventoryFromNbt(registryLookup, this.badgeBoxStack, inventory);

        // Badge Box slots
        // Trophy slot
        addSlot(new BadgeBoxSlot(inventory, 0, BADGE_TROPHY_X, BADGE_TROPHY_Y));
        // Row 1: Stone, Knuckle, Dynamo, Heat
        for (int i = 0; i < 4; i++) {
            // Slot x positions come out as 48, 76, then 48+56+5=109 and 48+84+5=137.
            int offsetX = i >= 2 ? 5 : 0; // extra gap between the second and third badge
            addSlot(new BadgeBoxSlot(inventory, i + 1, BADGE_ROW_X_START + i * BADGE_SLOT_SPACING_X + offsetX, BADGE_ROW_1_Y));
        }
        // Row 2: Balance, Feather, Mind, Rain
        for (int i = 0; i < 4; i++) {
            int offsetX = i >= 2 ? 5 : 0; // extra gap between the second and third badge
            addSlot(new BadgeBoxSlot(inventory, i + 5, BADGE_ROW_X_START + i * BADGE_SLOT_SPACING_X + offsetX, BADGE_ROW_2_Y));
        }

        // Player inventory (3 rows, x=8, y=86)
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Maps to inventory indices 9-35; row 0 col 0 gives 9 and row 2 col 8 gives 35.
                int index = col + row * 9 + 9;
                int x = PLAYER_INVENTORY_X + col * SLOT_SIZE_PX;
                int y = PLAYER_INVENTORY_Y + row * SLOT_SIZE_PX;
                addPlayerSlot(playerInventory, index, x, y);
            }
        }

        // Hotbar
        for (int i = 0; i < 9; i++) {
            int x = PLAYER_INVENTORY_X + i * SLOT_SIZE_PX;
            int y = PLAYER_INVENTORY_Y + HOTBAR_OFFSET_Y;
            // Hotbar indices 0-8 are added last, so they become menu slots 36-44.
            addPlayerSlot(playerInventory, i, x, y);
        }
    }

    private void addPlayerSlot(Inventory playerInventory, int index, int x, int y) {
        // With -1 no index matches, so no slot is locked.
        if (index == stackSlotIndex) {
            addSlot(new LockedSlot(playerInventory, index, x, y));
        } else {
            addSlot(new Slot(playerInventory, index, x, y));
        }
    }

    /**
     * Off-hand lookup compares by identity (==), not item equality, first over the main items and
     * then the off-hand, whose combined-inventory index is 40.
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
     * Rejects any Hoenn box outright; for a slot outside 0-8 the expected item is null, so it
     * never matches.
     */
    private boolean isValidForSlot(int slot, ItemStack stack) {
        Item item = stack.getItem();
        if (item instanceof HoennBadgeBox) {
            return false;
        }
        return getExpectedItemForSlot(slot) == item;
    }

    /**
     * Fixed slot-to-item mapping; index 0 is the trophy, 1-8 the badges in row order.
     */
    public static Item getExpectedItemForSlot(int slot) {
        return switch (slot) {
            case 0 -> ModItems.HOENN_LEAGUE_TROPHY;
            case 1 -> ModItems.HOENN_STONE_BADGE;
            case 2 -> ModItems.HOENN_KNUCKLE_BADGE;
            case 3 -> ModItems.HOENN_DYNAMO_BADGE;
            case 4 -> ModItems.HOENN_HEAT_BADGE;
            case 5 -> ModItems.HOENN_BALANCE_BADGE;
            case 6 -> ModItems.HOENN_FEATHER_BADGE;
            case 7 -> ModItems.HOENN_MIND_BADGE;
            case 8 -> ModItems.HOENN_RAIN_BADGE;
            default -> null;
        };
    }

    @Override
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // A number-key or off-hand swap targeting the box's own slot would move the open box.
        if (clickType == ClickType.SWAP && button == stackSlotIndex) {
            return;
        }
        super.clicked(slotId, button, clickType, player);
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu stays open only while that inventory index still holds a Hoenn box.
        ItemStack stackAtSlot = player.getInventory().getItem(stackSlotIndex);
        return !stackAtSlot.isEmpty() && stackAtSlot.getItem() instanceof HoennBadgeBox;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Contents are written into badgeBoxStack first, so the copies placed below carry them.
        saveInventoryToNbt(registryLookup, badgeBoxStack, inventory);

        // Update the item in the original hand or slot
        ItemStack stackInHand = player.getItemInHand(handUsed);
        // If the hand still holds any Hoenn box, it is replaced with a copy of the saved stack;
        // otherwise the menu slot for stackSlotIndex is tried.
        if (stackInHand.getItem() instanceof HoennBadgeBox) {
            player.setItemInHand(handUsed, badgeBoxStack.copy());
        } else if (stackSlotIndex >= 0) {
            // Only indices 0-35 have menu slots, so for the off-hand index 40 this finds nothing
            // and no write happens.
            Slot targetSlot = slots.stream()
                    .filter(slot -> slot.container == player.getInventory() && slot.getContainerSlot() == stackSlotIndex)
                    .findFirst()
                    .orElse(null);
            if (targetSlot != null && targetSlot.getItem().getItem() instanceof HoennBadgeBox) {
                targetSlot.setByPlayer(badgeBoxStack.copy());
            }
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        ItemStack originalStack = ItemStack.EMPTY;
        Slot slot = slots.get(slotIndex);
        if (slot.hasItem()) {
            ItemStack stackInSlot = slot.getItem();
            originalStack = stackInSlot.copy();

            if (slotIndex < HoennBadgeBox.INVENTORY_SIZE) {
                if (!moveItemStackTo(stackInSlot, HoennBadgeBox.INVENTORY_SIZE, slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
            } else {
                // The box's own slot cannot be shift-clicked out.
                if (slot instanceof LockedSlot) {
                    return ItemStack.EMPTY;
                }
                if (!moveItemStackTo(stackInSlot, 0, HoennBadgeBox.INVENTORY_SIZE, false)) {
                    if (slotIndex < slots.size() - 9) {
                        if (!moveItemStackTo(stackInSlot, slots.size() - 9, slots.size(), false)) {
                            return ItemStack.EMPTY;
                        }
                    } else if (slotIndex < slots.size()) {
                        if (!moveItemStackTo(stackInSlot, HoennBadgeBox.INVENTORY_SIZE, slots.size() - 9, false)) {
                            return ItemStack.EMPTY;
                        }
                    }
                }
            }

            if (stackInSlot.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // No change in count means nothing moved, so EMPTY is returned to the caller.
            if (stackInSlot.getCount() == originalStack.getCount()) {
                return ItemStack.EMPTY;
            }
            inventory.setChanged();
            slot.onTake(player, stackInSlot);
        }
        return originalStack;
    }

    /**
     * Replaces the whole CUSTOM_DATA with a compound holding only the list, so any other custom
     * keys on the stack are lost. An empty box still writes an empty list. Stacks that fail to
     * encode or do not encode to a compound are skipped.
     */
    public static void saveInventoryToNbt(HolderLookup.Provider registryLookup, ItemStack stack, Container inventory) {
        ListTag nbtList = new ListTag();
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            ItemStack itemStack = inventory.getItem(i);
            if (!itemStack.isEmpty()) {
                DataResult<Tag> result = ItemStack.CODEC.encodeStart(registryLookup.createSerializationContext(NbtOps.INSTANCE), itemStack);
                int currentSlotIndex = i; // Create effectively final variable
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
     * Without custom data or the key, the container is left as it is. Otherwise it is cleared, and
     * each entry with a Slot byte below the container size is parsed and placed; others are
     * dropped. The byte is masked with 255 so it reads as 0-255. setItem does not go through
     * canPlaceItem.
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
                        int slot = nbtCompound.getByte(SLOT_KEY) & 255;
                        if (slot < inventory.getContainerSize()) {
                            ItemStack.parse(registryLookup, nbtCompound).ifPresent(loadedStack -> {
                                inventory.setItem(slot, loadedStack);
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Box slot that checks the per-slot item rule against its own index.
     */
    private class BadgeBoxSlot extends Slot {
        private final int slotIndex;

        public BadgeBoxSlot(Container inventory, int index, int x, int y) {
            super(inventory, index, x, y);
            this.slotIndex = index;
        }

        @Override
        public boolean mayPlace(ItemStack stack) {
            return isValidForSlot(slotIndex, stack);
        }

        /**
         * Both overloads return 1, so a slot holds a single item even for stackable items.
         */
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
     * Slot that can be neither filled nor emptied; used for the box's own inventory position.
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
