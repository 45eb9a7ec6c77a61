// Stand-in for Minecraft's ServerPlayer: a player on the (stand-in) server; what it is shown is kept.
package net.minecraft.server.level;

import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.stats.Stat;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.item.trading.MerchantOffers;
import standin.Network;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final List<Component> shown = new ArrayList<>();
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    private BlockPos respawnPosition;
    private float respawnAngle;
    private final ContainerSynchronizer synchronizer = (menu, items, carried, data) -> Network.syncMenu(this, menu.containerId, items, carried, data);
    private boolean creative;
    private int containerCounter;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private final PlayerAdvancements advancements = new PlayerAdvancements(this);
    private MerchantOffers lastOffers;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0, profile);
        this.server = server;
        inventoryMenu.setSynchronizer(synchronizer);
    }

    /** Each tick the open menu is sent to the client, and closed once it is no longer valid. */
    @Override public void tick() {
        super.tick();
        containerMenu.broadcastChanges();
        if (!containerMenu.stillValid(this)) closeContainer();
    }

    @Override public OptionalInt openMenu(MenuProvider provider) { return openMenu(provider, buf -> {}); }

    /** Opens the provider's menu here and, through the network, the same menu and its screen on the player's client. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        extraData.accept(buf);
        Network.openScreen(this, menu, provider.getDisplayName(), buf);
        menu.setSynchronizer(synchronizer);
        containerMenu = menu;
        return OptionalInt.of(menu.containerId);
    }

    /** Unlocks the recipes for this player; its client's recipe book gets them. */
    public int awardRecipes(java.util.Collection<net.minecraft.world.item.crafting.RecipeHolder<?>> recipes) {
        Network.awardRecipes(this, recipes);
        return recipes.size();
    }

    /** Closes the open menu here and on the client. */
    @Override public void closeContainer() {
        Network.closeScreen(this);
        doCloseContainer();
    }

    /** The menu's removed runs, then the player's own menu is open again. */
    public void doCloseContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level; }

    /** Moves the player to the level (leaving the old one) at the position and rotation. */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        return teleportTo(level, x, y, z, Set.of(), yRot, xRot);
    }

    public ResourceKey<Level> getRespawnDimension() { return respawnDimension; }

    public BlockPos getRespawnPosition() { return respawnPosition; }

    public float getRespawnAngle() { return respawnAngle; }

    @Override public MinecraftServer getServer() { return server; }

    @Override public void sendSystemMessage(Component message) { shown.add(message); }

    @Override public void displayClientMessage(Component message, boolean overlay) { shown.add(message); }

    /** Stand-in only: every chat and action-bar line this player was sent, oldest first. */
    public List<Component> receivedMessages() { return Collections.unmodifiableList(shown); }

    @Override public boolean hasPermissions(int level) { return server.getProfilePermissions(getGameProfile()) >= level; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, this, serverLevel(), server.getProfilePermissions(getGameProfile()), false);
    }

    @Override public boolean isCreative() { return creative; }

    @Override public boolean isSpectator() { return false; }

    /** Stand-in for setGameMode(GameType.CREATIVE / SURVIVAL). */
    public void setCreative(boolean creative) { this.creative = creative; }

    /** The offers for the merchant screen just opened (kept: stand-in only lastMerchantOffers()). */
    public void sendMerchantOffers(int containerId, MerchantOffers offers, int level, int xp, boolean showProgress, boolean canRestock) {
        lastOffers = offers;
        Network.merchantOffers(this, containerId, offers);
    }

    /** Stand-in only: the offers last sent to the client's merchant screen. */
    public MerchantOffers lastMerchantOffers() { return lastOffers; }

    public PlayerAdvancements getAdvancements() { return advancements; }

    public ServerStatsCounter getStats() { return stats; }

    @Override public void awardStat(Stat<?> stat, int amount) { stats.increment(this, stat, amount); }

    public boolean hasDisconnected() { return false; }
}
