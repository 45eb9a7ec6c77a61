/*
 * Draws a pack item as a flat textured sheet that can be seen from above and from below. render
 * looks up the texture by the item's registry id, requests a translucent buffer for it, and writes
 * two quads at y 0 and y -0.001 through drawVertex.
 */
package valnelin.renderer;

import valnelin.texture.PackTextureManager;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

public class PackItemRenderer {

    public static void render(ItemStack stack, ItemDisplayContext mode, PoseStack matrices, MultiBufferSource vertexConsumers, int light, int overlay) {
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        ResourceLocation texture = PackTextureManager.getPackTexture(itemId);

        matrices.pushPose();

        // Dibuja un plano 2D con la textura del paquete por ambas caras.
        VertexConsumer buffer = vertexConsumers.getBuffer(RenderType.entityTranslucent(texture));
        // The pose is read once, so both quads share whatever transform the caller set up for the
        // display context.
        Matrix4f modelMatrix = matrices.last().pose();

        // The sheet spans one unit on x.
        float x1 = 0.0f; float x2 = 1.0f;

        // Profundidad de 1.875 empezando desde -0.8125.
        float z1 = -0.8125f; float z2 = 1.0625f;

        // Used instead of the light argument, so the sheet shows at the same brightness wherever
        // it is held or placed.
        int maxLight = 15728880; // Luz máxima

        // Cara de arriba
        drawVertex(modelMatrix, buffer, x1, 0.0f, z1, 0.0f, 0.0f, maxLight, overlay);
        // The top quad runs x1z1, x1z2, x2z2, x2z1 with v following z, so the texture stretches
        // from z -0.8125 at v = 0 to 1.0625 at v = 1.
        drawVertex(modelMatrix, buffer, x1, 0.0f, z2, 0.0f, 1.0f, maxLight, overlay);
        drawVertex(modelMatrix, buffer, x2, 0.0f, z2, 1.0f, 1.0f, maxLight, overlay);
        drawVertex(modelMatrix, buffer, x2, 0.0f, z1, 1.0f, 0.0f, maxLight, overlay);

        // Cara de abajo
        drawVertex(modelMatrix, buffer, x1, -0.001f, z1, 0.0f, 0.0f, maxLight, overlay);
        // The bottom quad lists the same corners in reverse winding so it faces the other way; the
        // 0.001 gap keeps it from fighting the top quad in depth.
        drawVertex(modelMatrix, buffer, x2, -0.001f, z1, 1.0f, 0.0f, maxLight, overlay);
        drawVertex(modelMatrix, buffer, x2, -0.001f, z2, 1.0f, 1.0f, maxLight, overlay);
        drawVertex(modelMatrix, buffer, x1, -0.001f, z2, 0.0f, 1.0f, maxLight, overlay);

        matrices.popPose();
    }

    /**
     * The normal is +Y for every vertex, including those of the bottom quad.
     */
    private static void drawVertex(Matrix4f matrix, VertexConsumer buffer, float x, float y, float z, float u, float v, int light, int overlay) {
        buffer.addVertex(matrix, x, y, z)
                .setColor(255, 255, 255, 255)
                .setUv(u, v)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(0.0f, 1.0f, 0.0f);
    }
}
