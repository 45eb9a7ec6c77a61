/*
 * Keeps a single item for the altar, saves it with the block and mirrors it to clients. setItem
 * stores the stack, marks the entity for saving and, on the server, asks the level to resend the
 * block. That resend delivers getUpdatePacket, whose data is getUpdateTag. getUpdateTag is the
 * same saved form that loadAdditional reads, so saving and client sync use one format.
 */
package com.welvadex.lumymon.block.entity.custom;

import com.welvadex.lumymon.block.entity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the single item SpaceTimeAltarRenderer draws. Every change is sent to clients.
 */
public class SpaceTimeAltarEntity extends BlockEntity {
    /**
     * Slot 0 holds ItemStack.EMPTY rather than null when the altar is empty, so getItem never
     * returns null.
     */
    private final NonNullList<ItemStack> inventory = NonNullList.withSize(1, ItemStack.EMPTY);

    public SpaceTimeAltarEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.SPACE_TIME_ALTAR_ENTITY, pos, state);
    }

    /**
     * The slot index is ignored; the altar has only slot 0.
     */
    public ItemStack getItem(int slot) {
        return inventory.get(0);
    }

    /**
     * Like getItem, this ignores the slot index and always writes slot 0.
     */
    public void setItem(int slot, ItemStack stack) {
        inventory.set(0, stack);
        setChanged();
        // level is null before the entity is placed in a world, and clients do not send block
        // updates, so both cases skip the resend.
        if (level != null && !level.isClientSide) {
            // The old and new states are identical; the call only triggers the client sync of this
            // entity's data, and flag 3 notifies neighbours and sends to clients.
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
        super.saveAdditional(nbt, registryLookup);
        ContainerHelper.saveAllItems(nbt, inventory, registryLookup);
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
        super.loadAdditional(nbt, registryLookup);
        // An emptied altar saves an empty list, which would leave the old item in place.
        inventory.set(0, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(nbt, inventory, registryLookup);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registryLookup) {
        // The client runs loadAdditional on this tag, so clearing the slot there is also what
        // empties the altar on clients.
        return saveWithoutMetadata(registryLookup);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
