// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player or the console), where,
// and at what permission level.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final ServerLevel level;
    private final int permission;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, ServerLevel level, int permission, boolean silent) {
        this.server = server;
        this.player = player;
        this.level = level;
        this.permission = permission;
        this.silent = silent;
    }

    public MinecraftServer getServer() { return server; }

    public ServerLevel getLevel() { return level; }

    public Entity getEntity() { return player; }

    public ServerPlayer getPlayer() { return player; }

    public boolean isPlayer() { return player != null; }

    public String getTextName() { return player != null ? player.getGameProfile().getName() : "Server"; }

    public boolean hasPermission(int level) { return permission >= level; }

    public CommandSourceStack withPermission(int level) { return new CommandSourceStack(server, player, this.level, level, silent); }

    public CommandSourceStack withSuppressedOutput() { return new CommandSourceStack(server, player, level, permission, true); }

    public CommandSourceStack withLevel(ServerLevel level) { return new CommandSourceStack(server, player, level, permission, silent); }

    /** To the source (unless silenced); with broadcast, operators and the server log hear of it too. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        if (!silent) sendSystemMessage(message.get());
        if (broadcastToAdmins && player != null) server.sendSystemMessage(Component.literal("[" + getTextName() + ": ").append(message.get()).append("]"));
    }

    public void sendFailure(Component message) {
        if (!silent) sendSystemMessage(message);
    }

    public void sendSystemMessage(Component message) {
        if (player != null) player.sendSystemMessage(message);
        else server.sendSystemMessage(message);
    }
}
