// Stand-in for Minecraft's client singleton: the player, the level and the open screen.
package net.minecraft.client;

import java.io.File;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.neoforged.fml.loading.FMLPaths;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;
    /** The client's side of playing: clicks in menus (set when the client joins). */
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    public final File gameDirectory = FMLPaths.GAMEDIR.get().toFile();
    private MinecraftServer singleplayerServer;

    public static Minecraft getInstance() { return INSTANCE; }

    /** Closes the open screen (removed) and opens the new one (init at the GUI size), or none for null. */
    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, 427, 240);
    }

    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }

    /** Stand-in only: the host sets the integrated server. */
    public void setSingleplayerServer(MinecraftServer server) { singleplayerServer = server; }

    public boolean hasSingleplayerServer() { return singleplayerServer != null; }

    /** Runs the task now: the stand-in client has a single thread. */
    public void execute(Runnable task) { task.run(); }

    public void tell(Runnable task) { task.run(); }
}
