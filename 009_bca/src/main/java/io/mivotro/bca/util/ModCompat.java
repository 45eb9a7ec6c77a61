package io.mivotro.bca.util;

import io.mivotro.bca.CobblemonAdditions;
import io.mivotro.bca.config.Config;

import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.ModList;

/**
 * Decides once, after Config.init, which compatibility mods count as present. An empty value in
 * the config's modCompatibility map means "detect": the mod counts if it is loaded. Any other
 * value overrides detection: "true" enables the mod, anything else disables it.
 */
public final class ModCompat {
    private static final Map<String, Boolean> ENABLED = new HashMap<>();

    public static void init() {
        ENABLED.clear();
        // Config.init has already added every ConfigData.DEFAULT_MODS id to this map.
        for (Map.Entry<String, String> e : Config.compatOverrides.entrySet()) {
            String value = e.getValue().trim();
            boolean enabled = value.isEmpty() ? ModList.get().isLoaded(e.getKey()) : Boolean.parseBoolean(value);
            ENABLED.put(e.getKey(), enabled);
            CobblemonAdditions.LOGGER.info("Mod compatibility {}: {} ({})", e.getKey(), enabled ? "enabled" : "disabled",
                    value.isEmpty() ? "detected" : "config override");
        }
    }

    /** Ids missing from the config are never enabled. */
    public static boolean isEnabled(String modId) {
        return ENABLED.getOrDefault(modId, false);
    }

    private ModCompat() {}
}
