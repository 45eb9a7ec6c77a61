/*
 * Sets up a Giratina summoning altar on SummonAltar. It names the anchor block, the red chain
 * activation item, the Pokémon name and an 80-block check radius. On summon, applyEffects looks
 * for this altar block within 10 blocks of the anchor and uses it as the centre for its area
 * effects. It then debuffs the summoner, confuses and nudges server players within 50 blocks,
 * removes black and red stained glass and dripstone blocks around that centre, and turns the altar
 * into air. generatePokemonCommand rolls a weighted spawn string, and spawnRewardItem drops a
 * broken red chain above the given position.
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
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class GiratinaAltar extends SummonAltar {
    /**
     * Shared codec built from the Properties constructor and returned by codec().
     */
    public static final MapCodec<GiratinaAltar> CODEC = simpleCodec(GiratinaAltar::new);
    /**
     * On the 16-pixel grid the outline is 12 pixels square, inset 2 on each side, and 11.6 pixels
     * tall.
     */
    private static final VoxelShape SHAPE = Block.box(2.0D, 0.0D, 2.0D, 14.0D, 11.6D, 14.0D);

    public GiratinaAltar(Properties settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends SummonAltar> codec() {
        return CODEC;
    }

    @Override
    public Block getRequiredAnchorBlock() { return ModBlocks.SUMMON_ANCHOR; }

    @Override
    public Item getActivationItem() { return ModItems.RED_CHAIN; }

    @Override
    public String getPokemonName() { return "giratina"; }

    @Override
    public double getCheckRadius() { return 80.0; }

    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // Find the actual Giratina Altar block to use as the destruction center
        BlockPos altarPos = null;
        // Scans the 21×21×21 cube around the anchor and keeps the first position holding this
        // block type; when several exist, iteration order decides which one is used.
        for (BlockPos current : BlockPos.betweenClosed(anchorPos.offset(-10, -10, -10), anchorPos.offset(10, 10, 10))) {
            if (world.getBlockState(current).is(this)) {
                // betweenClosed reuses one mutable position, so immutable() is needed to keep the
                // match once the loop advances.
                altarPos = current.immutable();
                break;
            }
        }
        // With no altar in range, the anchor becomes the centre and the altar removal step below
        // is skipped.
        BlockPos effectCenter = (altarPos != null) ? altarPos : anchorPos;

        // Player Debuffs
        player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 100, 3));
        // Durations are in ticks: together with the 5 seconds of Darkness IV above, the summoner
        // gets 4 seconds of Slowness at amplifier 10.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 80, 10));

        // Area Effects & Force Push
        world.getEntitiesOfClass(ServerPlayer.class,
                        new AABB(effectCenter).inflate(50.0),
                        p -> true)
                .forEach(p -> {
                    // Every server player whose box meets the 101-block cube around the centre,
                    // the summoner included when inside, gets 3 seconds of nausea at amplifier 1
                    // without particles.
                    p.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 60, 1, false, false));
                    p.playSound(SoundEvents.GENERIC_EXPLODE.value(), 0.5f, 0.5f);

                    // push adds to the current velocity, mostly upward (0.15) with a small drift
                    // toward +X and +Z; hurtMarked makes the server send the new velocity to the
                    // client.
                    p.push(0.02, 0.15, 0.02);
                    p.hurtMarked = true;
                });

        // The particles and the portal sound stay at the anchor even when the altar was found
        // somewhere else.
        double ax = anchorPos.getX() + 0.5;
        double ay = anchorPos.getY() + 1.5;
        double az = anchorPos.getZ() + 0.5;

        // Anchor particles
        world.sendParticles(ParticleTypes.REVERSE_PORTAL, ax, ay, az, 200, 1.0, 1.0, 1.0, 0.1);
        world.sendParticles(ParticleTypes.DRAGON_BREATH, ax, ay, az, 100, 0.5, 0.5, 0.5, 0.05);
        world.playSound(null, anchorPos, SoundEvents.END_PORTAL_SPAWN, SoundSource.MASTER, 1.0f, 0.5f);

        // Destroy the specific small structure in a 25-block radius
        destroyBlocksInRadius(world, effectCenter, 25);

        // Remove the altar itself
        if (altarPos != null) {
            // The altar is removed only after the surrounding structure, with flag 3 so that
            // neighbours and clients update.
            world.setBlock(altarPos, Blocks.AIR.defaultBlockState(), 3);

            // Visual feedback for the altar "crumbling"
            world.sendParticles(ParticleTypes.LARGE_SMOKE, altarPos.getX() + 0.5, altarPos.getY() + 0.5, altarPos.getZ() + 0.5, 50, 0.3, 0.3, 0.3, 0.05);
            world.playSound(null, altarPos, SoundEvents.GLASS_BREAK, SoundSource.BLOCKS, 1.5f, 0.2f);
        }

        player.displayClientMessage(Component.translatable("message.lumymon.giratina_summoned")
                .withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD), false);
    }

    private void destroyBlocksInRadius(ServerLevel world, BlockPos center, int radius) {
        // Although the parameter is called radius, the area is a cube: radius 25 covers 51 blocks
        // per side, 132,651 positions, all read during the one call.
        BlockPos min = center.offset(-radius, -radius, -radius);
        BlockPos max = center.offset(radius, radius, radius);

        for (BlockPos pos : BlockPos.betweenClosed(min, max)) {
            // Target the specific structure: Black/Red stained glass and Dripstone
            BlockState state = world.getBlockState(pos);
            if (state.is(Blocks.BLACK_STAINED_GLASS) ||
                    state.is(Blocks.RED_STAINED_GLASS) ||
                    state.is(Blocks.DRIPSTONE_BLOCK)) {

                // Flag 3 updates neighbours and sends the change to clients
                world.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);

                // Occasional "crumbling" dust particles
                if (world.random.nextFloat() > 0.95f) {
                    // nextFloat is in [0, 1), so about 5% of the removed blocks emit one smoke
                    // particle.
                    world.sendParticles(ParticleTypes.LARGE_SMOKE,
                            pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                            1, 0.1, 0.1, 0.1, 0.02);
                }
            }
        }
        // Loud structural destruction sound
        world.playSound(null, center, SoundEvents.WITHER_BREAK_BLOCK, SoundSource.BLOCKS, 2.0f, 0.5f);
    }

    @Override
    protected String generatePokemonCommand() {
        Random random = new Random();
        // r is uniform on 1–100 and the checks run from the top down, so the odds are the range
        // widths: 99–100 (shiny) 2%, 98 1%, 95–97 3%, 90–94 5%, 80–89, 70–79 and 60–69 10% each,
        // 40–59 and 20–39 20% each, and 1–19 19%.
        int r = random.nextInt(100) + 1;
        if (r >= 99) {
            // Only the shiny result omits the aspect argument.
            return "giratina shiny level=90 held_item=mega_showdown:griseous_core hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=adamant";
        } else if (r == 98) {
            return "giratina level=99 held_item=mega_showdown:griseous_core hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=modest aspect=legendary";
        } else if (r >= 95) {
            return "giratina level=90 held_item=mega_showdown:griseous_core hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=modest aspect=legendary";
        } else if (r >= 90) {
            return "giratina level=85 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31 nature=impish aspect=legendary";
        } else if (r >= 80) {
            return "giratina level=80 hp_iv=31 defence_iv=31 special_defence_iv=31 speed_iv=31 aspect=legendary";
        } else if (r >= 70) {
            return "giratina level=80 hp_iv=31 special_attack_iv=31 special_defence_iv=31 aspect=legendary";
        } else if (r >= 60) {
            return "giratina level=80 hp_iv=31 attack_iv=31 defence_iv=31 aspect=legendary";
        } else if (r >= 40) {
            return "giratina level=80 attack_iv=31 special_attack_iv=31 speed_iv=31 aspect=legendary";
        } else if (r >= 20) {
            return "giratina level=75 hp_iv=31 defence_iv=31 special_defence_iv=31 aspect=legendary";
        } else {
            return "giratina level=70 aspect=legendary";
        }
    }

    @Override
    protected void spawnRewardItem(Level world, BlockPos pos) {
        // Runs on the server only, so the client never creates a separate local copy of the item.
        if (!world.isClientSide()) {
            // The item is centred on the block and placed 1.2 blocks above its base.
            ItemEntity reward = new ItemEntity(world, pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5, new ItemStack(ModItems.BROKEN_RED_CHAIN));
            // A small upward pop with no sideways motion.
            reward.setDeltaMovement(0, 0.1, 0);
            // Pickup is blocked for 40 ticks, which is two seconds.
            reward.setPickUpDelay(40);
            world.addFreshEntity(reward);
        }
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // The same outline is returned for every state.
        return SHAPE;
    }
}
