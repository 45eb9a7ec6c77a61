/*
 * Adapts a plain render callback to the item rendering hook: renderByItem skips empty stacks and
 * passes everything else unchanged to the stored RenderFunction.
 */
package valnelin.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class SimpleBEWLR extends BlockEntityWithoutLevelRenderer {
    private final RenderFunction function;

    public SimpleBEWLR(RenderFunction function) {
        // Takes the block entity dispatcher and entity models from the client singleton, so an
        // instance can only be built once the game client exists.
        super(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
        this.function = function;
    }

    @Override
    public void renderByItem(ItemStack stack, ItemDisplayContext mode, PoseStack matrices, MultiBufferSource vertexConsumers, int light, int overlay) {
        if (!stack.isEmpty()) {
            this.function.render(stack, mode, matrices, vertexConsumers, light, overlay);
        }
    }

    /**
     * Has the same parameters as renderByItem, so static methods such as
     * BundleBlockEntityRenderer.renderItem and PackItemRenderer.render fit as method references.
     */
    public interface RenderFunction {
        void render(ItemStack stack, ItemDisplayContext mode, PoseStack matrices, MultiBufferSource vertexConsumers, int light, int overlay);
    }
}
