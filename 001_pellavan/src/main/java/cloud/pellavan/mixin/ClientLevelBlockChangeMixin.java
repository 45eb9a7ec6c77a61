/*
 * Reports each client-side block change to the map worker by its horizontal position only.
 */
package cloud.pellavan.mixin;

import cloud.pellavan.map.MapWorker;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ClientLevel.class)
public class ClientLevelBlockChangeMixin {
    /**
     * Runs at the start of setBlocksDirty, before the game handles the change. Only X and Z are
     * passed on, so the height of the change is dropped.
     */
    @Inject(method = "setBlocksDirty", at = @At("HEAD"))
    private void pellavan$mapBlockChanged(BlockPos pos, BlockState oldState, BlockState newState, CallbackInfo ci) {
        MapWorker.onBlockChanged(pos.getX(), pos.getZ());
    }
}
