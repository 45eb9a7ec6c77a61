// Stand-in for NeoForge's ModContainer: one loaded mod (its id, its mod bus, its configs).
package net.neoforged.fml;

import net.neoforged.neoforgespi.language.IModInfo;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

import java.util.ArrayList;
import java.util.List;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final String version;
    private final IEventBus eventBus;
    private final List<ModConfig> configs = new ArrayList<>();

    public ModContainer(String modId, String version, IEventBus eventBus) {
        this.modId = modId;
        this.version = version;
        this.eventBus = eventBus;
    }

    public String getModId() { return modId; }

    /** The version the mod's neoforge.mods.toml gives. */
    public String getVersion() { return version; }

    public IEventBus getEventBus() { return eventBus; }

    /** The mod's metadata from its neoforge.mods.toml. */
    public IModInfo getModInfo() { return () -> new DefaultArtifactVersion(version); }

    public List<ModConfig> getConfigs() { return configs; }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        registerConfig(type, spec, modId + "-" + type.extension() + ".toml");
    }

    /** Loads (or first writes) the file under the config folder, so the spec's values read it. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        ModConfig config = new ModConfig(type, spec, this, fileName);
        spec.load(FMLPaths.CONFIGDIR.get().resolve(fileName));
        configs.add(config);
    }
}
