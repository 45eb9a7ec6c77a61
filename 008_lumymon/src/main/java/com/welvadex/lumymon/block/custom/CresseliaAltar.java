/*
 * Configures a summoning altar on the SummonAltar base, keyed to the dream catcher item and the
 * shared anchor block within a 60.0 radius. Its effect hook briefly roots the player, plays two
 * soft sounds and sends glow and end-rod particles out of the anchor. Its command hook maps one
 * roll onto a level 70–75 legendary spawn string. It keeps no state between calls.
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

public class CresseliaAltar extends SummonAltar {
    public static final MapCodec<CresseliaAltar> CODEC = simpleCodec(CresseliaAltar::new);

    public CresseliaAltar(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends SummonAltar> codec() { return CODEC; }
    @Override public Block getRequiredAnchorBlock() { return ModBlocks.SUMMON_ANCHOR; }
    @Override public Item getActivationItem() { return ModItems.DREAM_CATCHER; }
    @Override public String getPokemonName() { return "cresselia"; }
    @Override public double getCheckRadius() { return 60.0; }

    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // Forty ticks is two seconds. Amplifier 10 gives Slowness level 11, which holds the player
        // nearly in place.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 10));
        // Passing null as the player broadcasts to all listeners, including the one who activated
        // it. Volume 3.0 extends the audible range to about 48 blocks.
        world.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.MASTER, 3.0F, 0.6F);
        world.playSound(null, player.blockPosition(), SoundEvents.ALLAY_AMBIENT_WITH_ITEM, SoundSource.MASTER, 3.0F, 0.8F);
        // The glow burst gets the wider spread, 1.5 against 1.0, but the lower speed.
        burst(world, anchorPos, ParticleTypes.GLOW, 200, 1.5, 0.02);
        burst(world, anchorPos, ParticleTypes.END_ROD, 150, 1.0, 0.05);
        announce(player, ChatFormatting.LIGHT_PURPLE);
    }

    @Override
    protected String generatePokemonCommand() {
        // Because every branch returns, a value is caught by the first cut-off it does not exceed.
        // A roll of 36 skips the 35 branch and gets the HP, Defence and Sp. Defence IVs at 31.
        // Rolls of 98–99 give a shiny bold-natured level 75 with no aspect. Anything above 99
        // gives a shiny level 70 with no IV overrides.
        int r = roll();
        if (r <= 35) return "cresselia level=70 aspect=legendary";
        if (r <= 60) return "cresselia level=70 hp_iv=31 defence_iv=31 special_defence_iv=31 aspect=legendary";
        if (r <= 80) return "cresselia level=70 hp_iv=31 special_attack_iv=31 special_defence_iv=31 aspect=legendary";
        if (r <= 90) return "cresselia level=70 hp_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 aspect=legendary";
        if (r <= 97) return "cresselia level=75 " + PERFECT_IVS + " nature=bold aspect=legendary";
        if (r <= 99) return "cresselia shiny level=75 " + PERFECT_IVS + " nature=bold";
        return "cresselia shiny level=70";
    }
}
