// Stand-in for Minecraft's StructureTemplateManager: templates by id (data/<ns>/structure/<path>.nbt
// in the game; the stand-in reads no .nbt files, so templates are handed to it with put()).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    private final Map<ResourceLocation, StructureTemplate> templates = new HashMap<>();

    public Optional<StructureTemplate> get(ResourceLocation id) { return Optional.ofNullable(templates.get(id)); }

    /** Stand-in only: makes a template known, as a data pack holding it would. */
    public void put(ResourceLocation id, StructureTemplate template) { templates.put(id, template); }
}
