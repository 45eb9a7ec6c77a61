// Stand-in for Minecraft's ServerPlayer: a player on the (stand-in) server; what it is shown and
// sent is kept. Moves between levels, opens menus, has a respawn point and advancements.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.OptionalInt;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private final List<Component> shown = new ArrayList<>();
    private boolean creative;
    private int containerCounter;
    private ResourceKey<Level> respawnDimension = Level.OVERWORLD;
    private BlockPos respawnPosition;
    private float respawnAngle;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0, profile);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level; }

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

    public PlayerAdvancements getAdvancements() { return advancements; }

    /** Moves the player to the level (leaving the old one) at the position and rotation. */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        return teleportTo(level, x, y, z, Set.of(), yRot, xRot);
    }

    public ResourceKey<Level> getRespawnDimension() { return respawnDimension; }

    public BlockPos getRespawnPosition() { return respawnPosition; }

    public float getRespawnAngle() { return respawnAngle; }

    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        respawnDimension = pos == null ? Level.OVERWORLD : dimension;
        respawnPosition = pos;
        respawnAngle = angle;
    }

    /** Makes the menu, opens it on the server (the client opens its screen for it, see standin.Menus). */
    @Override public OptionalInt openMenu(MenuProvider provider) { return openMenu(provider, buf -> {}); }

    @Override public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        standin.Menus.opened(this, menu, provider.getDisplayName(), extraData);
        return OptionalInt.of(containerCounter);
    }

    @Override public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        super.closeContainer();
    }
}
