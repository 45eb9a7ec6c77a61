/*
 * Draws a statue block as a Bedrock-format model whose model and texture files are both named
 * after the block's registry path. On each frame, render takes the baked root from a per-renderer
 * cache, loading it on first use. It then picks an offset and scale by name, and moves, turns,
 * scales and flips the model inside a pushed pose. Finally it draws the model on a cutout, no-cull
 * entity layer with that texture. A block whose model cannot be loaded is not drawn.
 */
package com.welvadex.lumymon.block.entity.renderer;

import com.cobblemon.mod.common.client.render.models.blockbench.TexturedModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PokemonStatueRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {

    /**
     * Baked roots keyed by model location, filled lazily from render; only successful loads end up
     * here.
     */
    private final Map<ResourceLocation, ModelPart> modelCache = new HashMap<>();

    private static final Logger LOGGER = LoggerFactory.getLogger("LumyMon");

    public PokemonStatueRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(T entity, float tickDelta, PoseStack matrices, MultiBufferSource vertexConsumers, int light, int overlay) {
        Block block = entity.getBlockState().getBlock();
        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(block);
        
        // Only the path of the block key is used and the namespace is fixed. For a block
        // lumymon:origin_palkia_statue, the model is
        // lumymon:bedrock/models/origin_palkia_statue.geo.json and the texture is
        // lumymon:textures/block/origin_palkia_statue.png.
        String name = blockId.getPath();
        ResourceLocation modelId = ResourceLocation.fromNamespaceAndPath("lumymon", "bedrock/models/" + name + ".geo.json");
        ResourceLocation textureId = ResourceLocation.fromNamespaceAndPath("lumymon", "textures/block/" + name + ".png");

        // computeIfAbsent records nothing when loadModel returns null, so a missing or broken
        // model is tried again on the next frame.
        ModelPart root = modelCache.computeIfAbsent(modelId, this::loadModel);

        if (root != null) {
            matrices.pushPose();
            
            // --- CONFIGURAZIONE BLOCKBENCH ---
            double yOffset = 0.0D;
            float scale = 1.0F;

            // Exact names are tested before the contains checks because origin_dialga_statue also
            // contains dialga and would otherwise get the generic 0.38 offset and 0.65 scale.
            // Names matching no branch keep offset 0 and scale 1.
            if (name.equals("origin_dialga_statue")) {
                yOffset = -0.45D;   
                scale = 0.75F;
            } 
            // PALKIA
            else if (name.equals("origin_palkia_statue")) {
                yOffset = -0.01D; 
                scale = 0.80F;   
            }
            // Fallback generici
            else if (name.contains("dialga")) {
                yOffset = 0.38D; scale = 0.65F;
            } 
            else if (name.contains("palkia")) {
                yOffset = -0.02D; scale = 0.75F;
            } 
            else if (name.contains("regigigas")) {
                yOffset = 0.12D; scale = 0.85F;
            }
            
            // SPOSTAMENTO AL CENTRO
            matrices.translate(0.5D, yOffset, 0.5D);
            
            // ORIENTAMENTO
            if (entity.getBlockState().hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
                // The turn comes after the translate, so it pivots about the block centre instead
                // of the block corner.
                float angle = entity.getBlockState().getValue(BlockStateProperties.HORIZONTAL_FACING).toYRot();
                matrices.mulPose(Axis.YP.rotationDegrees(-angle));
            }

            // Scaling after the translate keeps yOffset in whole blocks rather than in scaled
            // model units.
            matrices.scale(scale, scale, scale);
            
            // RISOLUZIONE CAPOVOLGIMENTO (Correzione Sistema di Coordinate)
            matrices.mulPose(Axis.XP.rotationDegrees(180f));
            
            // RENDERING
            VertexConsumer consumer = vertexConsumers.getBuffer(RenderType.entityCutoutNoCull(textureId));
            
            root.render(matrices, consumer, light, overlay);
            
            matrices.popPose();
        }
    }

    /**
     * Reads the whole resource as UTF-8 text, parses it as a textured model and bakes its root
     * part. It returns null if the resource is absent, the parse yields null, or any exception is
     * thrown. Only the exception case is logged, with the model id.
     */
    private ModelPart loadModel(ResourceLocation id) {
        try {
            Optional<Resource> resource = Minecraft.getInstance().getResourceManager().getResource(id);
            if (resource.isPresent()) {
                try (InputStream inputStream = resource.get().open();
                     BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                    String jsonString = reader.lines().collect(Collectors.joining("\n"));
                    TexturedModel texturedModel = TexturedModel.Companion.from(jsonString);
                    if (texturedModel != null) {
                        return texturedModel.createWithUvOverride(0, 0, null, null).bakeRoot();
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("Errore caricamento modello statua: {}", id, e);
        }
        return null; 
    }
}
