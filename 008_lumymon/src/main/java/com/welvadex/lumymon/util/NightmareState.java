/*
 * Persists one counter, nextOffset, that hands out distinct island positions in the nightmare
 * dimension. getServerState fetches or creates the instance from the overworld's data storage
 * under "lumymon_nightmare", with save and createFromNbt writing and reading the counter as an int
 * tag. Callers must call setDirty after changing the counter for it to be saved. Without a loaded
 * overworld a fresh, unsaved instance starting at 0 is returned.
 */
package com.welvadex.lumymon.util;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class NightmareState extends SavedData {
    public int nextOffset = 0;

    @Override
    public CompoundTag save(CompoundTag nbt, HolderLookup.Provider registries) {
        nbt.putInt("nextOffset", nextOffset);
        return nbt;
    }

    public static NightmareState createFromNbt(CompoundTag tag, HolderLookup.Provider registries) {
        NightmareState state = new NightmareState();
        state.nextOffset = tag.getInt("nextOffset");
        return state;
    }

    public static NightmareState getServerState(MinecraftServer server) {
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        if (overworld == null) return new NightmareState();

        DimensionDataStorage persistentStateManager = overworld.getDataStorage();

        // State is stored with the overworld's data
        return persistentStateManager.computeIfAbsent(
                new SavedData.Factory<>(
                        NightmareState::new,
                        NightmareState::createFromNbt
                ),
                "lumymon_nightmare"
        );
    }
}
