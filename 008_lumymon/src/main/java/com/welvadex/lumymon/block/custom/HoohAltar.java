/*
 * Configures a summoning altar on the SummonAltar base that needs the rainbow wing item, the
 * shared anchor block and a 60.0 check radius. Its effect hook pairs darkness with level-11
 * Slowness, rings a bell over a blaze shot and throws wide flame and end-rod bursts from the
 * anchor. One roll picks a level 70–75 legendary spawn string, with shiny results only in the top
 * bands.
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

public class HoohAltar extends SummonAltar {
    public static final MapCodec<HoohAltar> CODEC = simpleCodec(HoohAltar::new);

    public HoohAltar(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends SummonAltar> codec() { return CODEC; }
    @Override public Block getRequiredAnchorBlock() { return ModBlocks.SUMMON_ANCHOR; }
    @Override public Item getActivationItem() { return ModItems.RAINBOW_WING; }
    @Override public String getPokemonName() { return "hooh"; }
    @Override public double getCheckRadius() { return 60.0; }

    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // Four seconds of Darkness (80 ticks, amplifier 2) outlast the three seconds of Slowness
        // on the next line.
        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 2));
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10));
        // Volume 10.0 makes these audible to about 160 blocks. Pitch 1.0 leaves the bell at its
        // normal tone, while the blaze shot is lowered to 0.8.
        world.playSound(null, player.blockPosition(), SoundEvents.BELL_RESONATE, SoundSource.MASTER, 10.0F, 1.0F);
        world.playSound(null, player.blockPosition(), SoundEvents.BLAZE_SHOOT, SoundSource.MASTER, 10.0F, 0.8F);
        // Spreads of 5.0 and 4.0 match the largest altars, with 800 flame and 300 end-rod
        // particles.
        burst(world, anchorPos, ParticleTypes.FLAME, 800, 5.0, 0.1);
        burst(world, anchorPos, ParticleTypes.END_ROD, 300, 4.0, 0.05);
        announce(player, ChatFormatting.GOLD);
    }

    @Override
    protected String generatePokemonCommand() {
        // Cut-offs rise from 35 to 99 and the first one not exceeded wins. A roll of exactly 35
        // still takes the plain level 70 branch. A roll of 95 gives level 75 with PERFECT_IVS and
        // an adamant nature. Above 99 the result is a bare shiny level 70.
        int r = roll();
        if (r <= 35) return "hooh level=70 aspect=legendary";
        if (r <= 60) return "hooh level=70 hp_iv=31 attack_iv=31 special_defence_iv=31 aspect=legendary";
        if (r <= 80) return "hooh level=70 attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 90) return "hooh level=70 hp_iv=31 attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 97) return "hooh level=75 " + PERFECT_IVS + " nature=adamant aspect=legendary";
        if (r <= 99) return "hooh shiny level=75 " + PERFECT_IVS + " nature=adamant";
        return "hooh shiny level=70";
    }
}
