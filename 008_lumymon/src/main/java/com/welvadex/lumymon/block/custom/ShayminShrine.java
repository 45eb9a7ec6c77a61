/*
 * Fills in the shared summon-altar flow for Shaymin, activated by ModItems.PROF_OAK_LETTER when a
 * summon anchor lies within 60 blocks. The user is slowed while Allay and amethyst sounds play and
 * spore-blossom and heart particles burst above the anchor. A 1–100 roll then picks one of seven
 * spawn specs, all level 60 or 65.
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

public class ShayminShrine extends SummonAltar {
    public static final MapCodec<ShayminShrine> CODEC = simpleCodec(ShayminShrine::new);

    public ShayminShrine(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends SummonAltar> codec() { return CODEC; }
    @Override public Block getRequiredAnchorBlock() { return ModBlocks.SUMMON_ANCHOR; }
    @Override public Item getActivationItem() { return ModItems.PROF_OAK_LETTER; }
    @Override public String getPokemonName() { return "shaymin"; }
    /**
     * The radius also sizes the anchor scan, a cube 121 blocks on a side around the shrine.
     */
    @Override public double getCheckRadius() { return 60.0; }

    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // Only slowness here, 40 ticks or two seconds, at amplifier 10 (Slowness XI).
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 10));
        // A null player sends the sound to everyone nearby, the user included; volume 4 carries it
        // well past the default range.
        world.playSound(null, player.blockPosition(), SoundEvents.ALLAY_AMBIENT_WITH_ITEM, SoundSource.MASTER, 4.0F, 1.2F);
        world.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.MASTER, 3.0F, 1.5F);
        burst(world, anchorPos, ParticleTypes.SPORE_BLOSSOM_AIR, 150, 1.5, 0.1);
        burst(world, anchorPos, ParticleTypes.HEART, 15, 1.0, 0.1);
        announce(player, ChatFormatting.GREEN);
    }

    @Override
    protected String generatePokemonCommand() {
        // As a trace, a roll of 61 fails the first two tests and gets the HP, Defence and Special
        // Defence spec. A roll of 98 or 99 gives the shiny perfect-IV Timid spec, and only 100
        // gives the plain shiny one.
        int r = roll();
        if (r <= 35) return "shaymin level=60 aspect=mythical";
        if (r <= 60) return "shaymin level=60 hp_iv=31 special_attack_iv=31 speed_iv=31 aspect=mythical";
        if (r <= 80) return "shaymin level=60 hp_iv=31 defence_iv=31 special_defence_iv=31 aspect=mythical";
        if (r <= 90) return "shaymin level=60 hp_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=mythical";
        if (r <= 97) return "shaymin level=65 " + PERFECT_IVS + " nature=timid aspect=mythical";
        if (r <= 99) return "shaymin shiny level=65 " + PERFECT_IVS + " nature=timid";
        return "shaymin shiny level=60";
    }
}
