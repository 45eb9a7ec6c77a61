// Stand-in for Minecraft's BlockPlaceContext: where a block item would place its block (the clicked
// block if it can be replaced, else the block against the clicked face).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placePos;
    protected boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getHitResult());
        BlockHitResult hit = context.getHitResult();
        replaceClicked = getLevel().getBlockState(hit.getBlockPos()).canBeReplaced(this);
        placePos = replaceClicked ? hit.getBlockPos() : hit.getBlockPos().relative(hit.getDirection());
    }

    @Override public BlockPos getClickedPos() { return placePos; }

    public boolean canPlace() { return replaceClicked || getLevel().getBlockState(placePos).canBeReplaced(this); }
}
