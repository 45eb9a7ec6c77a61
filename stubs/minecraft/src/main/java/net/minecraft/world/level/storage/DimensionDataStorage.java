// Stand-in for Minecraft's DimensionDataStorage: a level's named saved data (kept in memory; saving
// writes each to a tag, loading reads the tags back).
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        return (T) cache.computeIfAbsent(name, n -> {
            CompoundTag tag = saved.get(n);
            return tag != null ? factory.deserializer().apply(tag.getCompound("data"), HolderLookup.Provider.EMPTY) : factory.constructor().get();
        });
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        T found = (T) cache.get(name);
        if (found == null && saved.containsKey(name)) found = computeIfAbsent(factory, name);
        return found;
    }

    public void set(String name, SavedData data) { cache.put(name, data); }

    /** Writes every data to its tag (as a save does) and forgets the loaded objects (as a restart does). */
    public void save() {
        cache.forEach((name, data) -> {
            CompoundTag file = new CompoundTag();
            file.put("data", data.save(new CompoundTag(), HolderLookup.Provider.EMPTY));
            saved.put(name, file);
            data.setDirty(false);
        });
        cache.clear();
    }
}
