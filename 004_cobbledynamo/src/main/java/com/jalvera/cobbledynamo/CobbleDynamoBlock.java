/*
 * Ties the shared Pokémon-holding machine block to the dynamo's block entity. The parent block
 * decides when to tick on the server, when a right-click counts and when a removal is real. Each
 * override here forwards that event to the matching CobbleDynamoBlockEntity method.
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
 * Holds a Pokémon and turns it into FE; lit while it holds one.
 */
public class CobbleDynamoBlock extends PokemonMachineBlock<CobbleDynamoBlockEntity> {

    public CobbleDynamoBlock(BlockBehaviour.Properties properties) {
        super(properties, CobbleDynamoBlockEntity.class);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        // The codec rebuilds the block from its properties only, so the constructor must need
        // nothing else.
        return simpleCodec(CobbleDynamoBlock::new);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CobbleDynamoBlockEntity(pos, state);
    }

    @Override
    protected BlockEntityType<CobbleDynamoBlockEntity> entityType() {
        // The parent hands out its server ticker only when the requested type is this exact
        // instance, so returning any other type would leave the dynamo unticked.
        return CobbleDynamo.DYNAMO_BE.get();
    }

    @Override
    protected void serverTick(Level level, BlockPos pos, BlockState state, CobbleDynamoBlockEntity be) {
        CobbleDynamoBlockEntity.serverTick(level, pos, state, be);
    }

    @Override
    protected void interact(CobbleDynamoBlockEntity be, ServerPlayer player) {
        be.interact(player);
    }

    @Override
    protected void onBlockRemoved(CobbleDynamoBlockEntity be) {
        be.onBlockRemoved();
    }
}
