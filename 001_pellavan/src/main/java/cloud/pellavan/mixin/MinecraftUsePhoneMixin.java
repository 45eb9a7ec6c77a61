/*
 * Opens the phone screen when the player uses an item while holding a phone in either hand, aiming
 * at nothing, with no screen open.
 */
package cloud.pellavan.mixin;

import cloud.pellavan.client.PhoneItem;
import cloud.pellavan.client.PhoneScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.HitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public class MinecraftUsePhoneMixin {
	/**
	 * Cancelling at the head stops the normal use action entirely, so the phone is not also used
	 * as an item.
	 */
	@Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
	private void pellavan$openPhone(CallbackInfo ci) {
		Minecraft mc = (Minecraft) (Object) this;
		if (mc.player == null || mc.screen != null) {
			return;
		}
		// aiming at a block or entity leaves the normal use action alone
		if (mc.hitResult != null && mc.hitResult.getType() != HitResult.Type.MISS) {
			return;
		}
		// Hands are checked in enum order, main hand first. The first phone found opens one screen
		// and ends the loop.
		for (InteractionHand hand : InteractionHand.values()) {
			if (PhoneItem.isPhone(mc.player.getItemInHand(hand))) {
				mc.setScreen(new PhoneScreen());
				ci.cancel();
				return;
			}
		}
	}
}
