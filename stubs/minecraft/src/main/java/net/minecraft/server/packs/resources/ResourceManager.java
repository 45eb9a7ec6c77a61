// Stand-in for Minecraft's ResourceManager: the loaded resource packs (here: the class path; the
// client's assets/ folders, or the server's data/ folders, see standin.ClasspathPacks).
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {
    /** The client's resources (assets/ on the class path). */
    ResourceManager CLASS_PATH = standin.ClasspathPacks.ASSETS;

    /** The file at namespace:path (e.g. lumymon:recipe/x.json), if a pack has it. */
    Optional<Resource> getResource(ResourceLocation id);

    /** Every file under the folder in every namespace whose id passes the filter. */
    Map<ResourceLocation, Resource> listResources(String folder, Predicate<ResourceLocation> filter);
}
