/*
 * Draws a flat album lying on its block from thin quads, not a model. render reads the block
 * state, gets a cover texture keyed by the block's registry id plus shared page and back textures,
 * turns the pose by the facing property, and hands off to renderRealAlbum. renderRealAlbum stacks
 * three layers in block units: back cover at the bottom, pages in the middle, front cover on top.
 * Each layer face goes through drawBoxFace, which picks corners, UVs and a normal from the face
 * name and writes them through vertex.
 */
package valnelin.renderer;

import valnelin.blocks.custom.AlbumBlock;
import valnelin.blocks.custom.AlbumBlockEntity;
import valnelin.texture.AlbumTextureManager;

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
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;

/**
 * The type parameter lets one renderer serve any AlbumBlockEntity subclass.
 */
public class AlbumBlockEntityRenderer<T extends AlbumBlockEntity> implements BlockEntityRenderer<T> {

    /**
     * Takes nothing from the context, and the renderer keeps no state, so one instance can draw
     * every album.
     */
    public AlbumBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {}

    @Override
    public void render(T entity, float tickDelta, PoseStack matrices, MultiBufferSource vertexConsumers, int light, int overlay) {
        BlockState state = entity.getBlockState();
        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        // Only the cover varies per block; pages and back cover come from fixed getters that take
        // no argument.
        ResourceLocation portada = AlbumTextureManager.getPortada(blockId);
        ResourceLocation hojas = AlbumTextureManager.getHojas();
        ResourceLocation trasera = AlbumTextureManager.getTrasera();

        // Every transform below is undone by the matching popPose, so the caller's pose stack is
        // left as it was.
        matrices.pushPose();
        // Lifts the album 0.01 above the block floor and moves the origin to the block centre so
        // the rotation pivots there.
        matrices.translate(0.5, 0.01, 0.5);

        // Without the facing property the album is drawn unrotated.
        if (state.hasProperty(AlbumBlock.FACING)) {
            Direction facing = state.getValue(AlbumBlock.FACING);
            float angle = facing.toYRot();
            // toYRot gives south 0, west 90, north 180 and east 270, so facing south turns the
            // model 90 degrees about +Y and facing north turns it -90.
            matrices.mulPose(Axis.YP.rotationDegrees(-angle + 90));
        }

        // Moves the origin back to the block corner so the box coordinates below, in 0..1 block
        // units, land inside the rotated block.
        matrices.translate(-0.5, 0.0, -0.5);
        renderRealAlbum(matrices, vertexConsumers, portada, hojas, trasera, light, overlay);
        matrices.popPose();
    }

    private void renderRealAlbum(PoseStack matrices, MultiBufferSource vertexConsumers,
                                 ResourceLocation portada, ResourceLocation hojas, ResourceLocation trasera,
                                 int light, int overlay) {

        // Caja 1: Tapa interior (Trasera)
        float y1_t = 0.00625f; float y2_t = 0.006875f;
        // The covers span x 0.0625..0.9375 and z 0.1875..0.8125, a 0.875 by 0.625 footprint
        // centred in the block.
        float x1_t = 0.0625f; float x2_t = 0.9375f;
        float z1_t = 0.18750f; float z2_t = 0.8125f;
        // The back cover is a sheet only 0.000625 thick, and both its bottom and top faces get the
        // back texture.
        drawBoxFace(matrices, vertexConsumers, trasera, x1_t, y1_t, z1_t, x2_t, y2_t, z2_t, light, overlay, "down");
        drawBoxFace(matrices, vertexConsumers, trasera, x1_t, y1_t, z1_t, x2_t, y2_t, z2_t, light, overlay, "up");

        // The north face reads only z1, so the z2 argument here has no effect; the face spans y
        // 0.00625 up to 0.13125, the full album height, at z 0.1875.
        drawBoxFace(matrices, vertexConsumers, trasera, x1_t, y1_t, z1_t, x2_t, 0.13125f, 0.188125f, light, overlay, "north");
        // The south face reads only z2, which gives a full-height strip at z 0.18875, just behind
        // the north face.
        drawBoxFace(matrices, vertexConsumers, trasera, x1_t, y1_t, 0.18875f, x2_t, 0.13125f, 0.18875f, light, overlay, "south");

        // Caja 2: Tapa exterior (Portada)
        float y1_p = 0.13125f; float y2_p = 0.131875f;
        // The front cover reuses the back cover's x and z extents and sits at y 0.13125, just
        // above the top of the pages at 0.130625.
        drawBoxFace(matrices, vertexConsumers, portada, x1_t, y1_p, z1_t, x2_t, y2_p, z2_t, light, overlay, "up");
        drawBoxFace(matrices, vertexConsumers, portada, x1_t, y1_p, z1_t, x2_t, y2_p, z2_t, light, overlay, "down");

        // Caja 3: Hojas, entre las dos tapas
        float y1_h = 0.0069375f; float y2_h = 0.130625f;
        // Pages are inset 0.0125 on x, 0.00625 on the near z side and 0.0125 on the far z side,
        // and fill y 0.0069375..0.130625 between the covers, so no page face lies in a cover's
        // plane.
        float x1_h = 0.075f; float x2_h = 0.925f;
        float z1_h = 0.19375f; float z2_h = 0.8f;

        // Base de las hojas
        drawBoxFace(matrices, vertexConsumers, hojas, x1_h, y1_h, z1_h, x2_h, y2_h, z2_h, light, overlay, "south");
        // Bordes izquierdo y derecho para que se vean de perfil (hojas de canto)
        drawBoxFace(matrices, vertexConsumers, hojas, x1_h, y1_h, z1_h, 0.075625f, y2_h, z2_h, light, overlay, "west");
        // The west face reads only x1 and the east face only x2, so the 0.075625 and 0.924375
        // arguments have no effect; the page edges end up at x 0.075 and 0.925.
        drawBoxFace(matrices, vertexConsumers, hojas, 0.924375f, y1_h, z1_h, x2_h, y2_h, z2_h, light, overlay, "east");
    }

