/*
 * A block with an attached block entity that faces one of four horizontal directions. It uses a
 * small, half-height hitbox that follows its facing. Placement is refused where a living villager
 * occupies the clicked block, and it turns its front toward the player who places it.
 */
package valnelin.blocks.custom;

import com.mojang.serialization.MapCodec;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class BundleBlock extends BaseEntityBlock {
    public static final net.minecraft.world.level.block.state.properties.DirectionProperty FACING =
            net.minecraft.world.level.block.state.properties.BlockStateProperties.HORIZONTAL_FACING;
    /**
     * The codec rebuilds the block from its properties through the single-argument constructor.
     */
    public static final MapCodec<BundleBlock> CODEC = simpleCodec(BundleBlock::new);

    // Hitbox Norte
    private static final VoxelShape SHAPE_N = Block.box(5, 0, 6, 10, 8, 10);
    // Hitbox Sur
    private static final VoxelShape SHAPE_S = Block.box(6, 0, 6, 11, 8, 10);
    // Hitbox Este
    private static final VoxelShape SHAPE_E = Block.box(6, 0, 5, 10, 8, 10);
    // Hitbox Oeste
    private static final VoxelShape SHAPE_W = Block.box(6, 0, 6, 10, 8, 11);

    public BundleBlock(BlockBehaviour.Properties settings) {
        super(settings);
        registerDefaultState(stateDefinition.any().setValue(FACING, net.minecraft.core.Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BundleBlock> codec() {
        return CODEC;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // MODEL makes the block's JSON model render, instead of the INVISIBLE shape that
        // BaseEntityBlock uses.
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new BundleBlockEntity(pos, state);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public VoxelShape getShape(BlockState state, net.minecraft.world.level.BlockGetter level, BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext collisionContext) {
        Direction direction = state.getValue(FACING);
        // FACING only holds horizontal values, so default covers just NORTH.
        return switch (direction) {
            case SOUTH -> SHAPE_S;
            case WEST -> SHAPE_W;
            case EAST -> SHAPE_E;
            default -> SHAPE_N;
        };
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        Level world = ctx.getLevel();

        // Sin mundo no se puede colocar
        if (world == null) return null;

        BlockPos pos = ctx.getClickedPos();
        // This box is the full unit cube of the clicked position, so a villager only partly inside
        // it still blocks placement.
        net.minecraft.world.phys.AABB area = new net.minecraft.world.phys.AABB(pos);

        try {
            // No se coloca si hay un aldeano vivo en esa posición
            List<Villager> villagers = world.getEntitiesOfClass(Villager.class, area, entity -> entity.isAlive());

            if (!villagers.isEmpty()) {
                return null;
            }
        } catch (Exception e) {
            // Ante cualquier error devolvemos null y no se coloca el bloque
            return null;
        }

        // The front faces the placer. For example, a player looking north places the block with
        // FACING south.
        return this.defaultBlockState().setValue(FACING, ctx.getHorizontalDirection().getOpposite());
    }
}
