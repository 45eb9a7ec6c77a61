/*
 * Supplies the regidrago settings and hooks of a SummonAltar: the anchor block and the draco relic
 * that activate it, a 60.0 check radius, activation effects aimed at the player and the anchor,
 * and a weighted choice among seven spawn command strings. It keeps no instance fields, so every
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

public class RegidragoAltar extends SummonAltar {
    /**
     * Built from the constructor reference, so the codec recreates the block from its Properties
     * alone.
     */
    public static final MapCodec<RegidragoAltar> CODEC = simpleCodec(RegidragoAltar::new);

    public RegidragoAltar(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends SummonAltar> codec() { return CODEC; }
    @Override public Block getRequiredAnchorBlock() { return ModBlocks.SUMMON_ANCHOR; }
    @Override public Item getActivationItem() { return ModItems.DRACO_RELIC; }
    @Override public String getPokemonName() { return "regidrago"; }
    @Override public double getCheckRadius() { return 60.0; }

    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // 60 ticks at amplifier 1 is 3 seconds of Darkness II; the Slowness below is level XI for
        // the same 3 seconds.
        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 1));
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10));
        // The null player makes the sounds audible to everyone in range, the activating player
        // included.
        world.playSound(null, player.blockPosition(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.MASTER, 5.0F, 0.6F);
        world.playSound(null, player.blockPosition(), SoundEvents.IRON_GOLEM_STEP, SoundSource.MASTER, 5.0F, 0.5F);
        // Both bursts are placed at the anchor position, not at the player.
        burst(world, anchorPos, ParticleTypes.DRAGON_BREATH, 300, 1.5, 0.05);
        burst(world, anchorPos, ParticleTypes.PORTAL, 300, 1.5, 0.1);
        announce(player, ChatFormatting.DARK_GREEN);
    }

    @Override
    protected String generatePokemonCommand() {
        int r = roll();
        // The thresholds are cumulative, so a roll of 36 fails the first test and returns the hp,
        // special attack and special defence line.
        if (r <= 35) return "regidrago level=60 aspect=legendary";
        if (r <= 60) return "regidrago level=60 hp_iv=31 special_attack_iv=31 special_defence_iv=31 aspect=legendary";
        if (r <= 80) return "regidrago level=60 hp_iv=31 attack_iv=31 special_attack_iv=31 aspect=legendary";
        if (r <= 90) return "regidrago level=60 hp_iv=31 attack_iv=31 special_attack_iv=31 special_defence_iv=31 aspect=legendary";
        if (r <= 97) return "regidrago level=65 " + PERFECT_IVS + " nature=modest aspect=legendary";
        // The shiny strings leave out the legendary aspect; a roll above 99 also drops the perfect
        // IV text.
        if (r <= 99) return "regidrago shiny level=65 " + PERFECT_IVS + " nature=modest";
        return "regidrago shiny level=60";
    }
}
