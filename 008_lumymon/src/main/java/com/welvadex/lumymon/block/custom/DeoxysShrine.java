/*
 * Sets up a Deoxys summoning altar as a SummonAltar subclass. It names the anchor block, the
 * meteorite crystal activation item, the Pokémon name and a 60-block check radius, and it fills in
 * two summon hooks. applyEffects darkens and slows the summoning player, plays sounds and sends
 * particles around the anchor. generatePokemonCommand rolls one of fourteen weighted spawn
 * argument strings. The block has a fixed outline that is smaller than a full cube.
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class DeoxysShrine extends SummonAltar {
    /**
     * Codec built from the single-Properties constructor; codec() returns this one shared
     * instance.
     */
    public static final MapCodec<DeoxysShrine> CODEC = simpleCodec(DeoxysShrine::new);
    /**
     * Block.box works in pixels on a 0–16 grid, so the outline is 12 pixels square, inset 2 on
     * each horizontal side, and 11.6 pixels tall.
     */
    private static final VoxelShape SHAPE = Block.box(2.0D, 0.0D, 2.0D, 14.0D, 11.6D, 14.0D);

    public DeoxysShrine(Properties settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends DeoxysShrine> codec() {
        return CODEC;
    }

    @Override
    public Block getRequiredAnchorBlock() { return ModBlocks.SUMMON_ANCHOR; }

    @Override
    public Item getActivationItem() { return ModItems.METEORITE_CRYSTAL; }

    @Override
    public String getPokemonName() { return "deoxys"; }

    @Override
    public double getCheckRadius() { return 60.0; }

    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // Durations are in ticks, so both effects last 2 seconds; amplifier 3 is Darkness IV and
        // amplifier 10 is a very high Slowness level.
        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 40, 3));
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 10));

        // The particle origin is the centre of the anchor's column, one and a half blocks above
        // its base, so the burst appears over the anchor.
        double x = anchorPos.getX() + 0.5;
        double y = anchorPos.getY() + 1.5;
        double z = anchorPos.getZ() + 0.5;
        BlockPos pPos = player.blockPosition();

        // The sounds play at the player's position, not at the anchor; a null player argument
        // sends them to every nearby listener including the summoner, and volumes above 1 widen
        // how far they carry.
        world.playSound(null, pPos, SoundEvents.FIREWORK_ROCKET_BLAST, SoundSource.MASTER, 10.0f, 0.8f);

        world.playSound(null, pPos, SoundEvents.BLAZE_SHOOT, SoundSource.MASTER, 10.0f, 1.2f);

        world.playSound(null, pPos, SoundEvents.RESPAWN_ANCHOR_DEPLETE.value(), SoundSource.MASTER, 20.0f, 1.0f);

        world.playSound(null, pPos, SoundEvents.IRON_GOLEM_REPAIR, SoundSource.MASTER, 20.0f, 1.0f);




        // Each call sends the given count of particles, spread by the x/y/z offsets at the given
        // speed; the wide PORTAL and CRIT clouds surround the tighter END_ROD core.
        world.sendParticles(ParticleTypes.PORTAL, x, y, z, 500, 1.0, 1.0, 1.0, 0.1);
        world.sendParticles(ParticleTypes.REVERSE_PORTAL, x, y, z, 300, 0.5, 0.5, 0.5, 0.05);
        world.sendParticles(ParticleTypes.END_ROD, x, y, z, 100, 0.2, 0.2, 0.2, 0.05);
        world.sendParticles(ParticleTypes.CRIT, x, y, z, 400, 1.5, 1.5, 1.5, 0.2);

        // false sends the message to chat rather than to the action bar.
        player.displayClientMessage(Component.translatable("message.lumymon.deoxys_summoned")
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD), false);
    }

    @Override
    protected String generatePokemonCommand() {
        Random random = new Random();
        // r is uniform over 1 to 100, so each branch's chance is the width of its range: 1–10 and
        // 11–20 give 10% each, the three forme rolls 20% each, the four green heart-core rolls 3%
        // each, 93–96 gives 4%, and 97 to 100 give 1% each.
        int r = random.nextInt(100) + 1;

        // Thresholds are checked in ascending order, so each else-if only sees values above the
        // previous bound; reordering them would change the odds.
        if (r <= 10) {
            return "deoxys level=75 aspect=mythical";
        } else if (r <= 20) {
            return "deoxys level=75 hp_iv=31 defence_iv=31 speed_iv=31 aspect=mythical";
        } else if (r <= 40) {
            return "deoxys level=75 meteorite_forme=attack attack_iv=31 special_attack_iv=31 speed_iv=31 aspect=mythical";
        } else if (r <= 60) {
            return "deoxys level=75 meteorite_forme=defense hp_iv=31 defence_iv=31 speed_iv=31 aspect=mythical";
        } else if (r <= 80) {
            return "deoxys level=75 meteorite_forme=speed hp_iv=31 defence_iv=31 speed_iv=31 aspect=mythical";
        } else if (r <= 83) {
            return "deoxys level=80 heart_core=green hp_iv=31 defence_iv=31 speed_iv=31 aspect=mythical";
        } else if (r <= 86) {
            return "deoxys level=80 heart_core=green meteorite_forme=attack attack_iv=31 special_attack_iv=31 speed_iv=31 aspect=mythical";
        } else if (r <= 89) {
            return "deoxys level=80 heart_core=green meteorite_forme=defense hp_iv=31 defence_iv=31 speed_iv=31 aspect=mythical";
        } else if (r <= 92) {
            return "deoxys level=80 heart_core=green meteorite_forme=speed hp_iv=31 defence_iv=31 speed_iv=31 aspect=mythical";
        } else if (r <= 96) {
            // 93–96 is the only level 85 result, with all six IVs at 31.
            return "deoxys level=85 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=mythical";
        } else if (r == 97) {
            // The last four rolls are the only shiny results; they drop the aspect argument and
            // set every IV to 31.
            return "deoxys shiny level=80 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31";
        } else if (r == 98) {
            return "deoxys shiny level=80 meteorite_forme=attack hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31";
        } else if (r == 99) {
            return "deoxys shiny level=80 meteorite_forme=defense hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31";
        } else {
            return "deoxys shiny level=80 meteorite_forme=speed hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31";
        }
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // The same outline is returned for every state and position.
        return SHAPE;
    }
}
