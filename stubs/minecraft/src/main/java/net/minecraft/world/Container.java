// Stand-in for Minecraft's Container: numbered item slots (a chest, a player inventory, a menu's own slots).
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface Container {
    int getContainerSize();

    boolean isEmpty();

    ItemStack getItem(int slot);

    /** Takes up to count from the slot. */
    ItemStack removeItem(int slot, int count);

    ItemStack removeItemNoUpdate(int slot);

    void setItem(int slot, ItemStack stack);

    default int getMaxStackSize() { return 99; }

    default int getMaxStackSize(ItemStack stack) { return Math.min(getMaxStackSize(), stack.getMaxStackSize()); }

    void setChanged();

    boolean stillValid(Player player);

    default boolean canPlaceItem(int slot, ItemStack stack) { return true; }

    void clearContent();

    default void startOpen(Player player) {}

    default void stopOpen(Player player) {}

    /** A block entity's container stays usable while the block entity stands and the player is within 8 blocks of it. */
    static boolean stillValidBlockEntity(BlockEntity be, Player player) {
        if (be.isRemoved() || be.getLevel() == null || be.getLevel().getBlockEntity(be.getBlockPos()) != be) return false;
        double dx = player.getX() - (be.getBlockPos().getX() + 0.5), dy = player.getY() - (be.getBlockPos().getY() + 0.5), dz = player.getZ() - (be.getBlockPos().getZ() + 0.5);
        return dx * dx + dy * dy + dz * dz <= 64;
    }
}
