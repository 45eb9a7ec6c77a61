/*
 * Creates the mod's sound events under the lumymon namespace as static fields and queues each with
 * ModRegistry while the class initializes. Calling registerModSounds loads the class, so the
 * queueing happens before registration runs.
 */
package com.welvadex.lumymon.sound;

import com.welvadex.lumymon.ModRegistry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class ModSounds {
    public static final SoundEvent LULLABY = registerSoundEvent("lullaby");
    public static final SoundEvent AZURE_FLUTE = registerSoundEvent("azure_flute");

    public static final SoundEvent MUSIC_NIGHTMARE = registerSoundEvent("music.nightmare");
    public static final SoundEvent MUSIC_ORIGIN = registerSoundEvent("music.origin");
    public static final SoundEvent MUSIC_RAID = registerSoundEvent("music.raid");

    private static SoundEvent registerSoundEvent(String name) {
        // e.g. "music.nightmare" becomes lumymon:music.nightmare.
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("lumymon", name);

        // Queues the sound event for registration
        return ModRegistry.queueSound(id, SoundEvent.createVariableRangeEvent(id));
    }

    public static void registerModSounds() {
        // Loads the class
    }
}
