/*
 * Runs the open menu for a Kanto badge box item, keeping its nine trophy and badge slots in a
 * SimpleContainer. The container is loaded from the box stack's custom data when the menu is built
 * and saved back when it closes. The constructor finds the box stack and its player-inventory
 * index. It then adds 9 box slots, 27 main-grid slots and 9 hotbar slots, giving menu indices 0-8,
 * 9-35 and 36-44. The player slot holding the box is locked, and clicked, stillValid and
 * quickMoveStack all use stackSlotIndex so the open box cannot be moved.
 */
package com.welvadex.cobbleversebadges.screen.custom;

import com.welvadex.cobbleversebadges.item.ModItems;
import com.welvadex.cobbleversebadges.item.custom.KantoBadgeBox;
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

public class KantoBadgeBoxScreenHandler extends AbstractContainerMenu {
    /**
     * Box stack read at construction and rewritten in removed; the copies placed back in the
     * player's hand or slot come from it.
     */
    private final ItemStack badgeBoxStack;
    private final Container inventory;
    private final HolderLookup.Provider registryLookup;
    private final InteractionHand handUsed;
    /**
     * Player-inventory index of the box: the selected hotbar index for the main hand, the found
     * main-inventory index or 40 for the off hand, or -1 when it is found in neither.
     */
    private final int stackSlotIndex;

    /**
     * Pixel positions; the trophy stands alone on the left and the eight badges form two rows of
     * four.
     */
    private static final int BADGE_TROPHY_X = 27;
    private static final int BADGE_TROPHY_Y = 34;
    private static final int BADGE_ROW_X_START = 75;
    private static final int BADGE_ROW_1_Y = 25;
    private static final int BADGE_ROW_2_Y = 46;
    private static final int PLAYER_INVENTORY_X = 8;
    private static final int PLAYER_INVENTORY_Y = 86;
    private static final int HOTBAR_OFFSET_Y = 58;
    /**
     * Pitch of the player grid; badge slots use the wider 22 px spacing.
     */
    private static final int SLOT_SIZE_PX = 18;
    private static final int BADGE_SLOT_SPACING_X = 22;

    /**
     * Custom-data key of the saved stack list; each entry stores its box index under the Slot key.
     */
    private static final String INVENTORY_KEY = "BadgeBoxInventory";
    private static final String SLOT_KEY = "Slot";

    /**
     * Main-hand form with no stack given, so the box comes from the player's main hand.
     */
    public KantoBadgeBoxScreenHandler(int syncId, Inventory playerInventory) {
        this(syncId, playerInventory, ItemStack.EMPTY, InteractionHand.MAIN_HAND);
    }

    public KantoBadgeBoxScreenHandler(int syncId, Inventory playerInventory, ItemStack badgeBoxStack) {
        this(syncId, playerInventory, badgeBoxStack, InteractionHand.MAIN_HAND);
    }

