/*
 * An item that only works in NightmareManager's nightmare dimension. On the server, use there
 * calls wakeUpPlayer. In other dimensions it returns pass, so the use falls through, and the stack
 * is never consumed.
 */
package com.welvadex.lumymon.item.custom;

import com.welvadex.lumymon.util.NightmareManager;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Wakes its user from the nightmare at once. Elsewhere it does nothing.
 */
public class LunarWing extends Item {

    public LunarWing(Properties settings) {
        super(settings);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level world, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);
        // The dimension check runs on both sides, so client and server agree on pass or success.
        if (!world.dimension().equals(NightmareManager.NIGHTMARE_DIMENSION)) {
            return InteractionResultHolder.pass(stack);
        }
        // On the client the user is not a ServerPlayer, so only success is returned there.
        if (user instanceof ServerPlayer serverPlayer) {
            NightmareManager.wakeUpPlayer(serverPlayer);
        }
        return InteractionResultHolder.success(stack);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag options) {
        tooltip.add(Component.translatable("tooltip.lumymon.lunar_wing"));
        super.appendHoverText(stack, context, tooltip, options);
    }
}
