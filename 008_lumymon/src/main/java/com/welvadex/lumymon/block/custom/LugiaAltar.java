/*
 * Supplies the lugia settings and hooks of a SummonAltar: the anchor block and the silver wing
 * that activate it, a 60.0 check radius, strong activation effects on the player and the anchor,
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

public class LugiaAltar extends SummonAltar {
    /**
     * The constructor reference lets the codec rebuild the block from its Properties alone.
     */
    public static final MapCodec<LugiaAltar> CODEC = simpleCodec(LugiaAltar::new);

    public LugiaAltar(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends SummonAltar> codec() { return CODEC; }
    @Override public Block getRequiredAnchorBlock() { return ModBlocks.SUMMON_ANCHOR; }
    @Override public Item getActivationItem() { return ModItems.SILVER_WING; }
    @Override public String getPokemonName() { return "lugia"; }
    @Override public double getCheckRadius() { return 60.0; }

    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // 80 ticks at amplifier 2 is 4 seconds of Darkness III; the next line's amplifier 10 over
        // 60 ticks is 3 seconds of Slowness XI.
        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 2));
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10));
        // Volume 10 lets the sounds carry far beyond the default range, and the null player
        // includes the activating player among the listeners.
        world.playSound(null, player.blockPosition(), SoundEvents.ENDER_DRAGON_FLAP, SoundSource.MASTER, 10.0F, 0.6F);
        world.playSound(null, player.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.MASTER, 10.0F, 0.8F);
        // Both bursts are centred on the anchor position.
        burst(world, anchorPos, ParticleTypes.CLOUD, 700, 5.0, 0.05);
        burst(world, anchorPos, ParticleTypes.GLOW, 300, 3.0, 0.02);
        announce(player, ChatFormatting.BLUE);
    }

    @Override
    protected String generatePokemonCommand() {
        int r = roll();
        // Tests run in order, so a roll of 85 fails r <= 80 and returns the hp, defence, special
        // defence and speed line.
        if (r <= 35) return "lugia level=70 aspect=legendary";
        if (r <= 60) return "lugia level=70 hp_iv=31 defence_iv=31 special_defence_iv=31 aspect=legendary";
        if (r <= 80) return "lugia level=70 hp_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 90) return "lugia level=70 hp_iv=31 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 97) return "lugia level=75 " + PERFECT_IVS + " nature=bold aspect=legendary";
        // Shiny results leave out the legendary aspect; a roll above 99 also skips the perfect IV
        // text.
        if (r <= 99) return "lugia shiny level=75 " + PERFECT_IVS + " nature=bold";
        return "lugia shiny level=70";
    }
}
