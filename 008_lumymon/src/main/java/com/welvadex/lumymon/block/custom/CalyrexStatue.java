/*
 * Configures a statue on the SummonAltar base that takes the crown item, the shared anchor block
 * and a 60.0 check radius. When activated, it blinds and roots the player, plays two layered
 * sounds, and bursts enchant and glow particles from the anchor. It then builds a spawn string for
 * a level 75–80 legendary from one roll. No reward hook is overridden here.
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

public class CalyrexStatue extends SummonAltar {
    public static final MapCodec<CalyrexStatue> CODEC = simpleCodec(CalyrexStatue::new);

    public CalyrexStatue(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends SummonAltar> codec() { return CODEC; }
    @Override public Block getRequiredAnchorBlock() { return ModBlocks.SUMMON_ANCHOR; }
    @Override public Item getActivationItem() { return ModItems.CALYREX_CROWN; }
    @Override public String getPokemonName() { return "calyrex"; }
    @Override public double getCheckRadius() { return 60.0; }

    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // Darkness for 60 ticks (three seconds) at amplifier 1 runs alongside the level-11
        // Slowness on the next line, which lasts the same time.
        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 1));
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10));
        // Volume 5.0 makes the sound reach roughly 80 blocks. The bell and beacon hum are played
        // together, at pitches 0.8 and 1.2, as one chord.
        world.playSound(null, player.blockPosition(), SoundEvents.BELL_RESONATE, SoundSource.MASTER, 5.0F, 0.8F);
        world.playSound(null, player.blockPosition(), SoundEvents.BEACON_AMBIENT, SoundSource.MASTER, 5.0F, 1.2F);
        // The enchant burst uses the largest of the two speed values passed here, 0.5 against 0.02
        // for the glow.
        burst(world, anchorPos, ParticleTypes.ENCHANT, 300, 1.0, 0.5);
        burst(world, anchorPos, ParticleTypes.GLOW, 200, 1.5, 0.02);
        announce(player, ChatFormatting.GREEN);
    }

    @Override
    protected String generatePokemonCommand() {
        // The cut-offs are checked in ascending order, so the order of the ifs sets which band a
        // value falls in. A roll of 98 passes 97 but not 99, giving a shiny level 80 with
        // PERFECT_IVS and a modest nature. That string carries no legendary aspect. Any roll above
        // 99 yields a bare shiny level 75.
        int r = roll();
        if (r <= 35) return "calyrex level=75 aspect=legendary";
        if (r <= 60) return "calyrex level=75 hp_iv=31 special_attack_iv=31 special_defence_iv=31 aspect=legendary";
        if (r <= 80) return "calyrex level=75 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 90) return "calyrex level=75 hp_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 97) return "calyrex level=80 " + PERFECT_IVS + " nature=modest aspect=legendary";
        if (r <= 99) return "calyrex shiny level=80 " + PERFECT_IVS + " nature=modest";
        return "calyrex shiny level=75";
    }
}
