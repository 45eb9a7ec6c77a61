// Stand-in for Minecraft's EntityModelSet: the layer definitions registered in
// EntityRenderersEvent.RegisterLayerDefinitions, baked on request.
package net.minecraft.client.model.geom;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, Supplier<LayerDefinition>> roots = new LinkedHashMap<>();

    public ModelPart bakeLayer(ModelLayerLocation layer) {
        Supplier<LayerDefinition> definition = roots.get(layer);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + layer);
        return definition.get().bakeRoot();
    }

    /** Stand-in only: the loader adds each registered layer. */
    public Map<ModelLayerLocation, Supplier<LayerDefinition>> roots() { return roots; }
}
