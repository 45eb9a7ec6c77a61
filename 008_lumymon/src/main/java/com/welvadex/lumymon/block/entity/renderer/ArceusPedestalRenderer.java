package com.welvadex.lumymon.block.entity.renderer;

import com.welvadex.lumymon.block.custom.ArceusPedestal;
import com.welvadex.lumymon.block.entity.custom.ArceusPedestalEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Draws the stack in slot 0 floating and spinning above the pedestal, only while the block state
 * reports HAS_ITEM.
 */
public class ArceusPedestalRenderer implements BlockEntityRenderer<ArceusPedestalEntity> {

    public ArceusPedestalRenderer(BlockEntityRendererProvider.Context context) {
        // Costruttore vuoto
    }

    @Override
    public void render(ArceusPedestalEntity entity, float tickDelta, PoseStack matrices, MultiBufferSource vertexConsumers, int light, int overlay) {

        BlockState state = entity.getBlockState();
        // getValue would throw on a state without HAS_ITEM, so the property is checked first and
        // such a state draws nothing.
        if (state.hasProperty(ArceusPedestal.HAS_ITEM) &&
                state.getValue(ArceusPedestal.HAS_ITEM)) {

            ItemStack stack = entity.getItem(0);
            // The block-state flag and the inventory can disagree, so an empty slot returns here,
            // before pushPose, leaving the pose stack untouched.
            if (stack.isEmpty()) return;

            // Time below is in 50 ms units (20 per second) and wraps every 1000 seconds; the bob
            // period is 2π·8 ≈ 50 units, about 2.5 seconds.
            matrices.pushPose();

            // --- ANIMAZIONE ---
            // Calcolo del tempo di animazione (fluttuazione e rotazione)
            // Usiamo tickDelta per rendere l'animazione fluida tra i tick
            float animationProgress = (float) (System.currentTimeMillis() % 1000000) / 50.0F + tickDelta;

            // Fluttuazione (Su/Giù)
            // La funzione sin() oscilla tra -1 e 1. Dividendo per 8.0 rallenta l'onda.
            // Dividendo per 16.0 riduce l'ampiezza a un pixel (0.0625 blocchi)
            double yOffset = Math.sin(animationProgress / 8.0) / 16.0D;

            // Sposta l'oggetto al centro del blocco, a 1.25 blocchi d'altezza, e lo fa fluttuare
            matrices.translate(0.5, 1.25D + yOffset, 0.5);

            // Rotazione (Attorno all'asse Y)
            float degrees = animationProgress * 4.0F;
            // 4 degrees per unit is 80 degrees per second, so one full turn takes 4.5 seconds.
            matrices.mulPose(Axis.YP.rotationDegrees(degrees));
            // -----------------

            // Scala l'oggetto al 70%
            matrices.scale(0.7F, 0.7F, 0.7F);

            // Renderizzazione dell'ItemStack
            Minecraft.getInstance().getItemRenderer().renderStatic(
                    stack,
                    ItemDisplayContext.GROUND,
                    light,               // Passiamo la luce esterna del gioco
                    overlay,             // Passiamo la sovrapposizione (es. effetto di danno)
                    matrices,
                    vertexConsumers,
                    entity.getLevel(),
                    0                    // Seed
            );

            // Must pair with the pushPose above so later block entities start from an unchanged
            // pose.
            matrices.popPose();
        }
    }

}
