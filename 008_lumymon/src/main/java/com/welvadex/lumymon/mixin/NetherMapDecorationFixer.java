/*
 * After the game's map data adds a decoration, this mixin rewrites that decoration's rotation on
 * maps whose dimension is the Nether. The injected method runs at the return of addDecoration. It
 * reads the entry that call just stored in the shadowed decorations map under the same key. It
 * then replaces that entry with a copy whose rotation byte is recomputed from the angle argument.
 */
package com.welvadex.lumymon.mixin;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MapItemSavedData.class)
public abstract class NetherMapDecorationFixer {

    @Shadow @Final Map<String, MapDecoration> decorations;
    @Shadow @Final public ResourceKey<Level> dimension;

    @Inject(
            method = "addDecoration(Lnet/minecraft/core/Holder;Lnet/minecraft/world/level/LevelAccessor;Ljava/lang/String;DDDLnet/minecraft/network/chat/Component;)V",
            at = @At("RETURN")
    )
    private void lumymon$fixRotationOnReturn(Holder<MapDecorationType> type, LevelAccessor world, String key, double x, double z, double rotation, Component text, CallbackInfo ci) {
        // Nothing happens when no entry exists under the key, so no decoration is created that the
        // original call did not store.
        if (this.dimension == Level.NETHER && decorations.containsKey(key)) {
            MapDecoration messyDecoration = decorations.get(key);

            // Recompute the rotation byte from the original angle, offset away from zero
            double adjustedRotation = rotation + (rotation < 0.0 ? -8.0 : 8.0);
            // Example: a rotation of 90 becomes 98, and 98 × 16 / 360 ≈ 4.36 truncates to 4. A
            // rotation of -90 becomes -98, which truncates toward zero to -4.
            byte correctRotationByte = (byte) (int) (adjustedRotation * 16.0 / 360.0);

            // Type and position are copied from the stored decoration, and the label comes from
            // the text argument, empty when it is null.
            MapDecoration fixedDecoration = new MapDecoration(
                    messyDecoration.type(),
                    messyDecoration.x(),
                    messyDecoration.y(),
                    correctRotationByte,
                    Optional.ofNullable(text)
            );

            decorations.put(key, fixedDecoration);
        }
    }
}
