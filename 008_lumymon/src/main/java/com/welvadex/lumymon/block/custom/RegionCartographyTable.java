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
 * Shared base of the Kanto, Johto, Hoenn and Sinnoh tables. Their regions' structures are all in
 * the overworld, so the overworld is the only entry passed to each trader entity.
 */
public abstract class RegionCartographyTable extends MapTraderBase {

    public static final String OVERWORLD_DIMENSION_ID = "minecraft:overworld";

    protected RegionCartographyTable(BlockBehaviour.Properties settings) {
        super(settings, () -> ModBlockEntities.MAP_TRADER_ENTITY, List.of(OVERWORLD_DIMENSION_ID));
    }

    @Override
    public InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos,
                                             Player player, BlockHitResult hit) {
        // Only the server delegates to the block entity. The client, or a server position with no
        // MapTraderEntity, just reports SUCCESS.
        if (!world.isClientSide() && world.getBlockEntity(pos) instanceof MapTraderEntity mapTrader) {
            return mapTrader.handlePlayerUse(world, player);
        }
        return InteractionResult.SUCCESS;
    }
}
