/*
 * Articuno's summon altar. It fills in SummonAltar's hooks with the summon anchor block, the
 * glacier feather as the activation item, the name "articuno" and a 60.0 check radius. It also
 * supplies the effects played on activation and a roll-based summon command.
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

public class ArticunoAltar extends SummonAltar {
    public static final MapCodec<ArticunoAltar> CODEC = simpleCodec(ArticunoAltar::new);

    public ArticunoAltar(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends SummonAltar> codec() { return CODEC; }
    @Override public Block getRequiredAnchorBlock() { return ModBlocks.SUMMON_ANCHOR; }
    @Override public Item getActivationItem() { return ModItems.GLACIER_FEATHER; }
    @Override public String getPokemonName() { return "articuno"; }
    @Override public double getCheckRadius() { return 60.0; }

    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // As at the Zapdos and Moltres altars, the player is lifted first.
        player.teleportTo(world, player.getX(), player.getY() + 48, player.getZ(), player.getYRot(), player.getXRot());
        // Durations are in ticks: darkness for 80 (4 s), slowness at amplifier 10 for 60, and slow
        // falling for 600 (30 s), so the 48-block lift ends in a slow descent.
        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 2));
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10));
        player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 600, 0));
        // With a null player, no one is excluded from hearing the sound, the user included.
        world.playSound(null, player.blockPosition(), SoundEvents.ENDER_DRAGON_FLAP, SoundSource.MASTER, 10.0F, 0.8F);
        world.playSound(null, player.blockPosition(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.MASTER, 10.0F, 0.8F);
        burst(world, anchorPos, ParticleTypes.CLOUD, 700, 5.0, 0.05);
        burst(world, anchorPos, ParticleTypes.END_ROD, 300, 5.0, 0.05);
        // Announces in aqua text.
        announce(player, ChatFormatting.AQUA);
    }

    @Override
    protected String generatePokemonCommand() {
        // Branches are checked in order, each taking rolls above the previous bound up to its own.
        // For example, a roll of 72 passes 35 and 60 and stops at 80, giving the HP, defence and
        // special-defence IV line. Any roll of 35 or less gets the plain level-55 Articuno.
        int r = roll();
        if (r <= 35) return "articuno level=55 aspect=legendary";
        if (r <= 60) return "articuno level=55 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 80) return "articuno level=55 hp_iv=31 defence_iv=31 special_defence_iv=31 aspect=legendary";
        if (r <= 90) return "articuno level=55 hp_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
        // Rolls 91-97 get level 60 with PERFECT_IVS and a modest nature, 98-99 also make it shiny,
        // and anything over 99 gives a shiny level 50 with no IVs set.
        if (r <= 97) return "articuno level=60 " + PERFECT_IVS + " nature=modest aspect=legendary";
        if (r <= 99) return "articuno shiny level=60 " + PERFECT_IVS + " nature=modest";
        return "articuno shiny level=50";
    }
}
