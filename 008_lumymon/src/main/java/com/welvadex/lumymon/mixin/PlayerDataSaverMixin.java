/*
 * Uses a mixin to add a CompoundTag to every Player, exposed through IPlayerDataSaver. The tag is
 * written after vanilla saves the player's data and read after vanilla loads it.
 */
package com.welvadex.lumymon.mixin;

import com.welvadex.lumymon.util.IPlayerDataSaver;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gives every player a lumymon data tag, kept under "lumymon.data" in the player's saved data.
 */
@Mixin(Player.class)
public abstract class PlayerDataSaverMixin implements IPlayerDataSaver {
    @Unique
    private CompoundTag lumymon$persistentData;

    @Override
    public CompoundTag lumymon$getPersistentData() {
        // Created on first access, so the save hook always has a tag and writes an empty compound
        // for players without data.
        if (this.lumymon$persistentData == null) {
            this.lumymon$persistentData = new CompoundTag();
        }
        return this.lumymon$persistentData;
    }

    @Inject(method = "addAdditionalSaveData", at = @At("RETURN"))
    private void lumymon$writeData(CompoundTag nbt, CallbackInfo ci) {
        // Injected at RETURN, so this runs after vanilla has written its own fields.
        nbt.put("lumymon.data", lumymon$getPersistentData());
    }

    @Inject(method = "readAdditionalSaveData", at = @At("RETURN"))
    private void lumymon$readData(CompoundTag nbt, CallbackInfo ci) {
        // A save without the key keeps the current tag; a loaded tag replaces the object, so
        // references fetched earlier point to the old tag.
        if (nbt.contains("lumymon.data")) {
            this.lumymon$persistentData = nbt.getCompound("lumymon.data");
        }
    }
}
