/*
 * Turns any entity tagged tcg_collector into a card collector. Its name is forced to a translated
 * label that is always shown, and a main-hand click on the server opens a merchant screen of
 * one-card-for-one-card swaps in place of the normal interaction. The offers are rebuilt on each
 * open from item tags, using a random seeded by the NPC's UUID and the in-game day, so the same
 * day gives the same trades. Which offers are sold out is kept as a bit mask in a scoreboard score
 * keyed by player name, UUID prefix and day; it is read on open and written on close.
 */
package valnelin.mixin;

import valnelin.util.ScoreUtils;
import valnelin.util.TcgGlobalState;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.ClientSideMerchant;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class NpcCollectorMixin {

    // Variables para Rarezas
    private static final TagKey<Item> TAG_REQUISITO_COMMON = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("valnelin", "allcommons"));
    /**
     * Each rarity tag is what the collector asks for, and it is also what it offers unless the
     * active collection gives a narrower tag for that tier.
     */
    private static final TagKey<Item> TAG_REQUISITO_DOUBLE = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("valnelin", "alldoublerares"));
    private static final TagKey<Item> TAG_REQUISITO_ALT = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("valnelin", "allalternative"));
    private static final TagKey<Item> TAG_REQUISITO_ILU = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("valnelin", "allilustrationrare"));
    private static final TagKey<Item> TAG_REQUISITO_SPECIAL = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("valnelin", "allspecialilustrationrare"));
    /**
     * The last two tags are used only for the single final offer, and only one of them is chosen
     * on a given open.
     */
    private static final TagKey<Item> TAG_REQUISITO_HYPER = TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("valnelin", "allhyperrare"));

    /**
     * Sets the label again after loading from NBT, on the server only, so tagged entities saved
     * without a name still carry it.
     */
    @Inject(method = "load", at = @At("TAIL"))
    private void injectNameOnLoad(net.minecraft.nbt.CompoundTag nbt, CallbackInfo ci) {
        Entity entity = (Entity) (Object) this;
        if (!entity.level().isClientSide && entity.getTags().contains("tcg_collector")) {
            entity.setCustomName(net.minecraft.network.chat.Component.translatable("entity.valnelin.tcg_collector"));
            entity.setCustomNameVisible(true);
        }
    }

    /**
     * Together with the two hooks below, this overrides the return value, so the label stays in
     * place even when the stored name is cleared.
     */
    @Inject(method = "getCustomName", at = @At("RETURN"), cancellable = true)
    private void injectCustomName(CallbackInfoReturnable<net.minecraft.network.chat.Component> cir) {
        Entity entity = (Entity) (Object) this;
        if (entity.getTags().contains("tcg_collector")) {
            cir.setReturnValue(net.minecraft.network.chat.Component.translatable("entity.valnelin.tcg_collector"));
        }
    }

    @Inject(method = "hasCustomName", at = @At("RETURN"), cancellable = true)
    private void injectHasCustomName(CallbackInfoReturnable<Boolean> cir) {
        Entity entity = (Entity) (Object) this;
        if (entity.getTags().contains("tcg_collector")) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "isCustomNameVisible", at = @At("RETURN"), cancellable = true)
    private void injectIsNameVisible(CallbackInfoReturnable<Boolean> cir) {
        Entity entity = (Entity) (Object) this;
        if (entity.getTags().contains("tcg_collector")) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Runs before the entity's own interact, and setting SUCCESS cancels it. The empty-tags check
     * skips all later work for ordinary entities.
     */
    @Inject(method = "interact", at = @At("HEAD"), cancellable = true)
    private void onInteract(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        Entity entity = (Entity) (Object) this;
        if (entity.getTags().isEmpty()) return;

        // Off-hand and client-side calls fall through untouched, so each click opens the screen
        // once, on the server.
        if (!player.level().isClientSide && hand == InteractionHand.MAIN_HAND) {
            if (entity.getTags().contains("tcg_collector") && player instanceof ServerPlayer serverPlayer) {
                this.openCollectorTradeGui(serverPlayer, entity);
                cir.setReturnValue(InteractionResult.SUCCESS);
            }
        }
    }

    private void openCollectorTradeGui(ServerPlayer player, Entity npc) {
        // A day here is a fixed 24000 ticks of game time, so tick 50000 gives day 2.
        long diaActual = player.level().getGameTime() / 24000L;
        // Because the day is part of the key, the next day reads a fresh score and all offers
        // start available again.
        String tradeKey = player.getGameProfile().getName() + "_" + npc.getUUID().toString().substring(0, 8) + "_" + diaActual;
        net.minecraft.server.MinecraftServer server = player.getServer();
        int historialUsos = ScoreUtils.getScore(server, tradeKey, "tcg_usos");
        ClientSideMerchant merchant = new ClientSideMerchant(player);
        MerchantOffers offers = merchant.getOffers();
        // Seeding with the UUID's high bits plus the day makes every pick repeat for this NPC
        // within the day. Reopening the screen therefore rebuilds the same trades that the stored
        // bits refer to.
        java.util.Random random = new java.util.Random(npc.getUUID().getMostSignificantBits() + diaActual);

        // When no collection is active, each tier offers items from the same tag it asks for.
        String activeCol = TcgGlobalState.coleccionActiva;

        List<TagKey<Item>> tagsRequisitos = List.of(TAG_REQUISITO_COMMON, TAG_REQUISITO_DOUBLE, TAG_REQUISITO_ALT, TAG_REQUISITO_ILU);
        // Counts per tier: 4 common, 2 double rare, 1 alternative and 1 illustration, which fill
        // slots 0 to 7 in that order.
        int[] cantidadesFijas = {4, 2, 1, 1};
        int slotGlobal = 0;
        // Maps each offer's list index to its slot, because skipped tiers make the two differ.
        List<Integer> slotsOfertas = new ArrayList<>();

        for (int i = 0; i < tagsRequisitos.size(); i++) {
            List<Item> listaPide = this.getItemsFromTag(server, tagsRequisitos.get(i));
            // An empty tag still uses up its slots, so later offers keep their bit positions. For
            // example, with no commons the double rares take slots 4 and 5 and sit at list indices
            // 0 and 1.
            if (listaPide.isEmpty()) {
                slotGlobal += cantidadesFijas[i];
                continue;
            }
            List<Item> listaOfrece = listaPide;
            
            // The offered item comes from the collection's tag for this tier. It falls back to the
            // asked tag when the collection has no tag here or that tag resolves empty.
            if (activeCol != null) {
                TagKey<Item> tagOfreceEspecifico = null;
                switch(i) {
                    case 0 -> tagOfreceEspecifico = TcgGlobalState.COMMONS.get(activeCol);
                    case 1 -> tagOfreceEspecifico = TcgGlobalState.DOUBLE.get(activeCol);
                    case 2 -> tagOfreceEspecifico = TcgGlobalState.ALTERNATIVE.get(activeCol);
                    case 3 -> tagOfreceEspecifico = TcgGlobalState.ILUSTRATION.get(activeCol);
                }
                if (tagOfreceEspecifico != null) {
                    List<Item> listaEspecifica = this.getItemsFromTag(server, tagOfreceEspecifico);
                    if (!listaEspecifica.isEmpty()) listaOfrece = listaEspecifica;
                }
            }

            // Every offer draws from the shared random, so changing the order or number of draws
            // changes which trades a given day produces.
            for (int j = 0; j < cantidadesFijas[i]; j++) {
                this.addTradeFromLists(offers, listaPide, listaOfrece, random, historialUsos, slotGlobal);
                slotsOfertas.add(slotGlobal);
                slotGlobal++;
            }
        }

        // The chance is drawn after all tier offers, so it also repeats within the day. About 95
        // percent of draws ask for a special illustration rare and the rest for a hyper rare.
        float chance = random.nextFloat();
        boolean esSpecial = chance < 0.95f;
        TagKey<Item> tagFinalPide = esSpecial ? TAG_REQUISITO_SPECIAL : TAG_REQUISITO_HYPER;
        List<Item> listaFinalPide = this.getItemsFromTag(server, tagFinalPide);
        
        if (!listaFinalPide.isEmpty()) {
            List<Item> listaFinalOfrece = listaFinalPide;

            if (activeCol != null) {
                TagKey<Item> tagFinalEspecifico = esSpecial ? TcgGlobalState.SPECIAL.get(activeCol) : TcgGlobalState.HYPER.get(activeCol);
                if (tagFinalEspecifico != null) {
                    List<Item> listaEspecificaFinal = this.getItemsFromTag(server, tagFinalEspecifico);
                    if (!listaEspecificaFinal.isEmpty()) listaFinalOfrece = listaEspecificaFinal;
                }
            }

            // slotGlobal is always 8 here, since skipped tiers still add their counts, so the
            // final offer keeps bit 8.
            this.addTradeFromLists(offers, listaFinalPide, listaFinalOfrece, random, historialUsos, slotGlobal);
            slotsOfertas.add(slotGlobal);
        }

        player.openMenu(new SimpleMenuProvider(
                (syncId, inv, menuPlayer) -> new MerchantMenu(syncId, inv, merchant) {
                    @Override
                    public void removed(Player player) {
                        super.removed(player);
                        if (!player.level().isClientSide) {
                            // A client-side merchant's menu gives no payment back on close, so
                            // what is left in the payment slots is returned here.
                            for (int i = 0; i < 2; i++) player.getInventory().placeItemBackInInventory(getSlot(i).remove(getSlot(i).getItem().getCount()));
                            // Bit n is set when the offer in slot n is used up, e.g. slots 0 and 3
                            // sold out give 1 | 8 = 9.
                            int nuevoHistorial = 0;
                            // Each offer has a max of 1 use, so a single trade sells it out.
                            // Offers restored as sold out also match here, so their bits are
                            // written again and the advancement award is attempted for them too.
                            for (int k = 0; k < offers.size(); k++) {
                                if (offers.get(k).getUses() >= offers.get(k).getMaxUses()) {
                                    nuevoHistorial |= (1 << slotsOfertas.get(k));
                                    NpcCollectorMixin.this.grantTradeAdvancement((ServerPlayer) player);
                                }
                            }
                            // The score is replaced outright with the mask built from the current
                            // offers.
                            ScoreUtils.setScore(player.getServer(), tradeKey, "tcg_usos", nuevoHistorial);
                        }
                    }
                },
                net.minecraft.network.chat.Component.translatable("entity.valnelin.tcg_collector")));

        // Sent after openMenu because it needs the id of the menu that was just opened.
        player.sendMerchantOffers(player.containerMenu.containerId, offers, 1, 0, false, false);
        player.containerMenu.sendAllDataToRemote();
    }

    /**
     * Picks one asked item and one offered item, each taking one draw from random, and appends a
     * one-for-one offer with a single use. If both picks are the same item and the offered list
     * has more than one entry, the next entry is offered instead, wrapping past the end to index
     * 0. When the slot's bit is set in the stored mask, the offer starts at 1 use, which means it
     * is already sold out.
     */
    private void addTradeFromLists(MerchantOffers offers, List<Item> listaPide, List<Item> listaOfrece, java.util.Random random, int historial, int slot) {
        Item pedido = listaPide.get(random.nextInt(listaPide.size()));
        Item ofrecido = listaOfrece.get(random.nextInt(listaOfrece.size()));
        if (pedido == ofrecido && listaOfrece.size() > 1) {
            ofrecido = listaOfrece.get((listaOfrece.indexOf(ofrecido) + 1) % listaOfrece.size());
        }
        boolean estaAgotado = (historial & (1 << slot)) != 0;
        int usosActuales = estaAgotado ? 1 : 0;
        // The arguments are the cost, no second cost, the result, the current uses, max uses 1, no
        // experience, no price multiplier and no demand.
        offers.add(new MerchantOffer(new ItemCost(pedido, 1), Optional.empty(), new ItemStack(ofrecido, 1), usosActuales, 1, 0, 0.0f, 0));
    }

    /**
     * Resolves the tag through the server's item registry. A tag with no binding gives an empty
     * list, which callers take as "skip this tier".
     */
    private List<Item> getItemsFromTag(net.minecraft.server.MinecraftServer server, TagKey<Item> tagKey) {
        net.minecraft.core.Registry<Item> registry = server.registryAccess().registryOrThrow(Registries.ITEM);
        return registry.getTag(tagKey).map(entries -> entries.stream().map(entry -> entry.value()).toList()).orElse(List.of());
    }

    /**
     * Awards the primer_trade criterion of valnelin:first_trade, and does nothing if that
     * advancement is not loaded.
     */
    private void grantTradeAdvancement(ServerPlayer player) {
        net.minecraft.advancements.AdvancementHolder advancementEntry = player.getServer()
                .getAdvancements().get(ResourceLocation.fromNamespaceAndPath("valnelin", "first_trade"));
        if (advancementEntry != null) {
            player.getAdvancements().award(advancementEntry, "primer_trade");
        }
    }
}
