// Stand-in for Minecraft's BlockPlaceContext: placing a block from a use: it goes into the clicked
// block when that is air, else against the clicked face.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(UseOnContext context) { super(context.getPlayer(), context.getHand(), context.getHitResult()); }

    @Override public BlockPos getClickedPos() {
        BlockPos clicked = super.getClickedPos();
        return getLevel().getBlockState(clicked).canBeReplaced(this) ? clicked : clicked.relative(getClickedFace());
    }
}
