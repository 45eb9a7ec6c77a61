/*
 * Supplies the regieleki settings and hooks of a SummonAltar: the anchor block and the spark relic
 * that activate it, a 60.0 check radius, activation effects on the player and around the anchor,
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

public class RegielekiAltar extends SummonAltar {
    /**
     * The constructor reference lets the codec rebuild the block from its Properties.
     */
    public static final MapCodec<RegielekiAltar> CODEC = simpleCodec(RegielekiAltar::new);

    public RegielekiAltar(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends SummonAltar> codec() { return CODEC; }
    @Override public Block getRequiredAnchorBlock() { return ModBlocks.SUMMON_ANCHOR; }
    @Override public Item getActivationItem() { return ModItems.SPARK_RELIC; }
    @Override public String getPokemonName() { return "regieleki"; }
    @Override public double getCheckRadius() { return 60.0; }

    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // 3 seconds of Darkness II and 3 seconds of Slowness XI, since 60 ticks run 3 seconds and
        // amplifiers start at zero.
        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 1));
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10));
        // A pitch of 1.2 raises the impact sound; the null player sends it to the activating
        // player as well.
        world.playSound(null, player.blockPosition(), SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.MASTER, 5.0F, 1.2F);
        world.playSound(null, player.blockPosition(), SoundEvents.IRON_GOLEM_STEP, SoundSource.MASTER, 5.0F, 0.5F);
        // Both bursts start at the anchor position.
        burst(world, anchorPos, ParticleTypes.ELECTRIC_SPARK, 500, 2.0, 0.1);
        burst(world, anchorPos, ParticleTypes.GLOW, 200, 1.5, 0.02);
        announce(player, ChatFormatting.YELLOW);
    }

    @Override
    protected String generatePokemonCommand() {
        int r = roll();
        // Tests run top down; a roll of 98 fails r <= 97 and returns the shiny level 65 timid line
        // with PERFECT_IVS spliced in.
        if (r <= 35) return "regieleki level=60 aspect=legendary";
        if (r <= 60) return "regieleki level=60 hp_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 80) return "regieleki level=60 attack_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 90) return "regieleki level=60 hp_iv=31 attack_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 97) return "regieleki level=65 " + PERFECT_IVS + " nature=timid aspect=legendary";
        // Shiny results leave out the legendary aspect, and the last one carries no IV or nature
        // text.
        if (r <= 99) return "regieleki shiny level=65 " + PERFECT_IVS + " nature=timid";
        return "regieleki shiny level=60";
    }
}
