// Stand-in for Minecraft's client singleton: the player, the level, the open screen and the client's
// managers (textures, sounds, models), which hold their data and draw nothing. runFrame draws one
// frame (see GameRenderer); startUseItem is the right-click on the held item.
package net.minecraft.client;

import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import com.mojang.authlib.minecraft.MinecraftSessionService;
import com.mojang.authlib.yggdrasil.YggdrasilMinecraftSessionService;
import com.mojang.blaze3d.pipeline.MainTarget;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import java.io.File;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.fml.loading.FMLPaths;

public class Minecraft {
    public static final boolean ON_OSX = false;
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;
    /** The client's side of playing: clicks in menus (set when the client joins). */
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    public HitResult hitResult;
    /** The entity under the crosshair, if any. */
    public Entity crosshairPickEntity;
    public final File gameDirectory = FMLPaths.GAMEDIR.get().toFile();
    public final Font font = new Font();
    public final Options options = new Options();
    public final Gui gui = new Gui();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public final GameRenderer gameRenderer = new GameRenderer(this);
    public final LevelRenderer levelRenderer = new LevelRenderer();
    private final RenderTarget mainRenderTarget = new MainTarget(854, 480);
    private final Window window = new Window();
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager();
    private final ModelManager modelManager = new ModelManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final SkinManager skinManager = new SkinManager();
    private final MinecraftSessionService sessionService = new YggdrasilMinecraftSessionService();
    private User user;
    private ClientPacketListener connection;
    private ServerData currentServer;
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
        if (next != null) next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }

    /** Stand-in only: the host sets the integrated server. */
    public void setSingleplayerServer(MinecraftServer server) { singleplayerServer = server; }

    /** Stand-in only: the host joins the client to the integrated server as this user. */
    public void join(User user, ClientPacketListener connection) {
        this.user = user;
        this.connection = connection;
    }

    /** Runs the task now: the stand-in client has a single thread. */
    public void execute(Runnable task) { task.run(); }

    public void tell(Runnable task) { task.run(); }

    public User getUser() { return user; }

    public ClientPacketListener getConnection() { return connection; }

    public ServerData getCurrentServer() { return currentServer; }

    /** The multiplayer server joined (null in single player). */
    public void setCurrentServer(ServerData server) { currentServer = server; }

    public Window getWindow() { return window; }

    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }

    public TextureManager getTextureManager() { return textureManager; }

    public SoundManager getSoundManager() { return soundManager; }

    public ModelManager getModelManager() { return modelManager; }

    public EntityModelSet getEntityModels() { return entityModels; }

    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }

    public ItemRenderer getItemRenderer() { return itemRenderer; }

    public SkinManager getSkinManager() { return skinManager; }

    public ResourceManager getResourceManager() { return ResourceManager.CLASS_PATH; }

    public MinecraftSessionService getMinecraftSessionService() { return sessionService; }

    /** One frame: the level, the HUD and the open screen (nothing is drawn). */
    public void runFrame() { gameRenderer.render(DeltaTracker.ONE, true); }

    /** Stand-in only: a right click (the use key). */
    public void clickUse() { startUseItem(); }

    /** Uses what each hand holds on the block aimed at, else in the air, until one use is consumed. */
    private void startUseItem() {
        if (player == null || gameMode == null) return;
        for (InteractionHand hand : InteractionHand.values()) {
            if (hitResult instanceof BlockHitResult hit && gameMode.useItemOn(player, hand, hit).consumesAction()) return;
            if (gameMode.useItem(player, hand).consumesAction()) return;
        }
    }
}
