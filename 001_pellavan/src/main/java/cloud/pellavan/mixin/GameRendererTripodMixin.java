/*
 * Calls Tripod after the world is rendered each frame, passing the game renderer, its light
 * texture and the frame's timing. Tripod also gets a callback that replaces the client's main
 * render target through the mutable accessor, so it can swap the target the game draws into.
 */
package cloud.pellavan.mixin;

import cloud.pellavan.client.Tripod;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public class GameRendererTripodMixin {
	/**
	 * Shadowed so the renderer's own light texture can be handed to Tripod.
	 */
	@Shadow
	@Final
	private LightTexture lightTexture;

	@Inject(method = "renderLevel(Lnet/minecraft/client/DeltaTracker;)V", at = @At("TAIL"))
	private void pellavan$tripod(DeltaTracker deltaTracker, CallbackInfo ci) {
		Tripod.render((GameRenderer) (Object) this, this.lightTexture, deltaTracker,
				target -> ((MinecraftTargetAccessor) Minecraft.getInstance()).pellavan$setMainRenderTarget(target));
	}
}
