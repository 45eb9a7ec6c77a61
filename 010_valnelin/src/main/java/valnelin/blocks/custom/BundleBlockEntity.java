/*
 * A block entity for the bundle block, registered under BUNDLE_BLOCK_ENTITY. It stores no data
 * beyond its position and state.
 */
package valnelin.blocks.custom;

import valnelin.registros.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BundleBlockEntity extends BlockEntity {
    public BundleBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.BUNDLE_BLOCK_ENTITY, pos, state);
    }
}
