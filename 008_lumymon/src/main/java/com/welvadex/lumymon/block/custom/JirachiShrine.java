/*
 * Configures a shrine on the SummonAltar base that takes the first melodic tape item, the shared
 * anchor block and a 60.0 check radius. Its effect hook briefly roots the player, plays two
 * high-pitched sounds and adds a single flash over end-rod and enchant bursts at the anchor. One
 * roll then chooses a level 60–65 mythical spawn string. It overrides no reward.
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

public class JirachiShrine extends SummonAltar {
    public static final MapCodec<JirachiShrine> CODEC = simpleCodec(JirachiShrine::new);

    public JirachiShrine(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends SummonAltar> codec() { return CODEC; }
    @Override public Block getRequiredAnchorBlock() { return ModBlocks.SUMMON_ANCHOR; }
    @Override public Item getActivationItem() { return ModItems.MELODIC_TAPE_VOL_1; }
    @Override public String getPokemonName() { return "jirachi"; }
    @Override public double getCheckRadius() { return 60.0; }

    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // Two seconds (40 ticks) of Slowness at amplifier 10, level 11, stops normal walking while
        // the effect runs.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 10));
        // Volume 5.0 carries about 80 blocks, and pitches 1.8 and 1.5 raise both sounds well above
        // normal.
        world.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.MASTER, 5.0F, 1.8F);
        world.playSound(null, player.blockPosition(), SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.MASTER, 5.0F, 1.5F);
        burst(world, anchorPos, ParticleTypes.END_ROD, 150, 0.8, 0.05);
        burst(world, anchorPos, ParticleTypes.ENCHANT, 300, 0.8, 0.5);
        // A count of one with zero spread and zero speed gives exactly one flash at the anchor.
        burst(world, anchorPos, ParticleTypes.FLASH, 1, 0.0, 0.0);
        announce(player, ChatFormatting.YELLOW);
    }

    @Override
    protected String generatePokemonCommand() {
        // Because the cut-offs ascend, a value is caught by the first limit it does not exceed. A
        // roll of 97 still takes the level 65 careful-natured branch with PERFECT_IVS. A roll of
        // 98 or 99 makes it shiny and drops the mythical aspect. Anything above 99 gives a bare
        // shiny level 60.
        int r = roll();
        if (r <= 35) return "jirachi level=60 aspect=mythical";
        if (r <= 60) return "jirachi level=60 hp_iv=31 attack_iv=31 speed_iv=31 aspect=mythical";
        if (r <= 80) return "jirachi level=60 hp_iv=31 defence_iv=31 special_defence_iv=31 aspect=mythical";
        if (r <= 90) return "jirachi level=60 hp_iv=31 attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=mythical";
        if (r <= 97) return "jirachi level=65 " + PERFECT_IVS + " nature=careful aspect=mythical";
        if (r <= 99) return "jirachi shiny level=65 " + PERFECT_IVS + " nature=careful";
        return "jirachi shiny level=60";
    }
}
