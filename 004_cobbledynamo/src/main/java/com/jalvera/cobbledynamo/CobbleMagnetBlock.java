/*
 * Ties the shared Pokémon-holding machine block to the magnet's block entity. Each override
 * forwards the parent's server tick, accepted right-click and real removal to the matching
 * CobbleMagnetBlockEntity method, so the block keeps no state beyond LIT.
 */
package com.jalvera.cobbledynamo;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds a Magnemite-line Pokémon and pulls dropped items into its buffer; lit while it pulls.
 */
public class CobbleMagnetBlock extends PokemonMachineBlock<CobbleMagnetBlockEntity> {

    public CobbleMagnetBlock(BlockBehaviour.Properties properties) {
        // The entity class lets the parent check and cast whatever block entity sits at the
        // position before it calls these hooks.
        super(properties, CobbleMagnetBlockEntity.class);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return simpleCodec(CobbleMagnetBlock::new);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CobbleMagnetBlockEntity(pos, state);
    }

    @Override
    protected BlockEntityType<CobbleMagnetBlockEntity> entityType() {
        // This must be the registered type the magnet's entity is created with, or the parent
        // hands out no ticker for it.
        return CobbleDynamo.MAGNET_BE.get();
    }

    @Override
    protected void serverTick(Level level, BlockPos pos, BlockState state, CobbleMagnetBlockEntity be) {
        CobbleMagnetBlockEntity.serverTick(level, pos, state, be);
    }

    @Override
    protected void interact(CobbleMagnetBlockEntity be, ServerPlayer player) {
        be.interact(player);
    }

    @Override
    protected void onBlockRemoved(CobbleMagnetBlockEntity be) {
        be.onBlockRemoved();
    }
}
