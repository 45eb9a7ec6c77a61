// Stand-in for Minecraft's ResourceManager: the files of the loaded packs (data or assets).
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** The file at namespace:path (e.g. lumymon:recipe/x.json), if a pack has it. */
    Optional<Resource> getResource(ResourceLocation id);

    /** Every file under the folder in every namespace whose id passes the filter. */
    Map<ResourceLocation, Resource> listResources(String folder, Predicate<ResourceLocation> filter);
}
