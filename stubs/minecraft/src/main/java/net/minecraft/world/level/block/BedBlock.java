// Stand-in for Minecraft's BedBlock: a bed facing a way; using it puts the player to sleep (the
// stand-in ignores the time of day); finds where a sleeper stands up.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.CollisionGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class BedBlock extends Block {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public BedBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override protected MapCodec<? extends BedBlock> codec() { return simpleCodec(BedBlock::new); }

    @Override protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACING); }

    @Override public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection());
    }

    @Override protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (level.isClientSide()) return InteractionResult.CONSUME;
        if (!player.isSleeping()) player.startSleeping(pos);
        return InteractionResult.SUCCESS;
    }

    /** The way the bed at pos faces, or null when there is no bed. */
    public static Direction getBedOrientation(BlockGetter level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.getBlock() instanceof BedBlock ? state.getValue(FACING) : null;
    }

    /** A free spot beside the bed (two blocks of air over a non-air block), tried side first. */
    public static Optional<Vec3> findStandUpPosition(EntityType<?> type, CollisionGetter level, BlockPos pos, Direction facing, float yaw) {
        for (Direction d : new Direction[] {facing.getClockWise(), facing.getClockWise().getOpposite(), facing.getOpposite(), facing}) {
            BlockPos spot = pos.relative(d);
            if (level.getBlockState(spot).isAir() && level.getBlockState(spot.above()).isAir() && !level.getBlockState(spot.below()).isAir()) {
                return Optional.of(Vec3.atBottomCenterOf(spot));
            }
        }
        return Optional.empty();
    }
}