    /**
     * Each call asks the buffer source for an entityCutout buffer for its texture and writes one
     * quad of four vertices; a face name other than the six handled ones leaves the normal at zero
     * and writes nothing.
     */
    private void drawBoxFace(PoseStack ms, MultiBufferSource vc, ResourceLocation texture, float x1, float y1, float z1, float x2, float y2, float z2, int light, int overlay, String face) {
        VertexConsumer consumer = vc.getBuffer(RenderType.entityCutout(texture));
        // The pose is read at call time, so drawing has to happen between render's push and pop to
        // pick up the facing rotation.
        Matrix4f pose = ms.last().pose();
        float nX = 0, nY = 0, nZ = 0;
        switch(face) {
            case "up": nY = 1; break;
            case "down": nY = -1; break;
            case "north": nZ = -1; break;
            case "south": nZ = 1; break;
            case "east": nX = 1; break;
            case "west": nX = -1; break;
        }

        // Each branch lists the corners in a fixed winding and maps the full 0..1 texture across
        // the face, so the whole image is stretched even over thin edge strips.
        if (face.equals("up")) {
            vertex(consumer, pose, x1, y2, z1, 0, 0, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x1, y2, z2, 0, 1, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x2, y2, z2, 1, 1, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x2, y2, z1, 1, 0, light, overlay, nX, nY, nZ);
        } else if (face.equals("down")) {
            vertex(consumer, pose, x1, y1, z1, 0, 0, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x2, y1, z1, 1, 0, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x2, y1, z2, 1, 1, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x1, y1, z2, 0, 1, light, overlay, nX, nY, nZ);
        } else if (face.equals("north")) {
            vertex(consumer, pose, x1, y1, z1, 0, 1, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x1, y2, z1, 0, 0, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x2, y2, z1, 1, 0, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x2, y1, z1, 1, 1, light, overlay, nX, nY, nZ);
        } else if (face.equals("south")) {
            vertex(consumer, pose, x1, y1, z2, 0, 1, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x2, y1, z2, 1, 1, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x2, y2, z2, 1, 0, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x1, y2, z2, 0, 0, light, overlay, nX, nY, nZ);
        } else if (face.equals("west")) {
            vertex(consumer, pose, x1, y1, z1, 0, 1, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x1, y1, z2, 1, 1, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x1, y2, z2, 1, 0, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x1, y2, z1, 0, 0, light, overlay, nX, nY, nZ);
        } else if (face.equals("east")) {
            vertex(consumer, pose, x2, y1, z1, 0, 1, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x2, y2, z1, 0, 0, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x2, y2, z2, 1, 0, light, overlay, nX, nY, nZ);
            vertex(consumer, pose, x2, y1, z2, 1, 1, light, overlay, nX, nY, nZ);
        }
    }

    /**
     * Opaque white leaves the texture colours unchanged, and light and overlay pass through from
     * render, so the album is lit like the block it stands in.
     */
    private void vertex(VertexConsumer consumer, Matrix4f pose, float x, float y, float z, float u, float v, int light, int overlay, float nX, float nY, float nZ) {
        consumer.addVertex(pose, x, y, z)
                .setColor(255, 255, 255, 255)
                .setUv(u, v)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(nX, nY, nZ);
    }
}
