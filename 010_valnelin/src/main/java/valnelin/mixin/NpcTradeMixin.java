/*
 * Turns any entity tagged tcg_trader into a shop that sells up to six loot-table bundles for one
 * coin each. It uses the same name-forcing and server-side main-hand click hooks as the collector.
 * The stock is rolled on the first open for each player, NPC and shop period, then held in a
 * static map for the rest of that period. Each offer's use count is stored in a scoreboard score
 * per slot; it is restored on open and saved on close, and the close also reports the time left
 * until the reset.
 */
package valnelin.mixin;

import valnelin.ModConfig;
import valnelin.item.ModItems;
import valnelin.util.ScoreUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.ClientSideMerchant;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class NpcTradeMixin {

    private static final ResourceKey<LootTable> LOOT_TABLE = ResourceKey.create(Registries.LOOT_TABLE,
        ResourceLocation.fromNamespaceAndPath("valnelin", "bundles/allbundles"));
    /**
     * Shared by every entity and held only in memory, keyed by player name, UUID prefix and period
     * number.
     */
    private static final java.util.Map<String, List<ItemStack>> DAILY_BUNDLES = new java.util.HashMap<>();

    /**
     * Restores the trader label after loading, on the server only.
     */
    @Inject(method = "load", at = @At("TAIL"))
    private void injectNameOnLoad(net.minecraft.nbt.CompoundTag nbt, CallbackInfo ci) {
        Entity entity = (Entity) (Object) this;
        if (!entity.level().isClientSide && entity.getTags().contains("tcg_trader")) {
            entity.setCustomName(net.minecraft.network.chat.Component.translatable("entity.valnelin.tcg_trader"));
            entity.setCustomNameVisible(true);
        }
    }

    @Inject(method = "getCustomName", at = @At("RETURN"), cancellable = true)
    private void injectCustomName(CallbackInfoReturnable<net.minecraft.network.chat.Component> cir) {
        Entity entity = (Entity) (Object) this;
        if (entity.getTags().contains("tcg_trader")) {
            cir.setReturnValue(net.minecraft.network.chat.Component.translatable("entity.valnelin.tcg_trader"));
        }
    }

    @Inject(method = "hasCustomName", at = @At("RETURN"), cancellable = true)
    private void injectHasCustomName(CallbackInfoReturnable<Boolean> cir) {
        Entity entity = (Entity) (Object) this;
        if (entity.getTags().contains("tcg_trader")) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "isCustomNameVisible", at = @At("RETURN"), cancellable = true)
    private void injectIsNameVisible(CallbackInfoReturnable<Boolean> cir) {
        Entity entity = (Entity) (Object) this;
        if (entity.getTags().contains("tcg_trader")) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Cancels the normal interaction only for main-hand, server-side clicks on traders; every
     * other case falls through.
     */
    @Inject(method = "interact", at = @At("HEAD"), cancellable = true)
    private void onInteract(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        Entity entity = (Entity) (Object) this;
        if (entity.getTags().isEmpty()) return;

        if (!player.level().isClientSide && hand == InteractionHand.MAIN_HAND) {
            if (entity.getTags().contains("tcg_trader") && player instanceof ServerPlayer serverPlayer) {
                this.openTraderGui(serverPlayer, entity);
                cir.setReturnValue(InteractionResult.SUCCESS);
            }
        }
    }

    private void openTraderGui(ServerPlayer player, Entity npc) {
        Level world = player.level();
        // The period length comes from configuration. For example, with 24000 ticks, tick 50000
        // falls in period 2.
        long diaActual = world.getGameTime() / ModConfig.shopResetTicks;
        String tradeKey = player.getGameProfile().getName() + "_" + npc.getUUID().toString().substring(0, 8) + "_" + diaActual;
        
        ClientSideMerchant merchant = new ClientSideMerchant(player);
        MerchantOffers offers = merchant.getOffers();
        // Drops entries from every other period before the lookup, so the map holds only
        // current-period stock for all players.
        DAILY_BUNDLES.keySet().removeIf(k -> !k.endsWith("_" + diaActual));
        // Loot is rolled only on the first open of the period; later opens reuse the same stacks
        // in the same order.
        List<ItemStack> bundles = DAILY_BUNDLES.computeIfAbsent(tradeKey, k -> generateBundles(world, npc));

        int slot = 0;
        for (ItemStack stack : bundles) {
            // The loot stack's count becomes the offer's stock, with a minimum of 1, and each
            // purchase gives one item. A stack of 3 sells three times.
            int stockMaximo = Math.max(1, stack.getCount());
            ItemStack itemARecibir = stack.copy();
            itemARecibir.setCount(1);
            
            // The price is one coin, uses start at 0 and the price multiplier is 0.05.
            MerchantOffer offer = new MerchantOffer(new ItemCost(ModItems.COINTCG, 1), Optional.empty(), itemARecibir, 0, stockMaximo, 0, 0.05f, 0);

            // Replays the uses saved at the last close. This relies on slot i naming the same
            // bundle each time, which holds while the cached list is reused.
            int usesYaGastados = ScoreUtils.getScore(player.getServer(), tradeKey + "_" + slot, "tcg_bundle_usos");
            for (int u = 0; u < usesYaGastados; u++) {
                offer.increaseUses();
            }
            offers.add(offer);
            slot++;
        }

        player.openMenu(new SimpleMenuProvider(
                (syncId, inv, menuPlayer) -> new MerchantMenu(syncId, inv, merchant) {
                    @Override
                    public ItemStack quickMoveStack(Player player, int slot) {
                        return ItemStack.EMPTY;
                    }

                    @Override
                    public void removed(Player player) {
                        super.removed(player);
                        if (!player.level().isClientSide) {
                            // A client-side merchant's menu gives no payment back on close, so
                            // what is left in the payment slots is returned here.
                            for (int i = 0; i < 2; i++) player.getInventory().placeItemBackInInventory(getSlot(i).remove(getSlot(i).getItem().getCount()));
                            net.minecraft.server.MinecraftServer server = player.getServer();
                            if (server != null) {
                                // Writes each slot's total uses so far over the stored value; this
                                // is the value read back on the next open.
                                for (int i = 0; i < offers.size(); i++) {
                                    ScoreUtils.setScore(server, tradeKey + "_" + i, "tcg_bundle_usos", offers.get(i).getUses());
                                }
                                if (player instanceof ServerPlayer serverPlayer) serverPlayer.containerMenu.sendAllDataToRemote();
                                long tiempo = player.level().getGameTime();
                                // Computes the ticks until the next period boundary. With a
                                // 24000-tick period at tick 50000, 22000 ticks remain, which is
                                // 1100 seconds, shown as 18 minutes and 20 seconds.
                                long restante = ModConfig.shopResetTicks - (tiempo % ModConfig.shopResetTicks);
                                long segundosTotal = restante / 20;
                                long minutos = segundosTotal / 60;
                                long segundosRestantes = segundosTotal % 60;
                                player.displayClientMessage(net.minecraft.network.chat.Component.translatable("message.valnelin.reset_time", minutos, segundosRestantes).withStyle(net.minecraft.ChatFormatting.YELLOW), false);
                            }
                        }
                    }
                },
                net.minecraft.network.chat.Component.translatable("entity.valnelin.tcg_trader")));

        player.sendMerchantOffers(player.containerMenu.containerId, offers, 1, 0, false, false);
        player.containerMenu.sendAllDataToRemote();
    }

    /**
     * Rolls the bundle loot table once with chest parameters at the NPC, shuffles the drops and
     * keeps copies of at most the first six. Fewer drops give fewer offers. The level cast assumes
     * the method is called on the server.
     */
    private List<ItemStack> generateBundles(Level world, Entity npc) {
        LootTable table = world.getServer().reloadableRegistries().getLootTable(LOOT_TABLE);
        LootParams context = new LootParams.Builder((ServerLevel) (Object) world)
                .withParameter(LootContextParams.ORIGIN, npc.position())
                .withParameter(LootContextParams.THIS_ENTITY, npc).create(LootContextParamSets.CHEST);
        List<ItemStack> loot = table.getRandomItems(context);
        Collections.shuffle(loot);
        
        List<ItemStack> result = new ArrayList<>();
        int limit = Math.min(loot.size(), 6);
        for (int i = 0; i < limit; i++) {
            result.add(loot.get(i).copy());
        }
        return result;
    }
}
