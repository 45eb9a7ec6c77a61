// Stand-in for Minecraft's StructureTemplateManager: templates by id, read on first use from
// data/<ns>/structure/<path>.nbt (gzipped NBT) in the data on the class path, as the game reads them.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import standin.ClasspathPacks;

public class StructureTemplateManager {
    private final Map<ResourceLocation, Optional<StructureTemplate>> templates = new HashMap<>();

    public Optional<StructureTemplate> get(ResourceLocation id) { return templates.computeIfAbsent(id, StructureTemplateManager::load); }

    private static Optional<StructureTemplate> load(ResourceLocation id) {
        return ClasspathPacks.DATA.getResource(id.withPath("structure/" + id.getPath() + ".nbt")).map(resource -> {
            try (InputStream in = resource.open()) {
                StructureTemplate template = new StructureTemplate();
                template.load(NbtIo.readCompressed(in));
                return template;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
