/*
 * Configures a summoning altar on the SummonAltar base around the earth core item, the shared
 * anchor block and a 60.0 check radius. Its effect hook darkens and roots the player, plays two
 * loud sounds and throws the largest flame and smoke bursts around the anchor. Its command hook
 * turns one roll into a level 70–75 legendary spawn string. It also overrides the reward hook with
 * a fixed gem.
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class GroudonAltar extends SummonAltar {
    public static final MapCodec<GroudonAltar> CODEC = simpleCodec(GroudonAltar::new);

    public GroudonAltar(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends SummonAltar> codec() { return CODEC; }
    @Override public Block getRequiredAnchorBlock() { return ModBlocks.SUMMON_ANCHOR; }
    @Override public Item getActivationItem() { return ModItems.EARTH_CORE; }
    @Override public String getPokemonName() { return "groudon"; }
    @Override public double getCheckRadius() { return 60.0; }

    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // Darkness lasts 80 ticks, four seconds, at amplifier 2. The level-11 Slowness below lasts
        // three seconds.
        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 2));
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10));
        // Volume 10.0 pushes the audible range to roughly 160 blocks. Both sounds are pitched
        // down, to 0.6 and 0.5.
        world.playSound(null, player.blockPosition(), SoundEvents.DRAGON_FIREBALL_EXPLODE, SoundSource.MASTER, 10.0F, 0.6F);
        world.playSound(null, player.blockPosition(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.MASTER, 10.0F, 0.5F);
        // The spread of 5.0 and 4.0 is several times wider than the small altars use, matching the
        // 800 and 300 particle counts.
        burst(world, anchorPos, ParticleTypes.FLAME, 800, 5.0, 0.1);
        burst(world, anchorPos, ParticleTypes.LARGE_SMOKE, 300, 4.0, 0.02);
        announce(player, ChatFormatting.DARK_RED);
    }

    @Override
    protected String generatePokemonCommand() {
        // The cut-offs only grow, so a value lands in the first band whose limit it does not
        // exceed. A roll of 61 skips 35 and 60 and returns Attack, Defence and Speed at 31. Rolls
        // of 91–97 give level 75 with PERFECT_IVS and an adamant nature.
        int r = roll();
        if (r <= 35) return "groudon level=70 aspect=legendary";
        if (r <= 60) return "groudon level=70 hp_iv=31 attack_iv=31 defence_iv=31 aspect=legendary";
        if (r <= 80) return "groudon level=70 attack_iv=31 defence_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 90) return "groudon level=70 hp_iv=31 attack_iv=31 defence_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 97) return "groudon level=75 " + PERFECT_IVS + " nature=adamant aspect=legendary";
        if (r <= 99) return "groudon shiny level=75 " + PERFECT_IVS + " nature=adamant";
        return "groudon shiny level=70";
    }

    @Override
    protected void spawnRewardItem(Level world, BlockPos pos) {
        // Drops the desolate gem at the given position through the shared dropReward helper in
        // place of the base reward.
        dropReward(world, pos, ModItems.DESOLATE_GEM);
    }
}
