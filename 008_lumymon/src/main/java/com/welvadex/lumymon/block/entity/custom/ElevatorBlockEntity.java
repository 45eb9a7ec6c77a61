/*
 * Holds two per-block settings, a vertical offset and an advancement id string, and saves them to
 * NBT. Clients get them through an update tag and packet built from the same saved data, and each
 * setter marks the block entity changed so the new value is written on the next save.
 */
package com.welvadex.lumymon.block.entity.custom;

import com.welvadex.lumymon.block.entity.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ElevatorBlockEntity extends BlockEntity {

    /**
     * Defaults to 0, which is also what loadAdditional yields for a missing key, since getInt
     * returns 0 then.
     */
    private int yOffset = 0;
    /**
     * Empty by default; getString returns an empty string for a missing key, so data without it
     * loads as empty.
     */
    private String requiredAdvancement = "";

    public ElevatorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ELEVATOR_BLOCK_ENTITY, pos, state);
    }

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
        super.saveAdditional(nbt, registryLookup);
        nbt.putInt("yOffset", yOffset);
        nbt.putString("requiredAdvancement", requiredAdvancement);
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
        super.loadAdditional(nbt, registryLookup);
        yOffset = nbt.getInt("yOffset");
        requiredAdvancement = nbt.getString("requiredAdvancement");
    }

    public int getYOffset() {
        return this.yOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
        this.setChanged();
    }

    public String getRequiredAdvancement() {
        return this.requiredAdvancement;
    }

    public void setRequiredAdvancement(String requiredAdvancement) {
        this.requiredAdvancement = requiredAdvancement;
        this.setChanged();
    }

    // Synchronisation Client/Serveur
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registryLookup) {
        // Reuses the save format without position metadata, so both fields reach the client along
        // with the chunk data.
        return saveWithoutMetadata(registryLookup);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
