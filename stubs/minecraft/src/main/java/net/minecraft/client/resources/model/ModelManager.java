// Stand-in for Minecraft's ModelManager: the baked models; an extra model registered through
// ModelEvent.RegisterAdditional is "baked" when its JSON is on the class path
// (assets/<ns>/models/<path>.json), else the missing model answers.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

public class ModelManager {
    private final BakedModel missing = new BakedModel() {};
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    public BakedModel getMissingModel() { return missing; }

    public BakedModel getModel(ModelResourceLocation id) { return models.getOrDefault(id, missing); }

    /** Stand-in only: bakes an extra model when its JSON exists. */
    public void bake(ModelResourceLocation id) {
        String path = "assets/" + id.id().getNamespace() + "/models/" + id.id().getPath() + ".json";
        if (ModelManager.class.getClassLoader().getResource(path) != null) models.put(id, new BakedModel() {});
    }
}
