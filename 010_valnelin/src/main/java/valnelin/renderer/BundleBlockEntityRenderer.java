/*
 * Draws a bundle as a textured cuboid, both as a placed block and as an item. render turns the
 * cube by the block's facing, and renderItem applies transforms per display context. Both end in
 * renderBundleCube with the same box: 0.3125..0.625 on x, 0..0.5 on y, 0.375..0.625 on z.
 * renderBundleCube fetches a separate texture for each face from BundleTextureManager using the
 * registry id and a side name, and drawFace writes one quad per face through vertex. renderItem is
 * static and matches the SimpleBEWLR.RenderFunction signature, so it can be passed as that
 * function.
 */
package valnelin.renderer;

import valnelin.blocks.custom.BundleBlock;
import valnelin.blocks.custom.BundleBlockEntity;
import valnelin.texture.BundleTextureManager;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;

public class BundleBlockEntityRenderer<T extends BundleBlockEntity> implements BlockEntityRenderer<T> {

    /**
     * Keeps nothing from the context; the class holds no state.
     */
    public BundleBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void render(T entity, float tickDelta, PoseStack matrices, MultiBufferSource vertexConsumers, int light, int overlay) {
        BlockState state = entity.getBlockState();
        // The block's registry id selects the texture set, so each registered bundle block can
        // look different.
        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());

        matrices.pushPose();
        // Lo movemos completamente al centro (X y Z a 0.5) para que gire perfectamente
        matrices.translate(0.5, 0.0, 0.5);
        if (state.hasProperty(BundleBlock.FACING)) {
            Direction facing = state.getValue(BundleBlock.FACING);
            // toYRot gives north 180 and south 0, so facing north leaves the model unrotated and
            // facing south turns it 180 degrees; for east, 270 gives -90, which turns the low-z
            // front face to point east, so the front always points the way the block faces.
            matrices.mulPose(Axis.YP.rotationDegrees(-facing.toYRot() + 180));
        }
        // Restores the corner origin so the cube coordinates stay in 0..1 block units.
        matrices.translate(-0.5, 0.0, -0.5);

