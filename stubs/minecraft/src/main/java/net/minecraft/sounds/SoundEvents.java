// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mods name.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent LEVER_CLICK = of("block.lever.click");
    public static final Holder<SoundEvent> NOTE_BLOCK_BELL = Holder.direct(of("block.note_block.bell"));
    public static final Holder<SoundEvent> NOTE_BLOCK_HARP = Holder.direct(of("block.note_block.harp"));
    public static final SoundEvent SPYGLASS_USE = of("item.spyglass.use");

    private static SoundEvent of(String id) { return new SoundEvent(ResourceLocation.withDefaultNamespace(id)); }
}
