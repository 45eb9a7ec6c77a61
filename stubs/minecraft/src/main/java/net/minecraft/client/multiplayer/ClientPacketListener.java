// Stand-in for Minecraft's ClientPacketListener: the client's connection to the integrated server.
// Commands are sent to the server as Dev; the command tree is the server's, keeping only the
// commands the player may use, as the server sends it.
package net.minecraft.client.multiplayer;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.crafting.RecipeManager;

public class ClientPacketListener {
    private final Minecraft minecraft;

    public ClientPacketListener(Minecraft minecraft) { this.minecraft = minecraft; }

    private MinecraftServer server() { return minecraft.getSingleplayerServer(); }

    private ServerPlayer serverPlayer() { return server().getPlayerList().getPlayer(minecraft.player.getUUID()); }

    public RecipeManager getRecipeManager() { return server().getRecipeManager(); }

    public FeatureFlagSet enabledFeatures() { return FeatureFlags.VANILLA_SET; }

    /** The commands this player may use. */
    public CommandDispatcher<CommandSourceStack> getCommands() {
        CommandSourceStack source = serverPlayer().createCommandSourceStack();
        CommandDispatcher<CommandSourceStack> visible = new CommandDispatcher<>();
        RootCommandNode<CommandSourceStack> root = visible.getRoot();
        for (CommandNode<CommandSourceStack> node : server().getCommands().getDispatcher().getRoot().getChildren())
            if (node.canUse(source)) root.addChild(node);
        return visible;
    }

    /** Runs the command (without its slash) on the server as this player. */
    public void sendCommand(String command) {
        server().getCommands().performPrefixedCommand(serverPlayer().createCommandSourceStack(), command);
    }
}
