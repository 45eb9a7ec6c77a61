// Stand-in for Cobblemon's VaryingModelRepository: the loaded model trees by model id (no drawing here).
package com.cobblemon.mod.common.client.render.models.blockbench.repository;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class VaryingModelRepository {
    private final Map<ResourceLocation, Object> texturedModels = new LinkedHashMap<>();

    public Map<ResourceLocation, Object> getTexturedModels() { return texturedModels; }
}
