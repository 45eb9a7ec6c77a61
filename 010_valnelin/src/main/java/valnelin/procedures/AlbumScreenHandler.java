/*
 * Shows a large album container one page of 18 slots at a time through a separate 18-slot copy,
 * with the player's 27 main and 9 hotbar slots below it. The page number and the album type index
 * are the two synced data values, at 0 and 1. A page read copies album items into the copy, and a
 * write-back copies the copy into the album at offset page*18. A page slot accepts only the item
 * id that the album config assigns to its real index. A card that fills an empty album slot is
 * recorded for the server player and fires card_inserted.
 */
package valnelin.procedures;

import valnelin.ValneLin;
import valnelin.blocks.custom.AlbumBlockEntity;
import valnelin.registros.ModScreenHandlers;
import valnelin.util.TCGLogros;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class AlbumScreenHandler extends AbstractContainerMenu {
    /**
     * Nine slots in each of two 3x3 grids; page p covers album indices p*18 to p*18+17, so page 2
     * is 36..53.
     */
    private static final int SLOTS_POR_PAGINA = 18;

    private final Container inventory;
    private final SimpleContainer visualInventory =
            new SimpleContainer(SLOTS_POR_PAGINA);
    private final Player viewer;

    private final ContainerData propertyDelegate;
    /**
     * Set while updateVisualInventory fills the copy, so that slotsChanged and syncVisualToReal
     * skip those writes instead of writing the album back to itself.
     */
    private boolean isUpdating = false;

    public AlbumScreenHandler(int syncId, Inventory playerInventory) {
        // Client path: both data values start at zero, so the else branch below sizes the
        // container from AlbumConfig.fromIndex(0).
        this(syncId, playerInventory, new SimpleContainer(600), new SimpleContainerData(2));
    }

    public AlbumScreenHandler(int syncId, Inventory playerInventory, Container inventory, ContainerData delegate) {
        super(ModScreenHandlers.ALBUM_SCREEN_HANDLER, syncId);
        this.propertyDelegate = delegate;
        this.viewer = playerInventory.player;
        // Every edit of the visible page reaches slotsChanged, which writes it to the album.
        this.visualInventory.addListener(this::slotsChanged);
        // Registers page and album type index so the server's values are sent to the client menu.
        addDataSlots(delegate);

        if (inventory instanceof AlbumBlockEntity blockEntity) {
            this.inventory = inventory;
            // The album type comes from the block entity and is stored at index 1, so getConfig
            // resolves the same config on both sides.
            this.propertyDelegate.set(1, AlbumConfig.get(blockEntity.getAlbumId()).getIndex());
        } else {
            AlbumConfig config = AlbumConfig.fromIndex(delegate.get(1));
            int totalSlots = config.getTotalSlots();
            // Replaces the container when its size differs from the config's slot count, so album
            // indices line up with getItemIdForSlot.
            this.inventory = (inventory.getContainerSize() != totalSlots)
                    ? new SimpleContainer(totalSlots)
                    : inventory;
        }

        for (int i = 0; i < SLOTS_POR_PAGINA; i++) {
            boolean derecha = i >= 9;
            int relativo = derecha ? i - 9 : i;

            // Slot i=10 is in the right grid with relativo 1: x = 28 + 18 + 66 = 112 and y = 18.
            int x = 28 + (relativo % 3) * 18 + (derecha ? 66 : 0);
            int y = 18 + (relativo / 3) * 18;

            // Menu slots 0..17 are the page copy, 18..44 the main inventory and 45..53 the hotbar;
            // quickMoveStack relies on this order.
            this.addSlot(new AlbumSlot(this, this.visualInventory, i, x, y));
        }

        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                // Player inventory indices 9..35 are the three main rows; 0..8 form the hotbar row
                // below.
                this.addSlot(new Slot(playerInventory, j + i * 9 + 9, 8 + j * 18, 103 + i * 18));
            }
        }

        for (int i = 0; i < 9; ++i) {
            this.addSlot(new Slot(playerInventory, i, 8 + i * 18, 161));
        }

        this.updateVisualInventory();
    }

    @Override
    public void clicked(int slotIndex, int button, ClickType actionType, Player player) {
        // Middle-click cloning is ignored on every slot.
        if (actionType == ClickType.CLONE) return;
        // On the server the page is reread from the album first, so this viewer's write-back
        // cannot undo what another viewer took or placed earlier in the same tick.
        if (!player.level().isClientSide) updateVisualInventory();
        if (actionType == ClickType.QUICK_MOVE) {
            // Writes the page copy to the album before the shift-click, so insertIntoAlbum sees
            // current contents.
            syncVisualToReal();
        }
        super.clicked(slotIndex, button, actionType, player);
    }

    public void updateVisualInventory() {
        this.isUpdating = true;
        int offset = getCurrentPage() * SLOTS_POR_PAGINA;
        for (int i = 0; i < SLOTS_POR_PAGINA; i++) {
            int realIndex = offset + i;
            if (realIndex < inventory.getContainerSize()) {
                ItemStack realStack = inventory.getItem(realIndex);
                // Only differing stacks are replaced, each with a copy, so later edits to the page
                // copy never touch the album's own stack.
                if (!ItemStack.matches(visualInventory.getItem(i), realStack)) {
                    visualInventory.setItem(i, realStack.copy());
                }
            } else {
                // Positions past the album's end show empty: for 600 slots, page 33 covers
                // 594..611, so copy slots 6..17 stay empty.
                visualInventory.setItem(i, ItemStack.EMPTY);
            }
        }
        this.isUpdating = false;
    }

    private void syncVisualToReal() {
        if (isUpdating) return;
        int offset = getCurrentPage() * SLOTS_POR_PAGINA;
        for (int i = 0; i < SLOTS_POR_PAGINA; i++) {
            int realIndex = offset + i;
            if (realIndex < inventory.getContainerSize()) {
                ItemStack visualStack = visualInventory.getItem(i);
                // A position going from empty to filled counts as a card insertion; emptying it
                // and refilling it reports it again.
                if (inventory.getItem(realIndex).isEmpty() && !visualStack.isEmpty()) registrarCarta(visualStack);
                inventory.setItem(realIndex, visualStack.copy());
            }
        }
        // One setChanged for the whole page marks the album for saving.
        inventory.setChanged();
    }

    /**
     * A card entering an empty slot counts toward its collection's tracker and fires
     * card_inserted. Only the server player counts.
     */
    private void registrarCarta(ItemStack stack) {
        if (viewer instanceof ServerPlayer serverPlayer) {
            TCGLogros.registrarCartaDescubierta(serverPlayer, getConfig().getAlbumId(), BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            ValneLin.CARD_INSERTED.trigger(serverPlayer);
        }
    }

    /**
     * Each tick the page is reread from the album, so what another viewer took or placed shows
     * here before this viewer's next write-back can undo it.
     */
    @Override
    public void broadcastChanges() {
        if (!isUpdating) updateVisualInventory();
        super.broadcastChanges();
    }

    @Override
    public void slotsChanged(Container inv) {
        // Only edits to the page copy trigger a write-back; changes to the player's inventory pass
        // through untouched.
        if (!isUpdating && inv == this.visualInventory) {
            syncVisualToReal();
        }
        super.slotsChanged(inv);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int invSlot) {
        ItemStack newStack = ItemStack.EMPTY;
        Slot slot = this.slots.get(invSlot);

        if (slot != null && slot.hasItem()) {
            ItemStack originalStack = slot.getItem();
            newStack = originalStack.copy();

            // From the page: moves into slots 18..53 starting from the end, so the hotbar is tried
            // first, then writes the emptied page slot back to the album.
            if (invSlot < SLOTS_POR_PAGINA) {
                if (!this.moveItemStackTo(originalStack, SLOTS_POR_PAGINA, this.slots.size(), true)) {
                    return ItemStack.EMPTY;
                }
                syncVisualToReal();
            } else {
                // From the player: the stack goes straight into the album at any matching index on
                // any page, not only the one shown.
                if (!insertIntoAlbum(originalStack)) {
                    return ItemStack.EMPTY;
                }
            }

            if (originalStack.isEmpty()) {
                slot.setByPlayer(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }
            this.broadcastChanges();
        }
        return newStack;
    }

    private boolean insertIntoAlbum(ItemStack stack) {
        AlbumConfig config = getConfig();
        String currentItemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        boolean changed = false;

        for (int i = 0; i < inventory.getContainerSize(); i++) {
            // Scans every album index in order; each index whose configured id equals the item's
            // id is a candidate.
            if (currentItemId.equals(config.getItemIdForSlot(i))) {
                ItemStack target = inventory.getItem(i);

                if (target.isEmpty()) {
                    registrarCarta(stack);
                    // An empty target takes the whole remaining stack, which leaves it empty, so
                    // the scan stops.
                    inventory.setItem(i, stack.split(stack.getCount()));
                    changed = true;
                    break;
                } else if (ItemStack.isSameItem(target, stack) && target.getCount() < 64) {
                    // A target of 60 and a stack of 10 give count 4: the target reaches 64, 6
                    // remain and the scan continues.
                    int count = Math.min(stack.getCount(), 64 - target.getCount());
                    target.grow(count);
                    stack.shrink(count);
                    changed = true;
                    if (stack.isEmpty()) break;
                }
            }
        }

        if (changed) {
            inventory.setChanged();
            updateVisualInventory();
            return true;
        }
        return false;
    }

    /**
     * Rereads and saves the current page before switching, so a stale copy cannot undo another
     * viewer's change. The page is clamped to 0..totalPages-1, and a total of 0 also gives page 0.
     */
    public void setPage(int page) {
        updateVisualInventory();
        syncVisualToReal();
        int max = getTotalPages();
        // With 5 pages, page 7 becomes 4 and page -1 becomes 0.
        propertyDelegate.set(0, Math.max(0, Math.min(page, max - 1)));
        updateVisualInventory();
        broadcastChanges();
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Button 0 goes back a page and 1 goes forward; other ids return false.
        if (id == 0) { setPage(getCurrentPage() - 1); return true; }
        if (id == 1) { setPage(getCurrentPage() + 1); return true; }
        return false;
    }

    @Override
    public boolean stillValid(Player player) { return this.inventory.stillValid(player); }

    @Override
    public void removed(Player player) {
        // Server only: the page is reread, so a stale copy cannot undo another viewer's change, then
        // the final write-back and a block update so clients get the album contents.
        if (player.level() != null && !player.level().isClientSide) {
            updateVisualInventory();
            syncVisualToReal();
            // The block update is only sent for an album block entity that is still placed in a
            // level.
            if (inventory instanceof AlbumBlockEntity albumBE && !albumBE.isRemoved() && albumBE.getLevel() != null) {
                albumBE.setChanged();
                albumBE.getLevel().sendBlockUpdated(
                        albumBE.getBlockPos(),
                        albumBE.getBlockState(),
                        albumBE.getBlockState(),
                        Block.UPDATE_ALL
                );
            }
        }
        super.removed(player);
    }

    /**
     * Both values come from the synced data, so client and server agree once they are sent.
     */
    public int getCurrentPage() { return propertyDelegate.get(0); }
    public int getTotalPages()  { return getConfig().getTotalPages(); }
    public AlbumConfig getConfig() { return AlbumConfig.fromIndex(propertyDelegate.get(1)); }

    private static class AlbumSlot extends Slot {
        private final AlbumScreenHandler handler;
        public AlbumSlot(AlbumScreenHandler handler, Container inventory, int index, int x, int y) {
            super(inventory, index, x, y);
            this.handler = handler;
        }
        @Override
        public boolean mayPlace(ItemStack stack) {
            // Maps the shown slot to its album index through the current page.
            int realIndex = (handler.getCurrentPage() * SLOTS_POR_PAGINA) + this.getContainerSlot();
            if (realIndex >= handler.inventory.getContainerSize()) return false;
            String requiredItem = handler.getConfig().getItemIdForSlot(realIndex);
            String itemInHand = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
            return itemInHand.equals(requiredItem);
        }
        @Override
        public boolean mayPickup(Player playerEntity) {
            int realIndex = (handler.getCurrentPage() * SLOTS_POR_PAGINA) + this.getContainerSlot();
            // Reads the album, not the page copy: only a filled album position can be picked up.
            return !handler.inventory.getItem(realIndex).isEmpty();
        }
    }
}
