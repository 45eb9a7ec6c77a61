/*
 * Mew shrine block that ties summoning to the shared anchor block, the origin fossil item and a
 * 60-block radius. applyEffects applies Darkness and Slowness to the player, then layers four
 * sounds and six particle bursts on one point above the anchor. If no anchor is given, that point
 * is two blocks ahead of the player instead. generatePokemonCommand picks one of six command
 * strings by a weighted 1–100 roll.
 */
package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.item.ModItems;
import com.mojang.serialization.MapCodec;

import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MewShrine extends SummonAltar {

    public static final MapCodec<MewShrine> CODEC = simpleCodec(MewShrine::new);
    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 11.6, 14);

    public MewShrine(BlockBehaviour.Properties props) { super(props); }

    @Override protected MapCodec<? extends SummonAltar> codec() { return CODEC; }

    @Override public Block getRequiredAnchorBlock() { return ModBlocks.SUMMON_ANCHOR; }
    @Override public Item getActivationItem() { return ModItems.ORIGIN_FOSSIL; }
    @Override public String getPokemonName() { return "mew"; }
    @Override public double getCheckRadius() { return 60.0; }

    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // When the anchor is null, the fallback is two blocks in the horizontal direction the
        // player faces. For example, a player at (10, 64, 10) facing north gives (10, 64, 8).
        BlockPos targetPos = (anchorPos != null) ? anchorPos : player.blockPosition().relative(player.getDirection(), 2);

        // Darkness lasts 80 ticks (4 s) and Slowness at amplifier 10 lasts 60 ticks (3 s), so the
        // slowness ends one second before the darkness.
        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 2));
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10));

        double x = targetPos.getX() + 0.5;
        // The effect centre is the middle of the target block, 2 blocks up, and every particle
        // call below uses it.
        double y = targetPos.getY() + 2.0;
        double z = targetPos.getZ() + 0.5;

        // 4 sonidos distintos:
        world.playSound(null, targetPos, SoundEvents.ENDER_PEARL_THROW, SoundSource.MASTER, 5.0F, 1.5F);
        // A null player means no one is left out, so the summoner hears these sounds too. Volumes
        // above 1 widen the range at which the sound can be heard.
        world.playSound(null, targetPos, SoundEvents.RESPAWN_ANCHOR_CHARGE, SoundSource.MASTER, 10.0F, 1.0F);
        world.playSound(null, targetPos, SoundEvents.ALLAY_AMBIENT_WITH_ITEM, SoundSource.MASTER, 8.0F, 1.2F);
        world.playSound(null, targetPos, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.MASTER, 7.0F, 1.8F);

        world.sendParticles(ParticleTypes.END_ROD, x, y, z, 150, 0.5, 0.5, 0.5, 0.05);
        world.sendParticles(ParticleTypes.PORTAL, x, y, z, 400, 0.8, 0.8, 0.8, 0.01);
        world.sendParticles(ParticleTypes.ENCHANT, x, y, z, 400, 0.6, 0.6, 0.6, 0.1);
        world.sendParticles(ParticleTypes.SPORE_BLOSSOM_AIR, x, y, z, 50, 0.3, 0.3, 0.3, 0.2);
        // One FLASH particle with zero spread and speed gives a single bright burst at the centre
        // rather than a cloud.
        world.sendParticles(ParticleTypes.FLASH, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
        world.sendParticles(ParticleTypes.CRIT, x, y, z, 200, 0.5, 0.5, 0.5, 0.05);

        player.displayClientMessage(Component.translatable("message.lumymon.mew_summoned")
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD), false);
    }

    @Override
    protected String generatePokemonCommand() {
        Random random = new Random();
        // r is uniform over 1..100. That gives 50% for the plain level 75 result, 20% each for the
        // two partial-IV results, 5% for the level 80 jolly one and 4% (96–99) for the level 90
        // shiny, with only r = 100 giving the plain shiny.
        int r = random.nextInt(100) + 1;
        if (r <= 50) return "mew level=75 aspect=mythical";
        if (r <= 70) return "mew level=75 hp_iv=31 defence_iv=31 speed_iv=31 aspect=mythical";
        if (r <= 90) return "mew level=75 hp_iv=31 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=mythical";
        if (r <= 95) return "mew level=80 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=jolly aspect=mythical";
        if (r <= 99) return "mew shiny level=90 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=jolly";
        return "mew shiny level=75";
    }

    @Override public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) { return SHAPE; }
}
