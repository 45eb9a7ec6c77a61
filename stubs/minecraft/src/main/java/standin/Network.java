// Stand-in network (NeoForge's payload channel): the registered payload types, and delivery between
// the stand-in client and server through each payload's codec (encoded, then decoded on the other side);
// also the game's menu traffic (open, contents, clicks, close) between the client's and server's menus.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class Network {
    public record Registration(String modId, ResourceLocation id, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec,
            IPayloadHandler<?> handler, boolean toServer, boolean toClient) {}

    private static final Map<ResourceLocation, Registration> REGISTERED = new LinkedHashMap<>();
    private static final List<CustomPacketPayload> SENT = new ArrayList<>();

    private Network() {}

    public static <T extends CustomPacketPayload> void register(String modId, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer, boolean toClient) {
        if (REGISTERED.containsKey(type.id())) throw new IllegalStateException("Payload " + type.id() + " registered twice");
        REGISTERED.put(type.id(), new Registration(modId, type.id(), codec, handler, toServer, toClient));
    }

    public static Collection<Registration> registrations() { return Collections.unmodifiableCollection(REGISTERED.values()); }

    /** Every payload delivered so far, either way, oldest first. */
    public static List<CustomPacketPayload> sent() { return Collections.unmodifiableList(SENT); }
    /** The server opened a menu for the player: its client makes the same menu from the type and the extra data, and opens the bound screen. */
    public static void openScreen(ServerPlayer player, AbstractContainerMenu menu, Component title, RegistryFriendlyByteBuf extraData) {
        if (Host.isClientPlayer(player)) MenuScreens.create(menu.getType(), Minecraft.getInstance(), menu.containerId, title, extraData);
    }

    /** Recipes unlocked on the server reach the client's recipe book. */
    public static void awardRecipes(ServerPlayer player, Collection<net.minecraft.world.item.crafting.RecipeHolder<?>> recipes) {
        if (Host.isClientPlayer(player)) recipes.forEach(Minecraft.getInstance().player.getRecipeBook()::add);
    }

    /** A server menu's contents reach the client's menu of the same id. */
    public static void syncMenu(ServerPlayer player, int containerId, List<ItemStack> items, ItemStack carried, int[] data) {
        LocalPlayer local = Minecraft.getInstance().player;
        if (Host.isClientPlayer(player) && local != null && local.containerMenu.containerId == containerId) {
            local.containerMenu.initializeContents(0, items.stream().map(ItemStack::copy).toList(), carried.copy());
            for (int i = 0; i < data.length; i++) local.containerMenu.setData(i, data[i]);
        }
    }

    /** The offers reach the client's merchant menu of that id (as copies, as over the network). */
    public static void merchantOffers(ServerPlayer player, int containerId, MerchantOffers offers) {
        LocalPlayer local = Minecraft.getInstance().player;
        if (Host.isClientPlayer(player) && local != null && local.containerMenu.containerId == containerId && local.containerMenu instanceof MerchantMenu menu) {
            MerchantOffers copy = new MerchantOffers();
            for (MerchantOffer o : offers) copy.add(new MerchantOffer(o.getItemCostA(), o.getItemCostB(), o.getResult().copy(), o.getUses(), o.getMaxUses(), o.getXp(), o.getPriceMultiplier(), 0));
            menu.setOffers(copy);
        }
    }

    /** The server closed the player's menu: the client's screen closes. */
    public static void closeScreen(ServerPlayer player) {
        if (Host.isClientPlayer(player) && Minecraft.getInstance().player != null) Minecraft.getInstance().player.clientSideCloseContainer();
    }

    /** A click in the client's menu, carried out on the server's menu of that id (while valid), which then sends its contents back. */
    public static void clickOnServer(int containerId, int slot, int button, ClickType type) {
        ServerPlayer player = Host.clientServerPlayer();
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId != containerId || !menu.stillValid(player)) return;
        menu.clicked(slot, button, type, player);
        menu.broadcastChanges();
    }

    public static void buttonOnServer(int containerId, int buttonId) {
        ServerPlayer player = Host.clientServerPlayer();
        AbstractContainerMenu menu = player.containerMenu;
        if (menu.containerId == containerId && menu.stillValid(player) && menu.clickMenuButton(player, buttonId)) menu.broadcastChanges();
    }

    /** The client closed its screen: the server's menu of that id closes. */
    public static void closeMenuOnServer(int containerId) {
        ServerPlayer player = Host.clientServerPlayer();
        if (player.containerMenu.containerId == containerId) player.doCloseContainer();
    }

    /** From the client to the client player's ServerPlayer. */
    public static void toServer(CustomPacketPayload payload) { deliver(payload, true, Host.clientServerPlayer()); }

    /** To a player's client; only the integrated client's own player has one here, others get nothing. */
    public static void toClient(ServerPlayer player, CustomPacketPayload payload) {
        if (player == Host.clientServerPlayer()) deliver(payload, false, Minecraft.getInstance().player);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(CustomPacketPayload payload, boolean toServer, Player receiver) {
        Registration r = REGISTERED.get(payload.type().id());
        if (r == null || (toServer ? !r.toServer : !r.toClient)) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to go to the " + (toServer ? "server" : "client"));
        }
        SENT.add(payload);
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        ((StreamCodec) r.codec).encode(buffer, payload);
        CustomPacketPayload received = (CustomPacketPayload) r.codec.decode(buffer);
        ((IPayloadHandler) r.handler).handle(received, () -> receiver);
    }
}
