// Stand-in for Minecraft's BlockItem: the item that places a block.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() { return block; }

    /** Places the block (its state for placement; then the block's setPlacedBy) and takes one from the stack unless the player is in creative. */
    @Override public InteractionResult useOn(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        BlockState state = block.getStateForPlacement(place);
        if (state == null || !place.getLevel().getBlockState(place.getClickedPos()).isAir()) return InteractionResult.FAIL;
        place.getLevel().setBlock(place.getClickedPos(), state, 11);
        block.setPlacedBy(place.getLevel(), place.getClickedPos(), state, context.getPlayer(), context.getItemInHand());
        if (!context.getPlayer().isCreative()) context.getItemInHand().shrink(1);
        return InteractionResult.sidedSuccess(place.getLevel().isClientSide());
    }

    @Override public String getDescriptionId() { return block.getDescriptionId(); }
}
