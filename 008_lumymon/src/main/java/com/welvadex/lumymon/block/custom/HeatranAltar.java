/*
 * Configures a summoning altar on the SummonAltar base tied to the magma stone item, the shared
 * anchor block and a 60.0 check radius. When it fires it darkens and slows the player, plays an
 * explosion and a blaze shot, and fills the area around the anchor with flame and smoke. A single
 * roll then selects a level 70–75 legendary spawn string.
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

public class HeatranAltar extends SummonAltar {
    public static final MapCodec<HeatranAltar> CODEC = simpleCodec(HeatranAltar::new);

    public HeatranAltar(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends SummonAltar> codec() { return CODEC; }
    @Override public Block getRequiredAnchorBlock() { return ModBlocks.SUMMON_ANCHOR; }
    @Override public Item getActivationItem() { return ModItems.MAGMA_STONE; }
    @Override public String getPokemonName() { return "heatran"; }
    @Override public double getCheckRadius() { return 60.0; }

    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // Darkness runs 80 ticks, four seconds, at amplifier 2. The Slowness line adds three
        // seconds at level 11.
        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 2));
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10));
        // Volume 8.0 carries both sounds about 128 blocks, and the 0.6 pitch deepens them.
        world.playSound(null, player.blockPosition(), SoundEvents.DRAGON_FIREBALL_EXPLODE, SoundSource.MASTER, 8.0F, 0.6F);
        world.playSound(null, player.blockPosition(), SoundEvents.BLAZE_SHOOT, SoundSource.MASTER, 8.0F, 0.6F);
        // Flame outnumbers smoke 600 to 200. Both use a spread of 3.0 around the anchor.
        burst(world, anchorPos, ParticleTypes.FLAME, 600, 3.0, 0.1);
        burst(world, anchorPos, ParticleTypes.LARGE_SMOKE, 200, 3.0, 0.02);
        announce(player, ChatFormatting.GOLD);
    }

    @Override
    protected String generatePokemonCommand() {
        // Each check returns, so branch order alone separates the bands. A roll of 90 fails the 80
        // test, passes the 90 test and returns the four-IV level 70 string. A roll of 99 gives a
        // shiny modest level 75 with PERFECT_IVS but no legendary aspect. Values above 99 give a
        // bare shiny level 70.
        int r = roll();
        if (r <= 35) return "heatran level=70 aspect=legendary";
        if (r <= 60) return "heatran level=70 hp_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 80) return "heatran level=70 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 90) return "heatran level=70 hp_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 97) return "heatran level=75 " + PERFECT_IVS + " nature=modest aspect=legendary";
        if (r <= 99) return "heatran shiny level=75 " + PERFECT_IVS + " nature=modest";
        return "heatran shiny level=70";
    }
}
