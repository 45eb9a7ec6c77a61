/*
 * Keeps one server-wide counter, nextIndex, in saved data attached to the overworld under the name
 * lumymon_arceus_global. getServerState loads the counter or creates a fresh one. Callers that
 * change nextIndex must call setDirty so that save writes it back.
 */
package com.welvadex.lumymon.util;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ArceusGlobalState extends SavedData {
    public int nextIndex = 0;

    @Override
    public CompoundTag save(CompoundTag nbt, HolderLookup.Provider registries) {
        nbt.putInt("nextIndex", nextIndex);
        return nbt;
    }

    public static ArceusGlobalState createFromNbt(CompoundTag nbt, HolderLookup.Provider registries) {
        ArceusGlobalState state = new ArceusGlobalState();
        // getInt yields 0 when the key is absent, so empty data starts counting at 0.
        state.nextIndex = nbt.getInt("nextIndex");
        return state;
    }

    public static ArceusGlobalState getServerState(MinecraftServer server) {
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        // Without an overworld a detached state is returned, and changes to it are not saved.
        if (overworld == null) return new ArceusGlobalState();

        DimensionDataStorage persistentStateManager = overworld.getDataStorage();

        // Loads the saved state from the overworld, or creates it if missing
        return persistentStateManager.computeIfAbsent(
                new SavedData.Factory<>(ArceusGlobalState::new, ArceusGlobalState::createFromNbt),
                "lumymon_arceus_global"
        );
    }
}
