// Stand-in for Minecraft's MerchantMenu: the trading menu. Two payment slots (0, 1), the result
// slot (2), then the player's inventory (3-38). The result shows when the payment pays the chosen
// (or any) offer; taking it takes the payment and counts a use.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
    private final Merchant trader;
    private final SimpleContainer payment = new SimpleContainer(3);
    private MerchantOffer active;
    private int selectionHint = -1;

    public MerchantMenu(int containerId, Inventory inventory, Merchant trader) {
        super(MenuType.MERCHANT, containerId);
        this.trader = trader;
        payment.addListener(this::slotsChanged);
        addSlot(new Slot(payment, 0, 136, 37));
        addSlot(new Slot(payment, 1, 162, 37));
        addSlot(new Slot(payment, 2, 220, 37) {
            @Override public boolean mayPlace(ItemStack stack) { return false; }

            @Override public void onTake(Player player, ItemStack stack) {
                MerchantOffer offer = active;
                if (offer != null && offer.take(payment.getItem(0), payment.getItem(1))) trader.notifyTrade(offer);
                updateResult();
            }
        });
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, 9 + row * 9 + col, 108 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, 108 + col * 18, 142));
    }

    public MerchantOffers getOffers() { return trader.getOffers(); }

    /** Client: the offers the server sent. */
    public void setOffers(MerchantOffers offers) { trader.overrideOffers(offers); }

    /** The trade the player picked in the list. */
    public void setSelectionHint(int index) {
        selectionHint = index;
        updateResult();
    }

    @Override public void slotsChanged(Container container) {
        if (container == payment) updateResult();
        super.slotsChanged(container);
    }

    private boolean updating;

    private void updateResult() {
        if (updating) return;
        updating = true;
        active = null;
        ItemStack a = payment.getItem(0), b = payment.getItem(1);
        MerchantOffers offers = getOffers();
        if (selectionHint >= 0 && selectionHint < offers.size() && offers.get(selectionHint).satisfiedBy(a, b)) active = offers.get(selectionHint);
        for (int i = 0; active == null && i < offers.size(); i++) if (offers.get(i).satisfiedBy(a, b)) active = offers.get(i);
        payment.setItem(2, active == null || active.isOutOfStock() ? ItemStack.EMPTY : active.assemble());
        updating = false;
    }

    /**
     * Shift-click moves nothing in this stub, while Minecraft's merchant menu moves the stack
     * between the result, payment and inventory slots.
     */
    @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    @Override public boolean stillValid(Player player) { return trader.getTradingPlayer() == player; }

    /** Closing gives the payment back, except to a client-side merchant's menu. */
    @Override public void removed(Player player) {
        super.removed(player);
        if (trader.isClientSide()) return;
        for (int i = 0; i < 2; i++) {
            ItemStack left = payment.removeItemNoUpdate(i);
            if (!left.isEmpty() && !player.getInventory().add(left)) player.drop(left, false);
        }
    }
}
