/*
 * Mesprit altar block. It supplies the anchor block, activation item, name and 60-block check
 * radius that SummonAltar asks for. It also fills in the summon's effects on the player, a
 * weighted random spawn command string and a reward item drop. Each override returns a fixed value
 * or acts only on the level and positions passed in, and none of them keeps state on the block.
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
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MespritAltar extends SummonAltar {
    public static final MapCodec<MespritAltar> CODEC = simpleCodec(MespritAltar::new);
    /**
     * Hitbox in 1/16-block units: 12 pixels wide on x and z, centred by the 2-pixel inset on each
     * side, and 11.6 pixels tall from the floor of the block.
     */
    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 11.6, 14);

    public MespritAltar(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends SummonAltar> codec() {
        return CODEC;
    }
    @Override public Block getRequiredAnchorBlock() { return ModBlocks.SUMMON_ANCHOR; }
    @Override public Item getActivationItem() { return ModItems.MESPRIT_PLUME; }
    @Override public String getPokemonName() { return "mesprit"; }
    @Override public double getCheckRadius() { return 60.0; }
    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // Slowness lasts 40 ticks (2 seconds) at amplifier 10, which is effect level 11.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 10));
        // Particles are centred on the anchor block and raised 1.5 blocks above it. anchorPos is
        // read here without a null check, so this override needs a non-null anchor.
        world.sendParticles(ParticleTypes.HEART, anchorPos.getX() + 0.5, anchorPos.getY() + 1.5, anchorPos.getZ() + 0.5, 20, 0.5, 0.5, 0.5, 0.1);
        world.sendParticles(ParticleTypes.WITCH, anchorPos.getX() + 0.5, anchorPos.getY() + 1.5, anchorPos.getZ() + 0.5,100, 0.6, 0.6, 0.6, 0.05);
        world.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.MASTER, 2.0F, 0.8F);
        player.displayClientMessage(Component.translatable("message.lumymon.mesprit_summoned")
                .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD), false);
    }

    @Override
    protected String generatePokemonCommand() {
        Random random = new Random();
        // r is uniform over 1..100, so each threshold below is a cumulative percentage. The bands
        // are 30% for 1–30, 20% each for 31–50 and 51–70, 10% each for 71–80 and 81–90, 5% for
        // 91–95 and 3% for 96–98.
        int r = random.nextInt(100) + 1;
        if (r <= 30) return "mesprit level=70 aspect=legendary";
        if (r <= 50) return "mesprit level=70 defence_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 70) return "mesprit level=70 hp_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 80) return "mesprit level=70 defence_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 90) return "mesprit level=70 hp_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 95) return "mesprit level=70 hp_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
        if (r <= 98) return "mesprit level=75 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=modest aspect=legendary";
        // Only 99 and 100 reach the shiny results, 1% each. For example, r = 99 gives the level 75
        // timid shiny, while r = 100 falls through to the final return.
        if (r == 99) return "mesprit shiny level=75 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=timid";
        return "mesprit shiny level=70 hp_iv=31 defence_iv=31 special_attack_iv=31 speed_iv=31";
    }

    @Override
    protected void spawnRewardItem(Level world, BlockPos pos) {
        // The item entity is added only on the server, which then syncs it to clients.
        if (!world.isClientSide()) {
            // The drop spawns centred on x and z and 1.2 blocks above pos.
            ItemEntity itemEntity = new ItemEntity(world,pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5,new ItemStack(ModItems.EMOTION_JEWEL));
            itemEntity.setDeltaMovement(0, 0.1, 0);
            // The item gets an upward push of 0.1 per tick, and the 40-tick pickup delay keeps
            // anyone from collecting it for 2 seconds.
            itemEntity.setPickUpDelay(40);
            world.addFreshEntity(itemEntity);
        }
    }
    @Override public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) { return SHAPE; }
}
