// Stand-in for NeoForge's ModList: every mod named by a neoforge.mods.toml on the class path.
package net.neoforged.fml;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(mods.get(modId)); }

    public int size() { return mods.size(); }

    /** Filled by the stand-in loader. */
    public void add(ModContainer container) { mods.put(container.getModId(), container); }

    public Collection<ModContainer> getSortedMods() { return Collections.unmodifiableCollection(mods.values()); }
}
