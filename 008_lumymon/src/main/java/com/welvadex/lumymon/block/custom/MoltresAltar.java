/*
 * Moltres altar block that binds summoning to the shared anchor block, the ember feather item and
 * a 60-block radius. applyEffects first lifts the player 52 blocks and gives long Slow Falling.
 * Because of that order, the sounds play at the raised player while the fire and cloud bursts stay
 * at the anchor. generatePokemonCommand returns one of nine command strings from a 1–100 roll.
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

public class MoltresAltar extends SummonAltar {

    public static final MapCodec<MoltresAltar> CODEC = simpleCodec(MoltresAltar::new);
    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 11.6, 14);

    public MoltresAltar(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends SummonAltar> codec() {
        return CODEC;
    }

    @Override public Block getRequiredAnchorBlock() { return ModBlocks.SUMMON_ANCHOR; }
    @Override public Item getActivationItem() { return ModItems.EMBER_FEATHER; }
    @Override public String getPokemonName() { return "moltres"; }
    @Override public double getCheckRadius() { return 60.0; }

    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // The teleport runs before targetPos and pPos are read, so both the fallback target and
        // the sound position use the raised position. For example, a player at y 70 ends up at y
        // 122, and the sounds play there.
        player.teleportTo(world, player.getX(), player.getY() + 52, player.getZ(), player.getYRot(), player.getXRot());
        BlockPos targetPos = (anchorPos != null) ? anchorPos : player.blockPosition().relative(player.getDirection(), 2);

        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 2));
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10));
        // Slow Falling lasts 600 ticks (30 s) at level 1 and keeps fall speed low after the lift.
        // Darkness lasts 80 ticks, and Slowness at amplifier 10 lasts 60 ticks.
        player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 600, 0));

        // This is read after the teleport, so it holds the lifted position rather than the
        // position where the player stood to activate.
        BlockPos pPos = player.blockPosition();

        world.playSound(null, pPos, SoundEvents.BLAZE_SHOOT, SoundSource.MASTER, 10.0F, 0.8F);
        world.playSound(null, pPos, SoundEvents.DRAGON_FIREBALL_EXPLODE, SoundSource.MASTER, 10.0F, 0.8F);
        world.playSound(null, pPos, SoundEvents.ENDER_DRAGON_FLAP, SoundSource.MASTER, 10.0F, 0.8F);
        world.playSound(null, pPos, SoundEvents.ENDER_DRAGON_GROWL, SoundSource.MASTER, 10.0F, 0.8F);

        // 1000 flame and 700 cloud particles spread 5 blocks on each axis around a point 2 blocks
        // above the target, so the burst marks the altar area rather than the lifted player.
        world.sendParticles(ParticleTypes.FLAME, targetPos.getX() + 0.5, targetPos.getY() + 2.0, targetPos.getZ() + 0.5, 1000, 5.0, 5.0, 5.0, 0.1);
        world.sendParticles(ParticleTypes.CLOUD, targetPos.getX() + 0.5, targetPos.getY() + 2.0, targetPos.getZ() + 0.5, 700, 5.0, 5.0, 5.0, 0.05);

        player.displayClientMessage(Component.translatable("message.lumymon.moltres_summoned")
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD), false);

    }

    @Override
    protected String generatePokemonCommand() {
        Random random = new Random();
        // Cumulative bands over 1..100 give 20% each to the first four outcomes, 10% to 81–90, 5%
        // to 91–95 and 3% to 96–98, the perfect-IV timid roll. After that, r = 99 and r = 100 each
        // give a 1% shiny.
        int r = random.nextInt(100) + 1;
        if (r <= 20) return "moltres level=50 aspect=legendary";
        if (r <= 40) return "moltres level=55 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 60) return "moltres level=55 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 80) return "moltres level=55 hp_iv=31 special_attack_iv=31 special_defence_iv=31 aspect=legendary";
        if (r <= 90) return "moltres level=55 hp_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 95) return "moltres level=55 hp_iv=31 special_attack_iv=31 special_defence_iv=31 aspect=legendary";
        if (r <= 98) return "moltres level=60 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid aspect=legendary";
        if (r == 99) return "moltres shiny level=60 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid";
        return "moltres shiny level=50 hp_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31";
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // The same box built once in SHAPE is returned for every state and position.
        return SHAPE;
    }
}
