/*
 * Gives a placed Apricorn Box a 14-slot container that its menu edits directly and that is written
 * to and read from the block's saved data. Any change to the container marks the block entity
 * dirty, so the chunk is saved with the new contents.
 */
package com.welvadex.lumymon.block.entity.custom;

import com.welvadex.lumymon.block.entity.ModBlockEntities;
import com.welvadex.lumymon.screen.custom.ApricornBoxScreenHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the 14 apricorn slots of a placed Apricorn Box.
 */
public class ApricornBoxEntity extends BlockEntity implements MenuProvider {

    private final SimpleContainer inventory = new SimpleContainer(14) {
        @Override
        public void setChanged() {
            super.setChanged();
            // Without this, changes made through the menu would not mark the chunk for saving and
            // could be lost on unload.
            ApricornBoxEntity.this.setChanged();
        }

        @Override
        public boolean stillValid(Player player) {
            // This closes the menu once the box is gone or the player has moved out of reach.
            return Container.stillValidBlockEntity(ApricornBoxEntity.this, player);
        }
    };

    public ApricornBoxEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.APRICORN_BOX_ENTITY, pos, state);
    }

    public SimpleContainer getInventory() {
        return inventory;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.lumymon.apricorn_box");
    }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player player) {
        // The menu gets this same container, not a copy, so moves in the screen change the box
        // directly.
        return new ApricornBoxScreenHandler(syncId, playerInventory, inventory);
    }

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
        super.saveAdditional(nbt, registryLookup);
        // Only non-empty slots are written, each tagged with its slot index.
        ContainerHelper.saveAllItems(nbt, inventory.getItems(), registryLookup);
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
        super.loadAdditional(nbt, registryLookup);
        ContainerHelper.loadAllItems(nbt, inventory.getItems(), registryLookup);
    }
}
