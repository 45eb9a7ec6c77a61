/*
 * Adds handheld shake to the camera after the game places it each frame. It runs only while the
 * phone camera mode is active, shake is enabled in settings and no tripod is placed. HandheldShake
 * supplies yaw and pitch offsets for the seconds the camera has been open, scaled by an ease-in
 * factor. The offsets are added to the rotation the camera already has, through the accessor.
 */
package cloud.pellavan.mixin;

import cloud.pellavan.client.CameraMode;
import cloud.pellavan.client.HandheldShake;
import cloud.pellavan.client.PhoneSettings;
import cloud.pellavan.client.Tripod;

import net.minecraft.client.Camera;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class CameraShakeMixin {
    /**
     * Injecting at the end of setup layers the shake on top of the rotation setup has just
     * computed, so setup does not overwrite it.
     */
    @Inject(method = "setup", at = @At("TAIL"))
    private void pellavan$handheldShake(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTick, CallbackInfo ci) {
        if (!CameraMode.isActive() || !PhoneSettings.cameraShakeEnabled() || Tripod.isPlaced()) {
            return;
        }
        Camera c = (Camera) (Object) this;
        double t = CameraMode.secondsOpen();
        float ease = HandheldShake.easeIn(t);
        // An ease of zero or less would add nothing, so the rotation call is skipped.
        if (ease <= 0f) {
            return;
        }
        ((CameraAccessor) c).pellavan$setRotation(
                c.getYRot() + HandheldShake.yaw(t) * ease,
                c.getXRot() + HandheldShake.pitch(t) * ease);
    }
}
