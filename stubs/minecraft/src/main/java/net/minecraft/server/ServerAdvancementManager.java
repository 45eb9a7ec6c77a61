// Stand-in for Minecraft's ServerAdvancementManager: the advancements the data defines
// (data/<namespace>/advancement/<path>.json, read by standin.DataPacks).
package net.minecraft.server;

import java.util.Collection;
import java.util.Map;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds a ready map; the game's manager loads the JSON itself.
 */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, AdvancementHolder> advancements;

    public ServerAdvancementManager(Map<ResourceLocation, AdvancementHolder> advancements) { this.advancements = advancements; }

    public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }

    public Collection<AdvancementHolder> getAllAdvancements() { return advancements.values(); }
}
