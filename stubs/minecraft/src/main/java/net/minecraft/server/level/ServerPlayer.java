// Stand-in for Minecraft's ServerPlayer: a player on the (stand-in) server; what it is shown is kept.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final List<Component> shown = new ArrayList<>();
    private boolean creative;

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
}
