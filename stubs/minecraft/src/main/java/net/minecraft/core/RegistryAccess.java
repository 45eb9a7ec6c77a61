// Stand-in for Minecraft's RegistryAccess: a level's registries (the stand-in's are global): the
// built-in ones and the data-driven ones the server reads from its data (structures).
package net.minecraft.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.levelgen.structure.Structure;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    Frozen EMPTY = new Frozen() {};
    /** The data-driven registries the server read from its data (structures), filled by loadDataRegistries. */
    Map<ResourceKey<?>, Registry<?>> DATA = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        Registry<E> registry = (Registry<E>) DATA.get(key);
        if (registry == null) registry = (Registry<E>) BuiltInRegistries.REGISTRY.get(key.location());
        if (registry == null) throw new IllegalStateException("Missing registry: " + key.location());
        return registry;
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
