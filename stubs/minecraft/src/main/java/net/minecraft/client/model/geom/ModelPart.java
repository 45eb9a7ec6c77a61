// Stand-in for Minecraft's ModelPart: boxes and named children; rendering draws nothing.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.Map;

/**
 * Unlike Minecraft's, translateAndRotate and render do nothing here.
 */
public class ModelPart {
    private final List<float[]> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<float[]> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public void translateAndRotate(PoseStack pose) {}

    public void render(PoseStack pose, VertexConsumer buffer, int light, int overlay) {}
}
