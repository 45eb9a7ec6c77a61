// Stand-in for Minecraft's MinecraftServer (the integrated one): its levels (overworld, nether, end and
// each data/<ns>/dimension/<name>.json), the players, the commands, the scoreboard, the data (loot
// tables, tags, advancements, recipes, structures read from the mods' data folders at each reload;
// structure templates), tasks handed to execute (run after the tick), and the tick that posts
// ServerTickEvent around the levels' ticks.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import standin.ClasspathPacks;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import standin.DataPacks;

public class MinecraftServer {
    private final Commands commands = new Commands();
    private final PlayerList playerList = new PlayerList();
    private final ServerLevel overworld = new ServerLevel(this, Level.OVERWORLD);
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final StructureTemplateManager structures = new StructureTemplateManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final List<Component> log = new ArrayList<>();
    private final RecipeManager recipeManager = new RecipeManager();
    private final WorldData worldData = () -> "New World";
    private int tickCount;
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private ReloadableServerRegistries.Holder reloadable;
    private ServerAdvancementManager advancements;

    public ServerScoreboard getScoreboard() { return scoreboard; }

    /** The advancements of the loaded data (loaded with the rest by reloadResources). */
    public ServerAdvancementManager getAdvancements() {
        if (advancements == null) reloadResources(List.of());
        return advancements;
    }

    public Commands getCommands() { return commands; }

    public PlayerList getPlayerList() { return playerList; }

    public ServerLevel overworld() { return overworld; }

    public MinecraftServer() {
        levels.put(Level.OVERWORLD, overworld);
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
        levels.put(Level.END, new ServerLevel(this, Level.END));
        for (ResourceLocation file : ClasspathPacks.DATA.listResources("dimension", id -> id.getPath().endsWith(".json")).keySet()) {
            String path = file.getPath();
            ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, file.withPath(path.substring("dimension/".length(), path.length() - 5)));
            levels.putIfAbsent(key, new ServerLevel(this, key));
        }
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public Iterable<ServerLevel> getAllLevels() { return List.copyOf(levels.values()); }

    public Set<ResourceKey<Level>> levelKeys() { return levels.keySet(); }

    public StructureTemplateManager getStructureManager() { return structures; }

    /** The server's data: the data/ folders on the class path. */
    public ResourceManager getResourceManager() { return ClasspathPacks.DATA; }

    /** Runs the task on the server thread: after the current tick (the stand-in's tick drains them). */
    public void execute(Runnable task) { tasks.add(task); }

    /** Queues the task to run after the tick, as execute does here. */
    public void tell(TickTask task) { tasks.add(task); }

    /** The mods' reload listeners (from AddReloadListenerEvent), each prepared and applied in turn on the data. */
    public void applyReloadListeners(List<PreparableReloadListener> listeners) {
        for (PreparableReloadListener listener : listeners) {
            listener.reload(CompletableFuture::completedFuture, getResourceManager(), ProfilerFiller.EMPTY, ProfilerFiller.EMPTY, Runnable::run, Runnable::run).join();
        }
    }

    public RecipeManager getRecipeManager() { return recipeManager; }

    public WorldData getWorldData() { return worldData; }

    /** The world's save folder (saves/<level name> in the game folder), or a file in it. */
    public Path getWorldPath(LevelResource resource) {
        return FMLPaths.GAMEDIR.get().resolve("saves").resolve(worldData.getLevelName()).resolve(resource.id()).normalize();
    }

    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    /** The loot tables of the loaded data (loaded at the first call or by reloadResources). */
    public ReloadableServerRegistries.Holder reloadableRegistries() {
        if (reloadable == null) reloadResources(List.of());
        return reloadable;
    }

    /** Reloads the data (the loot tables, with their LootTableLoadEvents; the tags; the advancements), as /reload does. */
    public CompletableFuture<Void> reloadResources(Collection<String> selectedPacks) {
        reloadable = ReloadableServerRegistries.load(registryAccess());
        DataPacks.bindTags();
        recipeManager.load(getResourceManager());
        RegistryAccess.loadDataRegistries(getResourceManager());
        advancements = new ServerAdvancementManager(DataPacks.advancements());
        return CompletableFuture.completedFuture(null);
    }

    public int getTickCount() { return tickCount; }

    /** The console at permission level 4. */
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this, null, overworld, 4, false); }

    public int getProfilePermissions(GameProfile profile) { return playerList.isOp(profile) ? 4 : 0; }

    /** Console output; kept, and printed. */
    public void sendSystemMessage(Component message) {
        log.add(message);
        System.out.println("[Server] " + message.getString());
    }

    /** Stand-in only: the console's output so far. */
    public List<Component> consoleLog() { return log; }

    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        tickCount++;
        for (ServerLevel level : getAllLevels()) level.tick();
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
