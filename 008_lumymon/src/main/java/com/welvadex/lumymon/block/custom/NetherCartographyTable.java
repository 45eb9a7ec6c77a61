/*
 * Nether-only map trader block. The constructor passes the base class a lazily read block entity
 * type and a one-entry dimension list. Using the block with an empty hand forwards the interaction
 * to the block entity on the server.
 */
package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.block.entity.ModBlockEntities;
import com.welvadex.lumymon.block.entity.custom.MapTraderEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Map trader block limited to the Nether. Using it hands the interaction to its block entity.
 */
public class NetherCartographyTable extends MapTraderBase {

    public static final String NETHER_DIMENSION_ID = "minecraft:the_nether";

    public NetherCartographyTable(BlockBehaviour.Properties settings) {
        // The lambda puts off reading MAP_TRADER_ENTITY until the base class calls the supplier in
        // getTicker, instead of reading it at construction.
        super(
            settings,
            () -> ModBlockEntities.MAP_TRADER_ENTITY,
            List.of(NETHER_DIMENSION_ID)
        );
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos,
                                            Player player, BlockHitResult hit) {
        if (!world.isClientSide()) {
            if (world.getBlockEntity(pos) instanceof MapTraderEntity mte) {
                return mte.handlePlayerUse(world, player);
            }
        }
        // This line is reached on the client, and on the server when no map trader entity is at
        // pos; both cases still report SUCCESS.
        return InteractionResult.SUCCESS;
    }
}
