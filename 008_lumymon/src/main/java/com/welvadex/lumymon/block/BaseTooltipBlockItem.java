/*
 * A block item that adds one translated line, keyed "tooltip.lumymon." plus its tooltipTable, to
 * its tooltip.
 */
package com.welvadex.lumymon.block;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;

/**
 * A BlockItem with one extra tooltip line, read from "tooltip.lumymon." plus tooltipTable.
 */
public class BaseTooltipBlockItem extends BlockItem {
    private final String tooltipTable;

    public BaseTooltipBlockItem(Block block, Item.Properties settings, String tooltipTable) {
        super(block, settings);
        this.tooltipTable = tooltipTable;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag options) {
        // Added before the superclass's lines, so this line comes ahead of anything the superclass
        // adds.
        tooltip.add(Component.translatable("tooltip.lumymon." + tooltipTable));
        super.appendHoverText(stack, context, tooltip, options);
    }
}
