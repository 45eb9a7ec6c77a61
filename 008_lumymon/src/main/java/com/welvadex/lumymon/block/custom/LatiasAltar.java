/*
 * Supplies the latias settings and hooks of a SummonAltar: the anchor block and the ruby dew that
 * activate it, a 60.0 check radius, a lighter set of activation effects than the larger altars,
 * and a weighted choice among seven spawn command strings. It keeps no instance fields, so each
 * hook returns a constant or acts only on its arguments.
 */
package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.item.ModItems;
import com.mojang.serialization.MapCodec;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class LatiasAltar extends SummonAltar {
    /**
     * The constructor reference lets the codec rebuild the block from its Properties.
     */
    public static final MapCodec<LatiasAltar> CODEC = simpleCodec(LatiasAltar::new);

    public LatiasAltar(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends SummonAltar> codec() { return CODEC; }
    @Override public Block getRequiredAnchorBlock() { return ModBlocks.SUMMON_ANCHOR; }
    @Override public Item getActivationItem() { return ModItems.RUBY_DEW; }
    @Override public String getPokemonName() { return "latias"; }
    @Override public double getCheckRadius() { return 60.0; }

    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // Only Slowness is applied: amplifier 10 is Slowness XI, and 40 ticks is 2 seconds.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 10));
        // Pitches above 1.0 raise both sounds; the null player makes them audible to the
        // activating player too.
        world.playSound(null, player.blockPosition(), SoundEvents.ENDER_DRAGON_FLAP, SoundSource.MASTER, 5.0F, 1.5F);
        world.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.MASTER, 3.0F, 1.4F);
        // Both bursts start at the anchor position rather than at the player.
        burst(world, anchorPos, ParticleTypes.HEART, 20, 1.0, 0.1);
        burst(world, anchorPos, ParticleTypes.END_ROD, 150, 1.5, 0.05);
        announce(player, ChatFormatting.RED);
    }

    @Override
    protected String generatePokemonCommand() {
        int r = roll();
        // Each threshold is only tested once the ones above it have failed, so a roll of 70 fails
        // r <= 60 and returns the special attack, special defence and speed line.
        if (r <= 35) return "latias level=50 aspect=legendary";
        if (r <= 60) return "latias level=50 hp_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 80) return "latias level=50 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 90) return "latias level=50 hp_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 97) return "latias level=55 " + PERFECT_IVS + " nature=timid aspect=legendary";
        // From this band down, the shiny strings drop the legendary aspect.
        if (r <= 99) return "latias shiny level=55 " + PERFECT_IVS + " nature=timid";
        return "latias shiny level=50";
    }
}
