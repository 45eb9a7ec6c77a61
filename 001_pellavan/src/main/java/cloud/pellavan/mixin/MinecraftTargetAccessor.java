/*
 * Lets code replace the client's main render target.
 */
package cloud.pellavan.mixin;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Minecraft.class)
public interface MinecraftTargetAccessor {
	/**
	 * Mutable removes the final modifier so the generated setter can write the field.
	 */
	@Mutable
	@Accessor("mainRenderTarget")
	void pellavan$setMainRenderTarget(RenderTarget target);
}
