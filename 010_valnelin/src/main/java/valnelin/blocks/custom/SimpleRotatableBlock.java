/*
 * A block whose only state is a horizontal facing, north by default. Placement sets it opposite to
 * the direction the placer looks, so its front faces them, for example north when they look south.
 * The codec builds instances from properties alone, so the facing lives only in the block state.
 */
package valnelin.blocks.custom;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * A plain block that only turns to face the player who places it.
 */
public class SimpleRotatableBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final MapCodec<SimpleRotatableBlock> CODEC = simpleCodec(SimpleRotatableBlock::new);

    public SimpleRotatableBlock(BlockBehaviour.Properties settings) {
        super(settings);
        // North is what a state taken from defaultBlockState carries, such as one set without a
        // placer.
        registerDefaultState(stateDefinition.any().setValue(FACING, net.minecraft.core.Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends SimpleRotatableBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING must be added here; otherwise the setValue calls in the constructor and in
        // placement would throw, because the property would not belong to this block's states.
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }
}
