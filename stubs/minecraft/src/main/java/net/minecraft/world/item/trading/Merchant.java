// Stand-in for Minecraft's Merchant: something a player trades with.
package net.minecraft.world.item.trading;

import net.minecraft.world.entity.player.Player;

public interface Merchant {
    MerchantOffers getOffers();

    void overrideOffers(MerchantOffers offers);

    /** A trade was done: counts a use of the offer. */
    void notifyTrade(MerchantOffer offer);

    Player getTradingPlayer();

    /** A merchant with no trader in the world (one made for a menu): its menu gives no payment back on close. */
    default boolean isClientSide() { return false; }
}
