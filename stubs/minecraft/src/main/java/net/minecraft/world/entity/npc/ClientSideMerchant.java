// Stand-in for Minecraft's ClientSideMerchant: a merchant with no entity behind it, holding offers.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class ClientSideMerchant implements Merchant {
    private final Player source;
    private MerchantOffers offers = new MerchantOffers();

    public ClientSideMerchant(Player source) { this.source = source; }

    @Override public MerchantOffers getOffers() { return offers; }

    @Override public void overrideOffers(MerchantOffers offers) { this.offers = offers; }

    @Override public void notifyTrade(MerchantOffer offer) { offer.increaseUses(); }

    @Override public Player getTradingPlayer() { return source; }

    @Override public boolean isClientSide() { return true; }
}
