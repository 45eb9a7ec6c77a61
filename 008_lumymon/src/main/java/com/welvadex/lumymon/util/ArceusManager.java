/*
 * Runs the Azure Flute teleport. tryUseFlute queues a player with a target tick 70 ticks ahead and
 * records their start position. The tick listener from register checks each queued player every
 * tick: it drops players who left, teleports those who are due, and cancels those who moved or
 * stopped using the flute. The two static maps share keys, and entries leave both together. From
 * the origin dimension the player returns to the location saved on entry; from elsewhere they go
 * to a personal temple, assigned once from the global counter.
 */
package com.welvadex.lumymon.util;

import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.welvadex.lumymon.item.ModItems;
import com.welvadex.lumymon.sound.ModSounds;
import com.welvadex.lumymon.world.ModDimensions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class ArceusManager {

    /**
     * 70 ticks is 3.5 seconds at the normal 20 ticks per second, and also the length of the
     * glowing effect, so the glow ends at the teleport.
     */
    private static final int TELEPORT_DELAY_TICKS = 70;
    /**
     * Spacing along x between temple origins; index 3 gets x = 30000.
     */
    private static final int DISTANCE_BETWEEN_TEMPLES = 10000;
    // Player UUID -> target tick
    private static final Map<UUID, Long> pendingTeleports = new HashMap<>();

    // Player UUID -> start position (to check for movement)
    private static final Map<UUID, Vec3> startPositions = new HashMap<>();

    /**
     * Checked by tryUseFlute and through isBlacklisted; the origin dimension is not listed, which
     * lets the flute be played there to go back.
     */
    private static final Set<ResourceKey<Level>> BLACKLISTED_DIMENSIONS = Set.of(
            Level.NETHER,
            Level.END,
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("lumymon", "nightmare"))
    );

    public static boolean isBlacklisted(ResourceKey<Level> dim) {
        return BLACKLISTED_DIMENSIONS.contains(dim);
    }

    // ==========================================
    // 1. REGISTRATION
    // ==========================================
    public static void register() {
        // Runs the teleport queue on every server tick
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post event) -> onServerTick(event.getServer()));
    }

    // ==========================================
    // 2. FLUTE LOGIC
    // ==========================================
    public static void tryUseFlute(ServerPlayer player) {
        // Check 1: Blacklisted Dimension?
        ResourceKey<Level> currentDim = player.level().dimension();
        // Refuses with a red action-bar message and a low bass note; nothing is queued, so a
        // repeated use simply repeats the refusal.
        if (BLACKLISTED_DIMENSIONS.contains(currentDim)) {
            // Error Message
            player.displayClientMessage(
                    Component.translatable("message.lumymon.azure_flute.blacklisted").withStyle(ChatFormatting.RED),
                    true);

            // Error Sound
            player.playSound(SoundEvents.NOTE_BLOCK_BASS.value(), 1.0f, 0.5f);
            return;
        }

        // Check 2: Already playing?
        if (pendingTeleports.containsKey(player.getUUID())) return;

        // Success Message (Aqua/Italic style)
        player.displayClientMessage(Component.literal("The Azure Flute echoes...")
                .withStyle(ChatFormatting.AQUA, ChatFormatting.ITALIC), true);

        // Play Sound
        player.level().playSound(null, player.blockPosition(),
                ModSounds.AZURE_FLUTE, SoundSource.PLAYERS,
                1.0f, 1.0f);

        // Add to Queue
        pendingTeleports.put(player.getUUID(), Objects.requireNonNull(player.getServer()).getTickCount() + (long) TELEPORT_DELAY_TICKS);

        // Record Start Pos
        startPositions.put(player.getUUID(), player.position());

        // Apply Visual Effect
        player.addEffect(new MobEffectInstance(MobEffects.GLOWING, TELEPORT_DELAY_TICKS, 0, false, false, false));
    }

    // ==========================================
    // 3. SERVER TICK LOOP
    // ==========================================
    private static void onServerTick(MinecraftServer server) {
        // Skips the loop on the usual tick when nobody is queued.
        if (pendingTeleports.isEmpty()) return;

        // Same counter that tryUseFlute added the delay to, so target minus current is the number
        // of ticks left.
        long currentTick = server.getTickCount();
        // An explicit iterator lets entries be dropped mid-loop with iterator.remove; calling
        // pendingTeleports.remove here would make the next step throw
        // ConcurrentModificationException.
        Iterator<Map.Entry<UUID, Long>> iterator = pendingTeleports.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<UUID, Long> entry = iterator.next();
            UUID uuid = entry.getKey();
            long targetTick = entry.getValue();

            // Null when the player is no longer on this server, e.g. after logging out.
            ServerPlayer player = server.getPlayerList().getPlayer(uuid);

            // A departed player is dropped without teleporting, and logging back in does not
            // resume the wait.
            if (player == null || player.isRemoved()) {
                startPositions.remove(uuid);
                iterator.remove();
                continue;
            }

            // Success!
            if (currentTick >= targetTick) {
                // The due check runs before the interrupt checks, so on the target tick the
                // teleport happens even if the player has just let go of the flute.
                performTeleport(player, server);
                startPositions.remove(uuid);
                iterator.remove();
                continue;
            }

            // --- INTERRUPT CHECK 1: MOVEMENT ---
            // Cancel if the squared distance from the start position exceeds 0.1 while still playing

            if (player.isUsingItem() && player.getUseItem().is(ModItems.AZURE_FLUTE)) {
                Vec3 startPos = startPositions.get(uuid);
                // The threshold is a squared distance of about 0.32 blocks: drifting 0.3 blocks
                // gives 0.09 and continues, while 0.4 blocks gives 0.16 and cancels.
                if (startPos != null && player.position().distanceToSqr(startPos) > 0.1) {
                    player.displayClientMessage(Component.literal("Movement cancelled teleport.").withStyle(ChatFormatting.RED), true);
                    startPositions.remove(uuid);
                    iterator.remove();
                }

            } else {
                // --- INTERRUPT CHECK 2: STOPPED PLAYING ---
                ClientboundStopSoundPacket stopPacket =
                        new ClientboundStopSoundPacket(ModSounds.AZURE_FLUTE.getLocation(), SoundSource.PLAYERS);

                // broadcastAll sends the stop packet to every online player, so the flute sound
                // stops on all clients and not just this player's.
                server.getPlayerList().broadcastAll(stopPacket);
                player.displayClientMessage(Component.literal("You stopped playing...").withStyle(ChatFormatting.GRAY), true);

                startPositions.remove(uuid);
                iterator.remove();
            }

        }
    }

    /**
     * Shows the translated gray message, stops the flute sound on all clients and drops the player
     * from both maps. The iterator must be one whose last next() returned this player's entry,
     * because iterator.remove removes exactly that entry.
     */
    private static void cancelTeleport(ServerPlayer player, MinecraftServer server, Iterator<?> iterator, String translationKey) {
        // Send the gray message immediately
        player.displayClientMessage(Component.translatable(translationKey).withStyle(ChatFormatting.GRAY), true);

        // Send the "Stop Sound" packet to the client manually.
        ClientboundStopSoundPacket stopPacket = new ClientboundStopSoundPacket(
                ModSounds.AZURE_FLUTE.getLocation(),
                SoundSource.PLAYERS
        );
        server.getPlayerList().broadcastAll(stopPacket);

        // Cleanup maps and remove player from the pending list
        startPositions.remove(player.getUUID());
        iterator.remove();
    }

    // ==========================================
    // 4. TELEPORT ACTION
    // ==========================================
    private static void performTeleport(ServerPlayer player, MinecraftServer server) {
        // Force the player out of any running battle first
        if (PlayerExtensionsKt.isInBattle(player)) {
            // Runs stopbattle for this player's name with the server's own command source.
            server.getCommands().performPrefixedCommand(
                    server.createCommandSourceStack(),
                    "stopbattle " + player.getName().getString()
            );
            player.displayClientMessage(Component.literal("Battle interrupted by the call of Arceus...").withStyle(ChatFormatting.GOLD), true);
        }

        // 2. Get Destination World
        ServerLevel arceusWorld = server.getLevel(ModDimensions.ORIGIN_KEY);
        // If the origin dimension is not loaded nothing more happens, though any battle has
        // already been stopped above.
        if (arceusWorld == null) return;

        // Playing in the origin dimension sends the player back; anywhere else sends them there.
        if (player.level().dimension().equals(ModDimensions.ORIGIN_KEY)) {
            returnToOverworld(player, server);
        } else {
            sendToArceusDimension(player, server, arceusWorld);
        }
    }

    /**
     * The return location is saved before teleportTo changes the player's position and dimension,
     * and the temple is built before the teleport so it exists on arrival.
     */
    private static void sendToArceusDimension(ServerPlayer player, MinecraftServer server, ServerLevel arceusWorld) {
        // 1. Save where they were
        saveReturnLocation(player);

        // 2. Get or Generate their specific temple location
        BlockPos spawnPos = getOrAssignTemplePosition(player, server, arceusWorld);

        // 3. Force chunk load for safety/visuals
        arceusWorld.getChunkSource().addRegionTicket(
                TicketType.POST_TELEPORT,
                new ChunkPos(spawnPos),
                2,
                player.getId()
        );

        // 4. Teleport the Player
        player.teleportTo(arceusWorld,
                spawnPos.getX() + 0.5,
                spawnPos.getY(),
                spawnPos.getZ() + 0.5,
                0f,
                -27f);

        // 5. Visual Flair (Blindness + Sound)
        player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40, 0, false, false, false));
        // The sound plays at the arrival spot with no excluded player, so the arriving player
        // hears it too.
        arceusWorld.playSound(null, spawnPos, SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1.0f, 1.0f);
    }

    private static BlockPos getOrAssignTemplePosition(ServerPlayer player, MinecraftServer server, ServerLevel arceusWorld) {
        // Check if Player implements our Data Saver Interface
        if (player instanceof IPlayerDataSaver dataSaver) {

            // Values written to this tag below are what later calls read back, which keeps each
            // player on one temple.
            CompoundTag nbt = dataSaver.lumymon$getPersistentData();

            // A. Check if they already have a temple
            if (nbt.contains("LumyArceusTempleX")) {
                // Only the X key is tested, because Y and Z are always written together with it
                // below.
                return new BlockPos(
                        nbt.getInt("LumyArceusTempleX"),
                        nbt.getInt("LumyArceusTempleY"),
                        nbt.getInt("LumyArceusTempleZ")
                );
            }

            // B. Assign New Slot (Global State - Server specific)
            ArceusGlobalState globalState = ArceusGlobalState.getServerState(server);
            // Post-increment: this player takes the current value and the next player gets the one
            // after, e.g. 0 then 1.
            int myIndex = globalState.nextIndex++;
            // Marks the counter for saving; unsaved, the index would restart after a reboot and
            // new temples would land on existing ones.
            globalState.setDirty(); // Save the global index

            // C. Calculate Position
            int originX = myIndex * DISTANCE_BETWEEN_TEMPLES;
            // e.g. index 2 gives origin (20000, 100, 10000) and spawn (20017, 101, 10002).
            BlockPos originPos = new BlockPos(originX, 100, 10000);
            BlockPos spawnPos = originPos.offset(17, 1, 2); // Safety offset

            // D. Build Structure & Save to Player
            spawnStructure(arceusWorld, originPos, spawnPos, player);

            // Save assigned position to Player's NBT
            nbt.putInt("LumyArceusTempleX", spawnPos.getX());
            nbt.putInt("LumyArceusTempleY", spawnPos.getY());
            nbt.putInt("LumyArceusTempleZ", spawnPos.getZ());

            return spawnPos;

        } else {
            // Fallback if the player carries no persistent data
            System.err.println("LumyMon: Player not compatible with IPlayerDataSaver! Teleporting to safety.");
            // Nothing is built or stored on this path, so every trip lands at the same shared
            // spawn.
            return arceusWorld.getSharedSpawnPos();
        }
    }

    private static void spawnStructure(ServerLevel world, BlockPos origin, BlockPos spawn, ServerPlayer player) {
        StructureTemplateManager manager = world.getStructureManager();
        // Ensure you have a structure at: data/lumymon/structure/temple_of_sinnoh.nbt
        Optional<StructureTemplate> templateOpt = manager.get(ResourceLocation.fromNamespaceAndPath("lumymon", "temple_of_sinnoh"));

        // If the template cannot be loaded, no block is placed and nothing is built, yet the
        // caller still saves the spawn position.
        templateOpt.ifPresent(template -> {
            // Load Chunks
            world.getChunkSource().addRegionTicket(
                    TicketType.POST_TELEPORT,
                    new ChunkPos(spawn),
                    3,
                    player.getId()
            );

            // Build
            world.setBlock(spawn.below(), Blocks.QUARTZ_BLOCK.defaultBlockState(), 3);

            // Default settings place the template unrotated and unmirrored with its zero corner at
            // origin; flag 3 updates neighbours and sends the changes to clients.
            StructurePlaceSettings settings = new StructurePlaceSettings();
            template.placeInWorld(world, origin, origin, settings, world.random, 3);
        });
    }

    // ==========================================
    // 5. UTILITIES
    // ==========================================

    private static void saveReturnLocation(ServerPlayer player) {
        // Explicitly cast to our interface so Java KNOWS the method exists
        if (player instanceof IPlayerDataSaver dataSaver) {
            CompoundTag nbt = dataSaver.lumymon$getPersistentData();

            // Exact coordinates and facing are kept so returnToOverworld can restore them, and
            // each trip into the origin dimension overwrites them.
            nbt.putDouble("LumyArceusReturnX", player.getX());
            nbt.putDouble("LumyArceusReturnY", player.getY());
            nbt.putDouble("LumyArceusReturnZ", player.getZ());
            nbt.putFloat("LumyArceusReturnYaw", player.getYRot());
            nbt.putFloat("LumyArceusReturnPitch", player.getXRot());

            // Safe storing of dimension key
            nbt.putString("LumyArceusReturnDim", player.level().dimension().location().toString());
        } else {
            // The player carries no persistent data, so nothing can be saved
            System.err.println("CRITICAL ERROR: Player " + player.getName().getString() + " does not implement IPlayerDataSaver!");
        }
    }

    /**
     * Restores the saved dimension and position, falling back to the overworld and its shared
     * spawn when keys are missing; players without the data interface are not moved.
     */
    private static void returnToOverworld(ServerPlayer player, MinecraftServer server) {
        if (player instanceof IPlayerDataSaver dataSaver) {
            CompoundTag nbt = dataSaver.lumymon$getPersistentData();

            // Default to Overworld if no return dimension is saved
            ResourceKey<Level> destKey = Level.OVERWORLD;

            // If they have a saved dimension, use it
            if (nbt.contains("LumyArceusReturnDim")) {
                // The saved string has the namespace:path form written by saveReturnLocation.
                destKey = ResourceKey.create(Registries.DIMENSION,
                        ResourceLocation.parse(nbt.getString("LumyArceusReturnDim")));
            }

            // Fetch world (safe fallback to Overworld if they saved a dim that is now deleted)
            ServerLevel destWorld = server.getLevel(destKey);
            // Also covers a saved dimension that no longer exists on this server.
            if (destWorld == null) destWorld = server.getLevel(Level.OVERWORLD);

            // Restore Coordinates
            boolean hasReturn = nbt.contains("LumyArceusReturnX");
            BlockPos safeSpawn = destWorld.getSharedSpawnPos();
            // Adding 0.5 centres the player on the spawn block when no coordinates were saved.
            double x = hasReturn ? nbt.getDouble("LumyArceusReturnX") : safeSpawn.getX() + 0.5;
            double y = hasReturn ? nbt.getDouble("LumyArceusReturnY") : safeSpawn.getY();
            double z = hasReturn ? nbt.getDouble("LumyArceusReturnZ") : safeSpawn.getZ() + 0.5;
            // getFloat gives 0 for missing keys, so without saved data the player faces yaw 0 and
            // pitch 0.
            float yaw = nbt.getFloat("LumyArceusReturnYaw");
            float pitch = nbt.getFloat("LumyArceusReturnPitch");

            // Teleport
            player.teleportTo(destWorld, x, y, z, yaw, pitch);

            // Feedback (No messages, just sound)
            player.playSound(SoundEvents.PORTAL_TRAVEL, 0.5f, 1.2f);
        }
    }
}
