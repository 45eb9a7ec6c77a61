// Stand-in for Minecraft's ModelPart: a baked model part (drawing does nothing).
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public class ModelPart {
    public void render(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay) {}
}