        // El cubo mide 0.5 de alto (de 0.0 a 0.5)
        renderBundleCube(matrices, vertexConsumers, blockId, 0.3125f, 0.0f, 0.375f, 0.625f, 0.5f, 0.625f, light, overlay);
        matrices.popPose();
    }

    /**
     * Textures come from the item's registry id, not the stack's data, so every stack of one item
     * looks the same; push and pop keep the caller's pose untouched.
     */
    public static void renderItem(ItemStack stack, ItemDisplayContext mode, PoseStack matrices, MultiBufferSource vertexConsumers, int light, int overlay) {
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        matrices.pushPose();

        if (mode == ItemDisplayContext.GUI) {
            // The GUI path pivots at the centre of the slot's unit cube, then scales by 1.6 and
            // tilts 10 degrees about X.
            matrices.translate(0.5f, 0.5f, 0.5f);
            // Escalado ligeramente más grande en la GUI
            matrices.scale(1.6f, 1.6f, 1.6f);
            matrices.mulPose(Axis.XP.rotationDegrees(10));
            // The next -0.25 step comes after the scale, so the cube's vertical middle at y 0.25
            // lands on the pivot: (0.25 - 0.25) * 1.6 + 0.5 = 0.5, the middle of the slot.
            matrices.mulPose(Axis.YP.rotationDegrees(200));

            // Restamos 0.25f hacia abajo para que quede perfectamente centrado a pesar de su altura
            matrices.translate(-0.5f, -0.25f, -0.5f);

            // Luz máxima 15728880 para evitar que se vea oscuro en el inventario
            renderBundleCube(matrices, vertexConsumers, itemId, 0.3125f, 0.0f, 0.375f, 0.625f, 0.5f, 0.625f, 15728880, overlay);
        } else {
            // Every other context lifts the cube 0.1 and keeps the incoming light.
            matrices.translate(0.5f, 0.1f, 0.5f);
            if (mode == ItemDisplayContext.GROUND) {
                // On the ground the cube is scaled by 1.2 and turned half a turn about the
                // vertical axis through the centre.
                matrices.scale(1.2f, 1.2f, 1.2f);
                matrices.mulPose(Axis.YP.rotationDegrees(180));
            }
            matrices.translate(-0.5f, 0.0f, -0.5f);
            renderBundleCube(matrices, vertexConsumers, itemId, 0.3125f, 0.0f, 0.375f, 0.625f, 0.5f, 0.625f, light, overlay);
        }
        matrices.popPose();
    }

    /**
     * Each face does its own texture lookup and its own entityCutout getBuffer call, so the six
     * sides can use six different images; front is the low-z face, back the high-z face, right the
     * low-x face and left the high-x face.
     */
    private static void renderBundleCube(PoseStack matrices, MultiBufferSource vertexConsumers, ResourceLocation id, float x1, float y1, float z1, float x2, float y2, float z2, int light, int overlay) {
        // Passing z1 twice flattens the box onto the front plane; every face call flattens one
        // axis the same way.
        drawFace(matrices, vertexConsumers, BundleTextureManager.getBundleTexture(id, "front"), x1, y1, z1, x2, y2, z1, light, overlay, 0f, 0f, -1f, "north");
        drawFace(matrices, vertexConsumers, BundleTextureManager.getBundleTexture(id, "back"), x1, y1, z2, x2, y2, z2, light, overlay, 0f, 0f, 1f, "south");
        drawFace(matrices, vertexConsumers, BundleTextureManager.getBundleTexture(id, "right"), x1, y1, z1, x1, y2, z2, light, overlay, -1f, 0f, 0f, "west");
        drawFace(matrices, vertexConsumers, BundleTextureManager.getBundleTexture(id, "left"), x2, y1, z1, x2, y2, z2, light, overlay, 1f, 0f, 0f, "east");
        drawFace(matrices, vertexConsumers, BundleTextureManager.getBundleTexture(id, "top"), x1, y2, z1, x2, y2, z2, light, overlay, 0f, 1f, 0f, "up");
        drawFace(matrices, vertexConsumers, BundleTextureManager.getBundleTexture(id, "bottom"), x1, y1, z1, x2, y1, z2, light, overlay, 0f, -1f, 0f, "down");
    }

    /**
     * The normal is supplied by the caller, not derived from faceType, so the two must agree; an
     * unknown faceType writes no vertices.
     */
    private static void drawFace(PoseStack ms, MultiBufferSource vc, ResourceLocation texture, float x1, float y1, float z1, float x2, float y2, float z2, int light, int overlay, float nX, float nY, float nZ, String faceType) {
        VertexConsumer consumer = vc.getBuffer(RenderType.entityCutout(texture));
        Matrix4f pose = ms.last().pose();

        // On the four side faces v is 0 at y2 and 1 at y1, so the top of the image sits at the top
        // of the cube; u = 1 sits at x1 on north, x2 on south, z2 on west and z1 on east.
        if (faceType.equals("north")) {
            vertex(consumer, pose, x1, y1, z1, 1, 1, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x1, y2, z1, 1, 0, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x2, y2, z1, 0, 0, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x2, y1, z1, 0, 1, light, overlay, nX, nY, nZ);
        } else if (faceType.equals("south")) {
            vertex(consumer, pose, x2, y1, z2, 1, 1, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x2, y2, z2, 1, 0, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x1, y2, z2, 0, 0, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x1, y1, z2, 0, 1, light, overlay, nX, nY, nZ);
        } else if (faceType.equals("west")) {
            vertex(consumer, pose, x1, y1, z2, 1, 1, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x1, y2, z2, 1, 0, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x1, y2, z1, 0, 0, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x1, y1, z1, 0, 1, light, overlay, nX, nY, nZ);
        } else if (faceType.equals("east")) {
            vertex(consumer, pose, x2, y1, z1, 1, 1, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x2, y2, z1, 1, 0, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x2, y2, z2, 0, 0, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x2, y1, z2, 0, 1, light, overlay, nX, nY, nZ);
        } else if (faceType.equals("up")) {
            // Top and bottom map u along x and v along z, with u = 0 and v = 0 at the x1, z1
            // corner.
            vertex(consumer, pose, x1, y2, z1, 0, 0, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x1, y2, z2, 0, 1, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x2, y2, z2, 1, 1, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x2, y2, z1, 1, 0, light, overlay, nX, nY, nZ);
        } else if (faceType.equals("down")) {
            vertex(consumer, pose, x1, y1, z1, 0, 0, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x2, y1, z1, 1, 0, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x2, y1, z2, 1, 1, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x1, y1, z2, 0, 1, light, overlay, nX, nY, nZ);
        }
    }

    /**
     * Opaque white vertex colour keeps the texture colours unchanged.
     */
    private static void vertex(VertexConsumer consumer, Matrix4f matrix, float x, float y, float z, float u, float v, int light, int overlay, float nX, float nY, float nZ) {
        consumer.addVertex(matrix, x, y, z).setColor(255, 255, 255, 255).setUv(u, v).setOverlay(overlay).setLight(light).setNormal(nX, nY, nZ);
    }
}
