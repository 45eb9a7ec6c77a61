// Stand-in for Minecraft's client singleton: the player, the level and the open screen.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import standin.ClasspathPacks;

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
    public final Options options = new Options();
    public final Font font = new Font();
    /** What the player looks at (set by tests; null when nothing). */
    public HitResult hitResult;
    private final Window window = new Window();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    public final File gameDirectory = FMLPaths.GAMEDIR.get().toFile();
    private MinecraftServer singleplayerServer;

    public static Minecraft getInstance() { return INSTANCE; }

    /** Closes the open screen (removed) and opens the new one (init at the GUI size), or none for null. */
    public void setScreen(Screen next) {
        if (next != null) {
            ScreenEvent.Opening opening = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(screen, next));
            if (opening.isCanceled()) return;
            next = opening.getNewScreen();
        }
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, 427, 240);
    }

    public Window getWindow() { return window; }

    public ItemRenderer getItemRenderer() { return itemRenderer; }

    /** The client's resources: the assets/ folders on the class path. */
    public ResourceManager getResourceManager() { return ClasspathPacks.ASSETS; }

    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }

    /** Stand-in only: the host sets the integrated server. */
    public void setSingleplayerServer(MinecraftServer server) { singleplayerServer = server; }

    public boolean hasSingleplayerServer() { return singleplayerServer != null; }

    /** Runs the task now: the stand-in client has a single thread. */
    public void execute(Runnable task) { task.run(); }

    public void tell(Runnable task) { task.run(); }
}
