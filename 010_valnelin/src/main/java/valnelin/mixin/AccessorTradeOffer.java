/*
 * Gives a setter for a merchant offer's first cost item, so a built trade's price can be swapped
 * afterwards.
 */
package valnelin.mixin;

import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(MerchantOffer.class)
public interface AccessorTradeOffer {
    @Accessor("baseCostA")
    void setFirstBuyItem(ItemCost item);
}
