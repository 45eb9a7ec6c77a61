/*
 * Renders the orb held in slot 0 of an altar block entity as a floating, spinning item above the
 * block. It is drawn only while the block state's HAS_ORB flag is true and the stack is non-empty.
 */
package com.welvadex.lumymon.block.entity.renderer;

import com.welvadex.lumymon.block.custom.SpaceTimeAltar;
import com.welvadex.lumymon.block.entity.custom.SpaceTimeAltarEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class SpaceTimeAltarRenderer implements BlockEntityRenderer<SpaceTimeAltarEntity> {

    public SpaceTimeAltarRenderer(BlockEntityRendererProvider.Context context) {
        // Costruttore vuoto
    }

    @Override
    public void render(SpaceTimeAltarEntity entity, float tickDelta, PoseStack matrices, MultiBufferSource vertexConsumers, int light, int overlay) {

        BlockState state = entity.getBlockState();
        // getValue is used without a hasProperty check, so every block state rendered here must
        // define HAS_ORB.
        if (state.getValue(SpaceTimeAltar.HAS_ORB)) {

            ItemStack stack = entity.getItem(0);
            // This return comes before pushPose, so the pose stack stays balanced.
            if (stack.isEmpty()) return;

            // Time advances one unit per 50 ms, the length of a game tick, plus tickDelta. For
            // example, 1,000 ms gives 20 units, which is 60 degrees of spin at 3 degrees per unit.
            matrices.pushPose();

            // --- ANIMAZIONE ---
            // Calcolo del tempo di animazione (fluttuazione e rotazione)
            // Usiamo tickDelta per rendere l'animazione fluida tra i tick
            float time = (System.currentTimeMillis() % 1000000) / 50.0F + tickDelta;
            
            // Fluttuazione in su e in giù (sin wave)
            double yOffset = Math.sin(time / 8.0D) / 12.0D;
            // sin(time/8)/12 bobs at most 1/12 block (about 0.083) either side of 1.1 blocks,
            // completing one wave about every 50 units, roughly 2.5 seconds.
            matrices.translate(0.5D, 1.1D + yOffset, 0.5D); // Alzato a Y = 1.1
            
            // Rotazione
            matrices.mulPose(Axis.YP.rotationDegrees(time * 3.0F)); // Velocità di rotazione 3.0F
            // -----------------

            matrices.scale(0.8F, 0.8F, 0.8F); // Scala leggermente più piccolo

            // Renderizza l'item
            Minecraft.getInstance().getItemRenderer().renderStatic(
                    stack,
                    ItemDisplayContext.GROUND,
                    light,
                    overlay,
                    matrices,
                    vertexConsumers,
                    entity.getLevel(),
                    0
            );

            matrices.popPose();
        }
    }

}
