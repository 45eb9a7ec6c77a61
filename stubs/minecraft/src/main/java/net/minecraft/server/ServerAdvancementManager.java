// Stand-in for Minecraft's ServerAdvancementManager: the advancements of the loaded data packs.
package net.minecraft.server;

import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class ServerAdvancementManager {
    private Map<ResourceLocation, AdvancementHolder> advancements = Map.of();

    /** Reads every data/<ns>/advancement/<path>.json as the advancement ns:path. */
    public void load(ResourceManager manager) {
        advancements = manager.listResources("advancement", id -> id.getPath().endsWith(".json")).keySet().stream()
                .map(id -> id.withPath(id.getPath().substring("advancement/".length(), id.getPath().length() - 5)))
                .collect(Collectors.toMap(id -> id, AdvancementHolder::new));
    }

    public AdvancementHolder get(ResourceLocation id) { return advancements.get(id); }
}
