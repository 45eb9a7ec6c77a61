/*
 * Exposes the camera's protected setRotation so other code can set its yaw and pitch directly.
 */
package cloud.pellavan.mixin;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Camera.class)
public interface CameraAccessor {
	@Invoker("setRotation")
	void pellavan$setRotation(float yaw, float pitch);
}
