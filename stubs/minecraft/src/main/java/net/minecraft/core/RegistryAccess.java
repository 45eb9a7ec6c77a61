// Stand-in for Minecraft's RegistryAccess: a level's registries (the stand-in's are global): the
// built-in ones and the data-driven ones the server reads from its data packs (structures here).
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.levelgen.structure.Structure;

public interface RegistryAccess extends HolderLookup.Provider {
    Frozen EMPTY = new Frozen() {};
    /** The data-driven registries, filled by loadDataRegistries. */
    Map<ResourceKey<?>, Registry<?>> DATA = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    default <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<?> found = DATA.get(key);
        if (found == null) found = BuiltInRegistries.REGISTRY.get(key.location());
        return Optional.ofNullable((Registry<E>) found);
    }

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    /** Reads data/<ns>/worldgen/structure/<path>.json as the structure ns:path (the stand-in keeps only that it exists). */
    static void loadDataRegistries(ResourceManager data) {
        MappedRegistry<Structure> structures = new MappedRegistry<>(Registries.STRUCTURE);
        String folder = "worldgen/structure";
        for (ResourceLocation file : data.listResources(folder, id -> id.getPath().endsWith(".json")).keySet()) {
            String path = file.getPath();
            structures.register(file.withPath(path.substring(folder.length() + 1, path.length() - 5)), new Structure() {});
        }
        structures.freeze();
        DATA.put(Registries.STRUCTURE, structures);
    }

    /** A registry access that no longer changes (the server's). */
    interface Frozen extends RegistryAccess {}
}