    public KantoBadgeBoxScreenHandler(int syncId, Inventory playerInventory, ItemStack badgeBoxStack, InteractionHand hand) {
        super(ModScreenHandlers.KANTO_BADGE_BOX_SCREEN_HANDLER, syncId);
        this.handUsed = hand;
        // An empty argument means take the box from the hand; getItemInHand gives the live held
        // stack, so saving in removed writes onto it.
        this.badgeBoxStack = badgeBoxStack.isEmpty() ? playerInventory.player.getItemInHand(hand) : badgeBoxStack;
        // Must run before the slots are built, because addPlayerSlot compares each index against
        // it.
        this.stackSlotIndex = calculateStackSlot(playerInventory, this.badgeBoxStack, hand);

        Level world = playerInventory.player.level();
        this.registryLookup = world.registryAccess();

        // Index 0 is the trophy and 1-8 are badges; canPlaceItem shares the slot rule so
        // container-level checks agree with the menu slots.
        this.inventory = new SimpleContainer(9) {
            @Override
            public boolean canPlaceItem(int slot, ItemStack stack) {
                return isValidForSlot(slot, stack);
            }
        };

        // Filled before the slots are added so they open already showing the saved badges.
        loadInventoryFromNbt(this.registryLookup, this.badgeBoxStack, this.inventory);

        addSlot(new BadgeBoxSlot(this.inventory, 0, BADGE_TROPHY_X, BADGE_TROPHY_Y));

        // Slots 1-4 sit at x 75, 97, 119 and 141 in the upper row; slots 5-8 repeat those x values
        // in the lower row.
        for (int i = 0; i < 4; ++i) {
            addSlot(new BadgeBoxSlot(this.inventory, i + 1, BADGE_ROW_X_START + i * BADGE_SLOT_SPACING_X, BADGE_ROW_1_Y));
        }
        for (int i = 0; i < 4; ++i) {
            addSlot(new BadgeBoxSlot(this.inventory, i + 5, BADGE_ROW_X_START + i * BADGE_SLOT_SPACING_X, BADGE_ROW_2_Y));
        }

        // Player indices 9-35 in three rows of nine; row 2, col 0 gives 0 + 18 + 9 = 27 at x 8, y
        // 122.
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                int index = col + row * 9 + 9;
                int x = PLAYER_INVENTORY_X + col * SLOT_SIZE_PX;
                int y = PLAYER_INVENTORY_Y + row * SLOT_SIZE_PX;
                addPlayerSlot(playerInventory, index, x, y);
            }
        }

        // Hotbar indices 0-8 at y 144, added last so they are menu indices 36-44.
        for (int i = 0; i < 9; ++i) {
            int x = PLAYER_INVENTORY_X + i * SLOT_SIZE_PX;
            int y = PLAYER_INVENTORY_Y + HOTBAR_OFFSET_Y;
            addPlayerSlot(playerInventory, i, x, y);
        }
    }

    /**
     * Only an index from 0 to 35 can match, so with stackSlotIndex 40 or -1 no slot is locked.
     */
    private void addPlayerSlot(Inventory playerInventory, int index, int x, int y) {
        if (index == stackSlotIndex) {
            addSlot(new LockedSlot(playerInventory, index, x, y));
        } else {
            addSlot(new Slot(playerInventory, index, x, y));
        }
    }

    /**
     * The main hand returns the selected index with no stack check. The off hand path compares by
     * identity (==), so an equal but separate stack is not matched.
     */
    private static int calculateStackSlot(Inventory playerInventory, ItemStack stack, InteractionHand hand) {
        if (hand == InteractionHand.MAIN_HAND) {
            return playerInventory.selected;
        }

        NonNullList<ItemStack> mainInventory = playerInventory.items;
        for (int i = 0; i < mainInventory.size(); ++i) {
            if (mainInventory.get(i) == stack) {
                return i;
            }
        }

        // 40 is the off-hand position in Inventory's combined indexing, as used by getItem in
        // stillValid.
        return playerInventory.offhand.getFirst() == stack ? 40 : -1;
    }

    /**
     * Box items are refused outright so a box cannot nest; any other item must equal the expected
     * item for the index.
     */
    private boolean isValidForSlot(int slot, ItemStack stack) {
        Item item = stack.getItem();
        if (item instanceof KantoBadgeBox) {
            return false;
        }
        return getExpectedItemForSlot(slot) == item;
    }

    /**
     * Out-of-range indices return null, which never equals a stack's item, so those placements
     * fail.
     */
    public static Item getExpectedItemForSlot(int slot) {
        return switch (slot) {
            case 0 -> ModItems.KANTO_LEAGUE_TROPHY;
            case 1 -> ModItems.KANTO_BOULDER_BADGE;
            case 2 -> ModItems.KANTO_CASCADE_BADGE;
            case 3 -> ModItems.KANTO_THUNDER_BADGE;
            case 4 -> ModItems.KANTO_RAINBOW_BADGE;
            case 5 -> ModItems.KANTO_SOUL_BADGE;
            case 6 -> ModItems.KANTO_MARSH_BADGE;
            case 7 -> ModItems.KANTO_VOLCANO_BADGE;
            case 8 -> ModItems.KANTO_EARTH_BADGE;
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
        // The menu closes as soon as the remembered index no longer holds a box item.
        ItemStack stackAtSlot = player.getInventory().getItem(stackSlotIndex);
        return !stackAtSlot.isEmpty() && stackAtSlot.getItem() instanceof KantoBadgeBox;
    }

    @Override
    public void removed(Player player) {
        // Called first so any cursor stack is returned before the contents are written to
        // badgeBoxStack.
        super.removed(player);
        saveInventoryToNbt(registryLookup, badgeBoxStack, inventory);
        ItemStack stackInHand = player.getItemInHand(handUsed);
        // When the hand still holds a box, a copy of the saved stack replaces it so the held item
        // gets the new contents.
        if (stackInHand.getItem() instanceof KantoBadgeBox) {
            player.setItemInHand(handUsed, badgeBoxStack.copy());
        } else if (stackSlotIndex >= 0) {
            Slot targetSlot = slots.stream()
                .filter(slot -> slot.container == player.getInventory() && slot.getContainerSlot() == stackSlotIndex)
                .findFirst()
                .orElse(null);
            if (targetSlot != null && targetSlot.getItem().getItem() instanceof KantoBadgeBox) {
                targetSlot.setByPlayer(badgeBoxStack.copy());
            }
        }
    }

    /**
     * Shift-click: box slots empty into player slots; player slots try the box first, then move
     * between main grid and hotbar.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        ItemStack originalStack = ItemStack.EMPTY;
        Slot slot = slots.get(slotIndex);
        if (slot.hasItem()) {
            ItemStack stackInSlot = slot.getItem();
            originalStack = stackInSlot.copy();
            if (slotIndex < 9) {
                // Filling in reverse from index 44 tries the hotbar before the main grid.
                if (!this.moveItemStackTo(stackInSlot, 9, this.slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
            } else {
                // The box's own slot refuses shift-moves.
                if (slot instanceof LockedSlot) {
                    return ItemStack.EMPTY;
                }
                // moveItemStackTo only uses a box slot whose mayPlace accepts the item, one per
                // slot, so just a matching badge can enter.
                if (!this.moveItemStackTo(stackInSlot, 0, 9, false)) {
                    // size - 9 is 36 with 45 slots: main-grid items go to the hotbar and hotbar
                    // items go back to the main grid.
                    if (slotIndex < this.slots.size() - 9) {
                        if (!this.moveItemStackTo(stackInSlot, this.slots.size() - 9, this.slots.size(), false)) {
                            return ItemStack.EMPTY;
                        }
                    } else if (slotIndex < this.slots.size() && !this.moveItemStackTo(stackInSlot, 9, this.slots.size() - 9, false)) {
                        return ItemStack.EMPTY;
                    }
                }
            }
            if (stackInSlot.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
            // Equal counts mean nothing moved; EMPTY tells the caller to stop repeating the move.
            if (stackInSlot.getCount() == originalStack.getCount()) {
                return ItemStack.EMPTY;
            }
            // Contents are written to the item only in removed.
            inventory.setChanged();
            slot.onTake(player, stackInSlot);
        }
        return originalStack;
    }

    /**
     * Non-empty slots become encoded stacks tagged with their index; stacks that do not encode to
     * a compound are skipped. The custom-data component is replaced by a compound holding only
     * this list, and an empty box writes an empty list.
     */
    public static void saveInventoryToNbt(HolderLookup.Provider registryLookup, ItemStack stack, Container inventory) {
        ListTag nbtList = new ListTag();
        for (int i = 0; i < inventory.getContainerSize(); ++i) {
            ItemStack itemStack = inventory.getItem(i);
            if (!itemStack.isEmpty()) {
                DataResult<Tag> result = ItemStack.CODEC.encodeStart(registryLookup.createSerializationContext(NbtOps.INSTANCE), itemStack);
                // Effectively final copy so the lambda can capture the loop index.
                final int currentSlotIndex = i;
                result.result().filter(CompoundTag.class::isInstance).map(CompoundTag.class::cast).ifPresent(nbtCompound -> {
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
     * Missing custom data or a missing list key leaves the container as is; a present list clears
     * it first, so unlisted indices end empty.
     */
    public static void loadInventoryFromNbt(HolderLookup.Provider registryLookup, ItemStack stack, Container inventory) {
        CustomData nbtComponent = stack.get(DataComponents.CUSTOM_DATA);
        if (nbtComponent != null) {
            CompoundTag nbt = nbtComponent.copyTag();
            if (nbt.contains(INVENTORY_KEY)) {
                ListTag nbtList = nbt.getList(INVENTORY_KEY, Tag.TAG_COMPOUND);
                inventory.clearContent();
                for (int i = 0; i < nbtList.size(); ++i) {
                    CompoundTag nbtCompound = nbtList.getCompound(i);
                    if (nbtCompound.contains(SLOT_KEY)) {
                        // Masked to 0-255; values of 9 or more are ignored, as are entries whose
                        // stack fails to parse.
                        int slot = nbtCompound.getByte(SLOT_KEY) & 0xFF;
                        if (slot < inventory.getContainerSize()) {
                            ItemStack.parse(registryLookup, nbtCompound).ifPresent(loadedStack -> inventory.setItem(slot, loadedStack));
                        }
                    }
                }
            }
        }
    }

    /**
     * Box slot enforcing the per-index badge rule with room for one item.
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
         * Both overloads return 1, so no merge or placement can stack two items in one slot.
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
     * Locks the player slot holding the open box against any placement or pickup.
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
