/*
 * Shares one server-side summon flow among altar subclasses, which supply only the activation
 * item, anchor block, species, radius, effects and spawn spec. useItemOn checks permission, then
 * the wild-species search, then the anchor scan. It then fixes the spawn command and hands it to
 * SummonScheduler, which later runs it from a silent level-4 command source and calls
 * spawnRewardItem. The static helpers give subclasses a 1–100 roll, particle bursts, a coloured
 * chat notice and a reward drop.
 */
package com.welvadex.lumymon.block.custom;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.welvadex.lumymon.util.ModPermissions;
import com.welvadex.lumymon.util.SummonScheduler;
import com.mojang.serialization.MapCodec;

import java.util.Locale;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * An altar used with its activation item, with its anchor block within the check radius and no
 * wild Pokémon of its species there, consumes the item, plays its effects and, SPAWN_DELAY ticks
 * later, spawns the rolled Pokémon one block above the anchor and drops its reward.
 */
public abstract class SummonAltar extends Block {
    /**
     * All six IVs at 31, the maximum, joined into one spec fragment.
     */
    protected static final String PERFECT_IVS = "hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 special_defence_iv=31 speed_iv=31";
    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 11.6, 14);
    private static final int SPAWN_DELAY = 40;

    public SummonAltar(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected abstract MapCodec<? extends SummonAltar> codec();
    public abstract Block getRequiredAnchorBlock();
    public abstract Item getActivationItem();
    public abstract String getPokemonName();
    public abstract double getCheckRadius();
    protected abstract void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos);
    /** Returns the spawn spec, "species level=… …". */
    protected abstract String generatePokemonCommand();
    /**
     * This does nothing unless a subclass overrides it; it runs inside the delayed task with the
     * altar's position, not the anchor's.
     */
    protected void spawnRewardItem(Level world, BlockPos pos) {}

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        if (!stack.is(getActivationItem())) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // Off the server, or for a player that is not a ServerPlayer, the use only reports
        // SUCCESS.
        if (!(world instanceof ServerLevel level) || !(player instanceof ServerPlayer serverPlayer)) {
            return ItemInteractionResult.SUCCESS;
        }
        BlockPos anchor;
        // Short-circuit order puts the costly block scan last, so it runs only for a permitted
        // user with no wild match nearby. anchor is assigned only when that scan runs.
        if (!ModPermissions.hasPermission(serverPlayer, ModPermissions.USE_ALTAR, true)
                || isPokemonNearby(level, pos) || (anchor = findAnchor(level, pos)) == null) {
            return ItemInteractionResult.FAIL;
        }
        stack.shrink(1);
        applyEffects(serverPlayer, level, anchor);
        // The spec is rolled and formatted now, so it and the position are fixed at use time; an
        // anchor at 10, 64, -5 spawns at 10 65 -5.
        String cmd = String.format("pokespawnat %d %d %d %s",
                anchor.getX(), anchor.getY() + 1, anchor.getZ(), generatePokemonCommand());
        SummonScheduler.scheduleTask(() -> {
            MinecraftServer server = level.getServer();
            // Permission 4 lets the command run regardless of the user's rights, and suppressed
            // output keeps its feedback out of chat. withLevel runs it in the altar's dimension.
            server.getCommands().performPrefixedCommand(
                    server.createCommandSourceStack().withPermission(4).withSuppressedOutput().withLevel(level), cmd);
            spawnRewardItem(level, pos);
        }, SPAWN_DELAY);
        return ItemInteractionResult.SUCCESS;
    }

    private BlockPos findAnchor(ServerLevel world, BlockPos pos) {
        // The cast truncates, and the scan covers a cube of side 2r+1: radius 60 means 121³, about
        // 1.77 million positions.
        int r = (int) getCheckRadius();
        for (BlockPos b : BlockPos.betweenClosed(pos.offset(-r, -r, -r), pos.offset(r, r, r))) {
            // betweenClosed reuses one mutable position, so a match is copied with immutable
            // before it leaves the loop; the first match in iteration order wins.
            if (world.getBlockState(b).is(getRequiredAnchorBlock())) return b.immutable();
        }
        return null;
    }

    private boolean isPokemonNearby(ServerLevel world, BlockPos pos) {
        String name = bare(getPokemonName());
        // The box is the altar's block grown by the radius on every side; player-owned Pokémon of
        // the species do not block a summon.
        return !world.getEntitiesOfClass(PokemonEntity.class, new AABB(pos).inflate(getCheckRadius()), entity ->
                bare(entity.getPokemon().getSpecies().getName()).equals(name)
                && !entity.getPokemon().isPlayerOwned()).isEmpty();
    }

    /** "Ho-Oh" and "hooh" name the same species. */
    private static String bare(String name) {
        // This lowercases with the root locale and strips all but a–z and 0–9, so "Mr. Mime"
        // becomes "mrmime".
        return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
    }

    protected static int roll() {
        // nextInt(100) gives 0–99, so the result is 1–100 inclusive.
        return new Random().nextInt(100) + 1;
    }

    protected static void burst(ServerLevel world, BlockPos at, ParticleOptions type, int count, double spread, double speed) {
        world.sendParticles(type, at.getX() + 0.5, at.getY() + 1.5, at.getZ() + 0.5, count, spread, spread, spread, speed);
    }

    protected void announce(ServerPlayer player, ChatFormatting color) {
        player.displayClientMessage(Component.translatable("message.lumymon." + getPokemonName() + "_summoned")
                .withStyle(color, ChatFormatting.BOLD), false);
    }

    protected static void dropReward(Level world, BlockPos pos, Item item) {
        // The reward spawns 1.2 above the given block with a small upward push; the 40-tick pickup
        // delay keeps it from being grabbed at once.
        ItemEntity reward = new ItemEntity(world, pos.getX() + 0.5, pos.getY() + 1.2, pos.getZ() + 0.5, new ItemStack(item));
        reward.setDeltaMovement(0, 0.1, 0);
        reward.setPickUpDelay(40);
        world.addFreshEntity(reward);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }
}
