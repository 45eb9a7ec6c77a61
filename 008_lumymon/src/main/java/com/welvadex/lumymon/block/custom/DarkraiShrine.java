/*
 * Configures a shrine on the SummonAltar base that needs the nightmare weaver item, the shared
 * anchor block and a 60.0 check radius. The heaviest blinding of these altars is applied here,
 * together with low heartbeat and swoop sounds and smoke and soul particles around the anchor. The
 * spawn string differs from the legendary altars in using the mythical aspect. Summon tiers run
 * from level 70 up to a shiny level 75.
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

public class DarkraiShrine extends SummonAltar {
    public static final MapCodec<DarkraiShrine> CODEC = simpleCodec(DarkraiShrine::new);

    public DarkraiShrine(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends SummonAltar> codec() { return CODEC; }
    @Override public Block getRequiredAnchorBlock() { return ModBlocks.SUMMON_ANCHOR; }
    @Override public Item getActivationItem() { return ModItems.NIGHTMARE_WEAVER; }
    @Override public String getPokemonName() { return "darkrai"; }
    @Override public double getCheckRadius() { return 60.0; }

    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // One hundred ticks is five seconds of Darkness at amplifier 3, longer than the three
        // seconds of Slowness that follows it.
        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 100, 3));
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10));
        // Volume 5.0 widens the hearing range to about 80 blocks. Pitches 0.6 and 0.5 drop both
        // sounds well below normal.
        world.playSound(null, player.blockPosition(), SoundEvents.WARDEN_HEARTBEAT, SoundSource.MASTER, 5.0F, 0.6F);
        world.playSound(null, player.blockPosition(), SoundEvents.PHANTOM_SWOOP, SoundSource.MASTER, 5.0F, 0.5F);
        // Both bursts centre on anchorPos. The smoke is spread wider, at 1.5, than the soul
        // particles, at 1.0.
        burst(world, anchorPos, ParticleTypes.LARGE_SMOKE, 300, 1.5, 0.02);
        burst(world, anchorPos, ParticleTypes.SCULK_SOUL, 100, 1.0, 0.05);
        announce(player, ChatFormatting.DARK_PURPLE);
    }

    @Override
    protected String generatePokemonCommand() {
        // The roll is read once and each test only sees values above the earlier cut-off. A roll
        // of 100 fails every check, including 99, and falls through to the bare shiny level 70
        // return. A roll of 91 gives level 75 with PERFECT_IVS and a timid nature, keeping the
        // mythical aspect.
        int r = roll();
        if (r <= 35) return "darkrai level=70 aspect=mythical";
        if (r <= 60) return "darkrai level=70 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=mythical";
        if (r <= 80) return "darkrai level=70 hp_iv=31 special_attack_iv=31 speed_iv=31 aspect=mythical";
        if (r <= 90) return "darkrai level=70 hp_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=mythical";
        if (r <= 97) return "darkrai level=75 " + PERFECT_IVS + " nature=timid aspect=mythical";
        if (r <= 99) return "darkrai shiny level=75 " + PERFECT_IVS + " nature=timid";
        return "darkrai shiny level=70";
    }
}
