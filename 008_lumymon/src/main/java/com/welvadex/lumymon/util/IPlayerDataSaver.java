package com.welvadex.lumymon.util;

import net.minecraft.nbt.CompoundTag;

/**
 * Implemented on every Player by mixin.PlayerDataSaverMixin. The returned tag is live (changes
 * are kept) and is written to and read from the player's saved data.
 */
public interface IPlayerDataSaver {
    CompoundTag lumymon$getPersistentData();
}
