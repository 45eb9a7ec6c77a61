/*
 * Defines a block that draws nothing and has an empty outline shape. A codec carries only its
 * properties.
 */
package com.welvadex.lumymon.block.custom;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Invisible, untargetable block: nothing is drawn and it has no outline (collision is already
 * off through its properties).
 */
public class GhostBarrierBlock extends Block {
    /**
     * simpleCodec serialises just the Properties, mirroring the one-argument constructor.
     */
    public static final MapCodec<GhostBarrierBlock> CODEC = simpleCodec(GhostBarrierBlock::new);

    public GhostBarrierBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // INVISIBLE skips the block's model entirely, so no texture or geometry is rendered even
        // though the block occupies the cell.
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        // With an empty outline shape the crosshair cannot select the block, so it shows no
        // highlight and cannot be aimed at to break or use.
        return Shapes.empty();
    }
}
