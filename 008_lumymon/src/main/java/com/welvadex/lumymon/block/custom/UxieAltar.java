/*
 * Fills in the shared summon-altar flow for Uxie, activated by the Uxie claw when a summon anchor
 * lies within 60 blocks. The user is slowed while enchant and end-rod particles burst above the
 * anchor and a chime plays. A 1–100 roll picks one of seven level-70 or level-75 specs, and a
 * knowledge jewel drops once the spawn runs.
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

public class UxieAltar extends SummonAltar {
    public static final MapCodec<UxieAltar> CODEC = simpleCodec(UxieAltar::new);

    public UxieAltar(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends SummonAltar> codec() { return CODEC; }
    @Override public Block getRequiredAnchorBlock() { return ModBlocks.SUMMON_ANCHOR; }
    @Override public Item getActivationItem() { return ModItems.UXIE_CLAW; }
    @Override public String getPokemonName() { return "uxie"; }
    @Override public double getCheckRadius() { return 60.0; }

    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // 40 ticks is two seconds; amplifier 10 is Slowness XI.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 10));
        burst(world, anchorPos, ParticleTypes.ENCHANT, 100, 0.6, 0.5);
        burst(world, anchorPos, ParticleTypes.END_ROD, 20, 0.5, 0.05);
        // A null player sends the chime to everyone nearby, the user included; volume 2 carries it
        // past the default range.
        world.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.MASTER, 2.0F, 1.2F);
        announce(player, ChatFormatting.YELLOW);
    }

    @Override
    protected String generatePokemonCommand() {
        // As a trace, a roll of 95 skips the four lower bands and gets the level-75 perfect-IV
        // Impish spec. Only 100 gives the plain shiny level-70 one.
        int r = roll();
        if (r <= 35) return "uxie level=70 aspect=legendary";
        if (r <= 60) return "uxie level=70 hp_iv=31 defence_iv=31 special_defence_iv=31 aspect=legendary";
        if (r <= 80) return "uxie level=70 hp_iv=31 defence_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 90) return "uxie level=70 hp_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 aspect=legendary";
        if (r <= 97) return "uxie level=75 " + PERFECT_IVS + " nature=impish aspect=legendary";
        if (r <= 99) return "uxie shiny level=75 " + PERFECT_IVS + " nature=impish";
        return "uxie shiny level=70";
    }

    @Override
    protected void spawnRewardItem(Level world, BlockPos pos) {
        // This runs in the delayed task right after the spawn command, so the jewel drops above
        // the altar block itself, not above the anchor.
        dropReward(world, pos, ModItems.KNOWLEDGE_JEWEL);
    }
}
