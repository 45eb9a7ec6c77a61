/*
 * Replaces the model chosen for any item stack that PhoneItem recognizes as a phone with the
 * phone's own baked model.
 */
package cloud.pellavan.mixin;

import cloud.pellavan.client.PhoneItem;

import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemRenderer.class)
public class ItemRendererPhoneMixin {
	/**
	 * Injected at return so the normal model lookup finishes first. When PhoneItem.model() is
	 * null, the vanilla model is kept instead of being replaced with nothing.
	 */
	@Inject(method = "getModel", at = @At("RETURN"), cancellable = true)
	private void pellavan$phoneModel(ItemStack stack, Level level, LivingEntity entity, int seed, CallbackInfoReturnable<BakedModel> cir) {
		if (!PhoneItem.isPhone(stack)) {
			return;
		}
		BakedModel model = PhoneItem.model();
		if (model != null) {
			cir.setReturnValue(model);
		}
	}
}
