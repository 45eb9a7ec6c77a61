/*
 * A rotatable block that sells one ModItems.COINTCG item per use, on the server side only.
 * useItemOn checks whether the cobbledollars mod is loaded and picks one of two paths. Without it,
 * openEmeraldTrade opens a villager-style trade menu whose single offer takes emeralds. With it,
 * tryToBuyCoin reads the player's balance and charges it through server commands, then hands out
 * the coin. Both the price in emeralds and the price in CobbleDollars come from ModConfig.
 */
package valnelin.blocks.custom;

import valnelin.ModConfig;
import valnelin.item.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ATMBlock extends SimpleRotatableBlock {

    public ATMBlock(BlockBehaviour.Properties settings) {
        super(settings);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level world, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {

        // The client returns SUCCESS without doing any work. Menus, balance checks and item grants
        // all happen in the server-side branch below.
        if (world.isClientSide) {
            return ItemInteractionResult.SUCCESS;
        }

        if (player instanceof ServerPlayer serverPlayer) {

            // Sin CobbleDollars se comercia con esmeraldas
            boolean estaCobbleDollars = net.neoforged.fml.ModList.get().isLoaded("cobbledollars");

            // The mod check runs on every use, so which path the player gets depends only on the
            // mods loaded at that moment.
            if (!estaCobbleDollars) {
                openEmeraldTrade(serverPlayer);
            } else {
                // The configured price is passed in, and every comparison and deduction in
                // tryToBuyCoin uses it.
                tryToBuyCoin(serverPlayer, ModConfig.cobbleDollarsCost);
            }
        }
        return ItemInteractionResult.SUCCESS;
    }

    private void openEmeraldTrade(ServerPlayer player) {
        // Creamos un comerciante temporal idéntico al Aldeano
        net.minecraft.world.entity.npc.ClientSideMerchant merchant = new net.minecraft.world.entity.npc.ClientSideMerchant(player);

        // Configuramos la oferta exacta
        net.minecraft.world.item.trading.MerchantOffers offers = new net.minecraft.world.item.trading.MerchantOffers();
        // The cost is a count of emeralds taken from config. For example, an emeraldCost of 5
        // means five emeralds go in the payment slot for one coin.
        net.minecraft.world.item.trading.ItemCost costo = new net.minecraft.world.item.trading.ItemCost(Items.EMERALD, ModConfig.emeraldCost);

        // Damos 1 moneda: 9999 usos, 1 de experiencia y un multiplicador de precio de 0.05F
        offers.add(new MerchantOffer(
                costo,
                java.util.Optional.empty(),
                new ItemStack(ModItems.COINTCG),
                9999, 1, 0.05f
        ));

        // The offer list is installed on the temporary merchant so that the MerchantMenu built
        // below reads the same offers that are sent to the client.
        merchant.overrideOffers(offers);

        // Abrimos el menú de comercio con el comerciante temporal. A client-side merchant's menu
        // gives no payment back on close, so what is left in the payment slots is returned here.
        player.openMenu(new net.minecraft.world.SimpleMenuProvider(
                (syncId, inves, p) -> new MerchantMenu(syncId, inves, merchant) {
                    @Override public void removed(Player closer) {
                        super.removed(closer);
                        // Slots 0 and 1 of a MerchantMenu are the two payment slots. Each one is
                        // emptied by removing its whole count, and the result goes back to the
                        // closer's inventory.
                        for (int i = 0; i < 2; i++) closer.getInventory().placeItemBackInInventory(getSlot(i).remove(getSlot(i).getItem().getCount()));
                    }
                },
                Component.literal("ATM")
        ));

        // Enviamos las ofertas al cliente de forma manual
        if (player.containerMenu instanceof MerchantMenu handler) {
            // This must run after openMenu, so that containerMenu is already the new menu and its
            // id matches. The arguments mean merchant level 1, 0 experience, no progress bar and
            // no restocking.
            player.sendMerchantOffers(handler.containerId, offers, 1, 0, false, false);
        }
    }

    private void tryToBuyCoin(ServerPlayer player, int price) {
        // If the player has no server, the method returns without a message or a purchase.
        MinecraftServer server = player.getServer();

        if (server != null) {
            try {
                // Consultamos el saldo a través del comando
                int saldoCapturado = server.getCommands().getDispatcher().execute(
                        String.format("cobbledollars query %s", player.getName().getString()),
                        server.createCommandSourceStack().withSuppressedOutput()
                );

                // The integer the query command returns is used as the balance. An exact match
                // still buys, because the comparison is >=.
                if (saldoCapturado >= price) {
                    // Tiene saldo suficiente: quitamos el dinero por comando

                    int resultadoFinal = server.getCommands().getDispatcher().execute(
                            String.format("cobbledollars remove %s %d", player.getName().getString(), price),
                            server.createCommandSourceStack().withSuppressedOutput()
                    );

                    // Si el comando devuelve un valor positivo, consideramos éxito
                    if (resultadoFinal > 0) {
                        ItemStack item = new ItemStack(ModItems.COINTCG);
                        // If the inventory can't take the stack, the coin is dropped at the player
                        // instead of being lost.
                        if (!player.getInventory().add(item)) {
                            player.drop(item, false);
                        }
                        // The sound is played into the level at the buyer's position, with a pitch
                        // of 0.8, as audible confirmation.
                        player.level().playSound(null, player.blockPosition(), net.minecraft.sounds.SoundEvents.EXPERIENCE_ORB_PICKUP, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 0.8f);
                        player.displayClientMessage(Component.translatable("message.valnelin.succesfullbuy", ModConfig.cobbleDollarsCost), false);
                    } else {
                        // Si no, el pago fue rechazado
                        player.displayClientMessage(Component.translatable("message.valnelin.pagodenegado"), false);
                    }
                } else {
                    // Si no tenía saldo suficiente
                    int faltante = price - saldoCapturado;
                    // The message carries the shortfall. For example, a price of 100 with a
                    // balance of 60 reports 40.
                    player.displayClientMessage(Component.translatable("message.valnelin.dineroinsuficiente", faltante), false);
                    player.playSound(net.minecraft.sounds.SoundEvents.VILLAGER_NO, 1.0f, 1.0f);
                }

            } catch (Exception e) {
                // Si falla algún comando de CobbleDollars
                player.displayClientMessage(Component.translatable("message.valnelin.falloconexioncobbledollar"), false);
            }
        }
    }
}
