/*
 * Plays the lullaby sound on the server at the user's position. Each instance has its own pitch
 * and tooltip key, fixed at construction.
 */
package com.welvadex.lumymon.item.custom;

import com.welvadex.lumymon.sound.ModSounds;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Plays the lullaby at this flute's pitch (1.0 for the temporal flute, 0.5 for the spatial one).
 */
public class CelesticaFlute extends Item {
    /**
     * Passed as the pitch of playSound, while the volume stays fixed at 1.0.
     */
    private final float pitch;
    private final String tooltipKey;

    public CelesticaFlute(Properties settings, float pitch, String tooltipKey) {
        super(settings);
        this.pitch = pitch;
        this.tooltipKey = tooltipKey;
    }

    /**
     * The client skips the sound but still returns success. Nothing is consumed and no cooldown is
     * set, so every use plays the sound again.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player user, InteractionHand hand) {
        // A null player sends the sound to everyone nearby, the user included.
        if (!world.isClientSide) {
            world.playSound(null, user.blockPosition(), ModSounds.LULLABY, SoundSource.PLAYERS, 1.0f, pitch);
        }
        return InteractionResultHolder.success(user.getItemInHand(hand));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag options) {
        // The key is appended to "tooltip.lumymon.", so a key "k" shows the entry
        // "tooltip.lumymon.k".
        tooltip.add(Component.translatable("tooltip.lumymon." + tooltipKey));
        super.appendHoverText(stack, context, tooltip, options);
    }
}
