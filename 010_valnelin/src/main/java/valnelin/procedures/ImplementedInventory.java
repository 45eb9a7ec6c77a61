package valnelin.procedures;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * A Container backed by the list getItems() returns; implementers supply only that list.
 * setChanged comes from the implementing block entity.
 */
public interface ImplementedInventory extends Container {

    NonNullList<ItemStack> getItems();

    @Override
    default int getContainerSize() {
        return getItems().size();
    }

    @Override
    default boolean isEmpty() {
        for (ItemStack stack : getItems()) {
            if (!stack.isEmpty()) return false;
        }
        return true;
    }

    @Override
    default ItemStack getItem(int slot) {
        return getItems().get(slot);
    }

    @Override
    default ItemStack removeItem(int slot, int count) {
        ItemStack result = ContainerHelper.removeItem(getItems(), slot, count);
        if (!result.isEmpty()) setChanged();
        return result;
    }

    @Override
    default ItemStack removeItemNoUpdate(int slot) {
        return ContainerHelper.takeItem(getItems(), slot);
    }

    @Override
    default void setItem(int slot, ItemStack stack) {
        getItems().set(slot, stack);
    }

    @Override
    default void clearContent() {
        getItems().clear();
    }

    /**
     * A block entity stays usable while it exists and the player is within reach of it.
     */
    @Override
    default boolean stillValid(Player player) {
        return !(this instanceof BlockEntity blockEntity) || Container.stillValidBlockEntity(blockEntity, player);
    }
}
