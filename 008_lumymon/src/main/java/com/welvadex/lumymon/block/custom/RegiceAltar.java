/*
 * Supplies the regice settings and hooks of a SummonAltar: the anchor block and the cryo relic
 * that activate it, a 60.0 check radius, shorter activation effects than the larger altars, and a
 * weighted choice among seven spawn command strings. It keeps no instance fields, so each hook
 * returns a constant or acts only on its arguments.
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

public class RegiceAltar extends SummonAltar {
    /**
     * The constructor reference lets the codec rebuild the block from Properties alone.
     */
    public static final MapCodec<RegiceAltar> CODEC = simpleCodec(RegiceAltar::new);

    public RegiceAltar(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends SummonAltar> codec() { return CODEC; }
    @Override public Block getRequiredAnchorBlock() { return ModBlocks.SUMMON_ANCHOR; }
    @Override public Item getActivationItem() { return ModItems.CRYO_RELIC; }
    @Override public String getPokemonName() { return "regice"; }
    @Override public double getCheckRadius() { return 60.0; }

    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // Amplifier 1 over 60 ticks is 3 seconds of Darkness II, a step below the Darkness III
        // used by the larger altars.
        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 1));
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10));
        // Both sounds use a null player, so the activating player hears them along with everyone
        // else in range.
        world.playSound(null, player.blockPosition(), SoundEvents.IRON_GOLEM_STEP, SoundSource.MASTER, 5.0F, 0.5F);
        world.playSound(null, player.blockPosition(), SoundEvents.GLASS_BREAK, SoundSource.MASTER, 5.0F, 0.5F);
        // Both bursts are centred on the anchor position.
        burst(world, anchorPos, ParticleTypes.CLOUD, 300, 2.0, 0.05);
        burst(world, anchorPos, ParticleTypes.END_ROD, 100, 1.5, 0.05);
        announce(player, ChatFormatting.AQUA);
    }

    @Override
    protected String generatePokemonCommand() {
        int r = roll();
        // Tests run in order; a roll of 88 fails r <= 80 and returns the hp, defence, special
        // attack and special defence line.
        if (r <= 35) return "regice level=60 aspect=legendary";
        if (r <= 60) return "regice level=60 hp_iv=31 defence_iv=31 special_defence_iv=31 aspect=legendary";
        if (r <= 80) return "regice level=60 hp_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 90) return "regice level=60 hp_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 aspect=legendary";
        if (r <= 97) return "regice level=65 " + PERFECT_IVS + " nature=calm aspect=legendary";
        // Both shiny strings leave out the legendary aspect.
        if (r <= 99) return "regice shiny level=65 " + PERFECT_IVS + " nature=calm";
        return "regice shiny level=60";
    }
}
