// Stand-in for Cobblemon's VaryingRenderableResolver: one species' model ids (from its variations),
// resolved against a repository. initialize is the strict one: a missing model fails.
package com.cobblemon.mod.common.client.render;

import com.cobblemon.mod.common.client.render.models.blockbench.repository.VaryingModelRepository;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class VaryingRenderableResolver {
    private final ResourceLocation name;
    private final List<ResourceLocation> variationModels;
    private VaryingModelRepository repository;
    private final Map<ResourceLocation, Object> posers = new LinkedHashMap<>();
    private final Map<ResourceLocation, Object> models = new LinkedHashMap<>();

    public VaryingRenderableResolver(ResourceLocation name, List<ResourceLocation> variationModels) {
        this.name = name;
        this.variationModels = variationModels;
    }

    public void initialize(VaryingModelRepository repository) {
        setRepository(repository);
        posers.clear();
        for (ResourceLocation id : getAllModels()) {
            Object model = repository.getTexturedModels().get(id);
            if (model == null) throw new IllegalStateException("Model " + id + " for " + name + " is missing");
            models.put(id, model);
        }
    }

    public Set<ResourceLocation> getAllModels() { return new LinkedHashSet<>(variationModels); }

    public ResourceLocation getName() { return name; }

    public void setRepository(VaryingModelRepository repository) { this.repository = repository; }

    public Map<ResourceLocation, Object> getPosers() { return posers; }

    public Map<ResourceLocation, Object> getModels() { return models; }
}
