// Stand-in for Minecraft's MinecraftServer (the integrated one): the overworld, the players, the
// commands, the scoreboard, the data (loot tables, tags, advancements read from the mods' data
// folders at each reload), and the tick that posts ServerTickEvent around the level's tick.
package net.minecraft.server;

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

    public ServerLevel getLevel(ResourceKey<Level> dimension) { return dimension == Level.OVERWORLD ? overworld : null; }

    public Iterable<ServerLevel> getAllLevels() { return List.of(overworld); }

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
        advancements = new ServerAdvancementManager(DataPacks.advancements());
        return CompletableFuture.completedFuture(null);
    }

    public int getTickCount() { return tickCount; }

    public boolean isDedicatedServer() { return false; }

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
    }
}
