package com.jalvera.cobbletcgslabs.mixin;

import valnelin.renderer.SimpleBEWLR;

import com.mojang.blaze3d.vertex.PoseStack;
import com.jalvera.cobbletcgslabs.PsaData;
import com.jalvera.cobbletcgslabs.SlabRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * For graded slab items, shrinks the item render before SimpleBEWLR draws it and adds the slab holder afterwards.
 * The pose pushed at HEAD is popped by {@link SlabRenderer#render} at RETURN.
 */
@Mixin(value = SimpleBEWLR.class, remap = false)
public abstract class SimpleBEWLRMixin {

    @Inject(method = "renderByItem", at = @At("HEAD"))
    private void cobbletcgslabs$before(ItemStack stack, ItemDisplayContext mode, PoseStack pose,
            MultiBufferSource buffers, int light, int overlay, CallbackInfo ci) {
        if (stack.isEmpty()) return;
        PsaData d = PsaData.of(stack);
        if (d != null) SlabRenderer.pushTransform(pose);
    }

    @Inject(method = "renderByItem", at = @At("RETURN"))
    private void cobbletcgslabs$after(ItemStack stack, ItemDisplayContext mode, PoseStack pose,
            MultiBufferSource buffers, int light, int overlay, CallbackInfo ci) {
        if (stack.isEmpty()) return;
        PsaData d = PsaData.of(stack);
        if (d != null) SlabRenderer.render(d, pose, buffers);
    }
}
