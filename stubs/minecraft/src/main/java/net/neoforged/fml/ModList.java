// Stand-in for NeoForge's ModList: every mod named by a neoforge.mods.toml on the class path.
package net.neoforged.fml;

import java.util.Collections;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.neoforged.neoforgespi.language.IModFileInfo;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final List<IModFileInfo> files = new ArrayList<>();

    public static ModList get() { return INSTANCE; }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(mods.get(modId)); }

    public int size() { return mods.size(); }

    /** Filled by the stand-in loader. */
    public void add(ModContainer container) { mods.put(container.getModId(), container); }

    /** Filled by the stand-in loader: one per jar or classes folder holding a neoforge.mods.toml. */
    public void addFile(IModFileInfo file) { files.add(file); }

    public List<IModFileInfo> getModFiles() { return Collections.unmodifiableList(files); }
}
