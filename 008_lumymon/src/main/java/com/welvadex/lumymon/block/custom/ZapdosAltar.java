/*
 * Supplies a Zapdos summoning altar to the SummonAltar base: the anchor block, the thunder feather
 * that activates it, a radius value, an arrival effect and a weighted spawn string. applyEffects
 * lifts the player 48 blocks, applies three effects, plays four loud sounds and bursts particles.
 * generatePokemonCommand rolls 1 to 100 and maps the roll to one of nine spawn argument strings.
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

public class ZapdosAltar extends SummonAltar {
    /**
     * Built from the constructor that takes only Properties; codec() hands back this same
     * instance.
     */
    public static final MapCodec<ZapdosAltar> CODEC = simpleCodec(ZapdosAltar::new);
    /**
     * Block.box uses sixteenth-of-a-block units, so the outline is 12 wide and deep, inset 2 per
     * side, and 11.6 tall.
     */
    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 11.6, 14);

    public ZapdosAltar(BlockBehaviour.Properties settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends SummonAltar> codec() {
        return CODEC;
    }

    @Override
    public Block getRequiredAnchorBlock() {
        return ModBlocks.SUMMON_ANCHOR;
    }

    @Override
    public Item getActivationItem() {
        return ModItems.THUNDER_FEATHER;
    }

    @Override
    public String getPokemonName() {
        return "zapdos";
    }

    @Override
    public double getCheckRadius() {
        return 60.0;
    }

    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // Moves the player 48 blocks straight up in the same world, keeping x, z, yaw and pitch;
        // the fallback particle center and the sound position are both read after this, so they
        // use the raised spot.
        player.teleportTo(world, player.getX(), player.getY() + 48, player.getZ(),
                player.getYRot(), player.getXRot());

        // Particle center: the anchor if present, otherwise 2 blocks in front of the player
        BlockPos targetPos = anchorPos != null ? anchorPos : player.blockPosition().relative(player.getDirection(), 2);

        // Durations are in ticks at 20 per second: darkness at amplifier 2 lasts 4 s, and slowness
        // at amplifier 10 for 3 s nearly freezes the player.
        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 2));
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 60, 10));
        // Slow falling for 30 s lets the player drift down from the lift, since the effect cancels
        // fall damage.
        player.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 600, 0));

        BlockPos playerPos = player.blockPosition();
        // A null player excludes no listener, so the lifted player hears these too; volume 10
        // widens how far they carry.
        world.playSound(null, playerPos, SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.MASTER, 10.0F, 0.8F);
        world.playSound(null, playerPos, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.MASTER, 10.0F, 0.8F);
        world.playSound(null, playerPos, SoundEvents.ENDER_DRAGON_FLAP, SoundSource.MASTER, 10.0F, 0.8F);
        world.playSound(null, playerPos, SoundEvents.ENDER_DRAGON_GROWL, SoundSource.MASTER, 10.0F, 0.8F);

        // Elaborate particle effects
        world.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                targetPos.getX() + 0.5, targetPos.getY() + 2, targetPos.getZ() + 0.5,
                900, 5.0, 5.0, 5.0, 0.1);
        // Both bursts share a center in the middle of the target block and 2 blocks up, spread 5
        // blocks per axis; sparks use 900 particles at speed 0.1, glow 2000 at 0.02.
        world.sendParticles(ParticleTypes.GLOW,
                targetPos.getX() + 0.5, targetPos.getY() + 2, targetPos.getZ() + 0.5,
                2000, 5.0, 5.0, 5.0, 0.02);
        // The false flag sends the bold yellow translated text to chat rather than the action bar.
        player.displayClientMessage(
                Component.translatable("message.lumymon.zapdos_summoned")
                        .withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD), false);
    }

    @Override
    protected String generatePokemonCommand() {
        Random random = new Random();
        // nextInt(100) gives 0 to 99, shifted to 1 to 100 so the thresholds below read as
        // cumulative percentages.
        int r = random.nextInt(100) + 1; // 1-100

        // Bounds are tested in rising order, so each band's width is its chance: a roll of 93
        // fails 20, 40, 60, 80 and 90, then matches 95 and returns the four-IV level 55 string.
        if (r <= 20) { // Common 20%: level 50, random IVs
            return "zapdos level=50 aspect=legendary";
        } else if (r <= 40) { // Common 20%: 31 IVs in SpA, SpD, Spe
            return "zapdos level=55 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
        } else if (r <= 60) { // Common 20%: 31 IVs in Def, SpA, Spe
            return "zapdos level=55 defence_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
        } else if (r <= 80) { // Common 20%: 31 IVs in HP, Def, SpD
            return "zapdos level=55 hp_iv=31 defence_iv=31 special_defence_iv=31 aspect=legendary";
        } else if (r <= 90) { // Uncommon 10%: 31 IVs in HP, SpA, Spe
            return "zapdos level=55 hp_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
        } else if (r <= 95) { // Uncommon 5%: 31 IVs in HP, SpA, Def, Spe
            return "zapdos level=55 hp_iv=31 special_attack_iv=31 defence_iv=31 speed_iv=31 aspect=legendary";
        } else if (r <= 98) { // Rare 3%: All 6 perfect IVs
            return "zapdos level=60 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid aspect=legendary";
        } else if (r == 99) { // Very Rare 1%: Perfect IVs, shiny
            // Only the single roll 99 lands here; the else below takes just 100.
            return "zapdos shiny level=60 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid";
        } else { // Very Rare 1%: Shiny, 31 IVs in HP, SpA, Def, Spe
            return "zapdos shiny level=50 hp_iv=31 special_attack_iv=31 defence_iv=31 speed_iv=31";
        }
    }

    @Override
    public VoxelShape getShape(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        return SHAPE;
    }
}
