// Stand-in for Minecraft's ItemRenderer: picks an item's model and draws it (nothing drawn here); an
// item with client extensions (IClientItemExtensions) is drawn by its custom renderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class ItemRenderer {
    public BakedModel getModel(ItemStack stack, Level level, LivingEntity entity, int seed) {
        return Minecraft.getInstance().getModelManager().getMissingModel();
    }

    public void renderStatic(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                             MultiBufferSource buffers, Level level, int seed) {
        getModel(stack, level, null, seed);
        IClientItemExtensions extensions = IClientItemExtensions.of(stack.getItem());
        if (extensions != IClientItemExtensions.DEFAULT) extensions.getCustomRenderer().renderByItem(stack, context, pose, buffers, light, overlay);
    }
}
