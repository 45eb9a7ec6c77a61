/*
 * Builds a two-block summoning shrine. The lower block is a SummonAltar with its own activation
 * item, species, effects and spawn roll, and it writes the separate top block into the cell above
 * once placed. Placement is refused unless that upper cell is free. Removing the lower block
 * clears the top only while the top is still there. The top block mirrors this by clearing the
 * lower one, so breaking either half removes both.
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class IlexShrine extends SummonAltar {
    public static final MapCodec<IlexShrine> CODEC = simpleCodec(IlexShrine::new);
    /** The lower half of the two-block shrine fills its cell to the top. */
    private static final VoxelShape SHAPE = Block.box(2, 0, 2, 14, 16, 14);

    /**
     * Only the properties pass to the base. The paired top block is looked up from ModBlocks when
     * needed, not stored.
     */
    public IlexShrine(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends SummonAltar> codec() { return CODEC; }
    @Override public Block getRequiredAnchorBlock() { return ModBlocks.SUMMON_ANCHOR; }
    @Override public Item getActivationItem() { return ModItems.GS_BALL; }
    @Override public String getPokemonName() { return "celebi"; }
    @Override public double getCheckRadius() { return 60.0; }

    @Override
    protected void applyEffects(ServerPlayer player, ServerLevel world, BlockPos anchorPos) {
        // Forty ticks of level-11 Slowness, two seconds, hold the player nearly still during the
        // effect.
        player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 10));
        // Null as the player sends the sounds to everyone nearby. Volume 4.0 reaches about 64
        // blocks, and pitches 1.6 and 1.0 keep them bright.
        world.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.MASTER, 4.0F, 1.6F);
        world.playSound(null, player.blockPosition(), SoundEvents.ALLAY_AMBIENT_WITH_ITEM, SoundSource.MASTER, 4.0F, 1.0F);
        burst(world, anchorPos, ParticleTypes.SPORE_BLOSSOM_AIR, 150, 1.5, 0.1);
        burst(world, anchorPos, ParticleTypes.END_ROD, 100, 1.0, 0.05);
        announce(player, ChatFormatting.GREEN);
    }

    @Override
    protected String generatePokemonCommand() {
        // The spawns use the mythical aspect and lower levels, 60 to 65. Tests are ascending, so a
        // roll of 80 fails 60, passes 80 and gets HP, Sp. Attack and Speed at 31. Above 99 is a
        // bare shiny level 60.
        int r = roll();
        if (r <= 35) return "celebi level=60 aspect=mythical";
        if (r <= 60) return "celebi level=60 hp_iv=31 defence_iv=31 special_defence_iv=31 aspect=mythical";
        if (r <= 80) return "celebi level=60 hp_iv=31 special_attack_iv=31 speed_iv=31 aspect=mythical";
        if (r <= 90) return "celebi level=60 hp_iv=31 defence_iv=31 special_attack_iv=31 speed_iv=31 aspect=mythical";
        if (r <= 97) return "celebi level=65 " + PERFECT_IVS + " nature=bold aspect=mythical";
        if (r <= 99) return "celebi shiny level=65 " + PERFECT_IVS + " nature=bold";
        return "celebi shiny level=60";
    }

    /** The top half needs a free block above. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // canBeReplaced accepts air and other replaceable blocks. Against stone above, the method
        // returns null, which makes the game cancel the placement and keep the item.
        return context.getLevel().getBlockState(context.getClickedPos().above()).canBeReplaced(context)
                ? super.getStateForPlacement(context) : null;
    }

    @Override
    public void setPlacedBy(Level world, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Flag 3 both updates neighbours and sends the change to clients. This runs after the
        // lower half is already in the world, so the top sits directly on it.
        world.setBlock(pos.above(), ModBlocks.ILEX_SHRINE_TOP.defaultBlockState(), 3);
    }

    @Override
    public void onRemove(BlockState state, Level world, BlockPos pos, BlockState newState, boolean moved) {
        // The same-block test skips removal when only this block's state changes. The
        // ILEX_SHRINE_TOP test keeps an unrelated block above from being erased.
        if (!state.is(newState.getBlock()) && world.getBlockState(pos.above()).is(ModBlocks.ILEX_SHRINE_TOP)) {
            world.setBlock(pos.above(), Blocks.AIR.defaultBlockState(), 3);
        }
        // The base removal logic still runs, after the partner half has been handled.
        super.onRemove(state, world, pos, newState, moved);
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // Block.box works in sixteenths, so this is a 12 by 16 by 12 pixel column centred in the
        // cell.
        return SHAPE;
    }
}
