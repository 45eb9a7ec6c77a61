// The host for tests and the example (the game's part): loads every mod on the class path once per
// JVM through the stand-in loader, starts the integrated server with its overworld, and joins the
// integrated client as the operator "Dev". See "Host API" in the team conventions.
package standin;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

public final class Host {
    public static final String CLIENT_PLAYER = "Dev";
    private static MinecraftServer server;
    private static ServerPlayer clientPlayer;
    private static List<PreparableReloadListener> reloadListeners = List.of();
    private static Screen launchScreen;

    private Host() {}

    /**
     * Loads the mods, opens the title screen, starts the server (AddReloadListenerEvent,
     * RegisterCommandsEvent, ServerStartedEvent) and joins the client as "Dev" (an operator), which
     * closes the screen. Runs once per JVM; later calls return at once. Throws when a mod fails to load.
     */
    public static synchronized void load() {
        if (server != null) return;
        // The game's microphone and speaker are the stand-in devices (standin.sound.Devices).
        System.setProperty("javax.sound.sampled.SourceDataLine", "standin.sound.Devices");
        System.setProperty("javax.sound.sampled.TargetDataLine", "standin.sound.Devices");
        ModLoading.load();
        if (!ModLoading.failures().isEmpty()) throw new IllegalStateException("Mods failed to load: " + ModLoading.failures());
        // The game opens its title screen once loading is done (ScreenEvent.Opening may put another in
        // its place); entering the world below closes it.
        Minecraft.getInstance().setScreen(new TitleScreen());
        launchScreen = Minecraft.getInstance().screen;
        MinecraftServer started = new MinecraftServer();
        Minecraft.getInstance().setSingleplayerServer(started);
        started.reloadResources(List.of());
        AddReloadListenerEvent reload = NeoForge.EVENT_BUS.post(new AddReloadListenerEvent());
        reloadListeners = List.copyOf(reload.getListeners());
        started.applyReloadListeners(reloadListeners);
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(started.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(started));
        server = started;
        clientPlayer = addPlayer(CLIENT_PLAYER);
        started.getPlayerList().op(clientPlayer.getGameProfile());
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel(Level.OVERWORLD);
        mc.player = new LocalPlayer(mc.level, clientPlayer.getGameProfile());
        mc.gameMode = new MultiPlayerGameMode(mc);
        mc.level.addFreshEntity(mc.player);
        mc.join(new User(CLIENT_PLAYER, clientPlayer.getUUID(), "dev-access-token"), new ClientPacketListener(mc));
        mc.setScreen(null);
    }

    public static MinecraftServer server() {
        load();
        return server;
    }

    /** The overworld: set blocks, read block entities, add entities. */
    public static ServerLevel level() { return server().overworld(); }

    /** The client singleton; its player is "Dev" and its screen is whatever was opened. */
    public static Minecraft client() {
        load();
        return Minecraft.getInstance();
    }

    /** The screen the client showed at launch, before the world was entered (its widgets can still be pressed). */
    public static Screen launchScreen() {
        load();
        return launchScreen;
    }

    /** "Dev" on the server: the player behind the client (payloads from the client arrive as it). */
    public static ServerPlayer clientServerPlayer() {
        load();
        return clientPlayer;
    }

    /** Whether the player is "Dev" on the server (whose client is this one); never loads. */
    static boolean isClientPlayer(Player player) { return player != null && player == clientPlayer; }

    /** Joins a player (not an operator) to the server at 0,0,0 of the overworld (PlayerLoggedInEvent); the same name gives the same player. */
    public static ServerPlayer addPlayer(String name) {
        MinecraftServer s = server();
        ServerPlayer existing = s.getPlayerList().getPlayerByName(name);
        if (existing != null) return existing;
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(s, s.overworld(), new GameProfile(id, name));
        s.getPlayerList().getPlayers().add(player);
        s.overworld().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public static void op(ServerPlayer player) { server().getPlayerList().op(player.getGameProfile()); }

    /** n game ticks: ClientTickEvent.Pre, the open screen's tick, the server tick (ServerTickEvent.Pre, level tick, ServerTickEvent.Post), the client level's game time set to the server's (when in a level), ClientTickEvent.Post. */
    public static void tick(int n) {
        MinecraftServer s = server();
        for (int i = 0; i < n; i++) {
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
            Screen screen = Minecraft.getInstance().screen;
            if (screen != null) screen.tick();
            s.tickServer();
            ClientLevel level = Minecraft.getInstance().level;
            if (level != null) level.setGameTime(s.overworld().getGameTime());
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        }
    }

    /** Runs a command line as the player (with the player's permission level); failures go to the player's messages. */
    public static int command(ServerPlayer player, String line) {
        return server().getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
    }

    /** Runs a command line as the server console (permission level 4); output goes to server().consoleLog(). */
    public static int console(String line) {
        return server().getCommands().performPrefixedCommand(server().createCommandSourceStack(), line);
    }

    /** Tab completions for the last word of a partial command line, as the player sees them. */
    public static List<String> suggest(ServerPlayer player, String partial) throws CommandSyntaxException {
        return server().getCommands().getDispatcher().suggest(partial.startsWith("/") ? partial.substring(1) : partial, player.createCommandSourceStack());
    }

    /** NeoForge's config watcher: every config file the mods registered is read again (after an operator edited it). */
    public static void reloadConfigs() {
        for (ModLoading.LoadedMod mod : ModLoading.mods()) {
            for (ModConfig config : mod.container.getConfigs()) config.getSpec().load(FMLPaths.CONFIGDIR.get().resolve(config.getFileName()));
        }
    }

    /** Every key mapping the mods registered (RegisterKeyMappingsEvent). */
    public static List<KeyMapping> keyMappings() {
        load();
        return ModLoading.mods().stream().flatMap(m -> m.keyMappings.stream()).toList();
    }

    /** The listeners the mods added in AddReloadListenerEvent. */
    public static List<PreparableReloadListener> reloadListeners() {
        load();
        return reloadListeners;
    }
}
