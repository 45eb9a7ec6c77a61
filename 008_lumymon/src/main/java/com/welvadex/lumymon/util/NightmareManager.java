/*
 * Runs a per-player nightmare sequence in a dedicated dimension. enterNightmare takes a fresh x
 * slot from persisted NightmareState, places an island template there, drops the player on it and
 * starts monitoring. On server ticks, monitored players are checked once a second after a
 * five-second grace period; when no wild Darkrai is within 64 blocks they move from the monitoring
 * map to the escaping map with a 200-tick countdown. The countdown drives heartbeats, action-bar
 * messages and effects, and at zero wakeUpPlayer sends the player to their bed or world spawn.
 * Players who go offline or leave the dimension are dropped from either map.
 */
package com.welvadex.lumymon.util;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.welvadex.lumymon.world.ModDimensions;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundEntityEventPacket;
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
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class NightmareManager {
    public static final ResourceKey<Level> NIGHTMARE_DIMENSION = ModDimensions.NIGHTMARE_KEY;

    // --- STATE MANAGEMENT ---
    private static final ConcurrentHashMap<UUID, Long> monitoringPlayers = new ConcurrentHashMap<>();
    /**
     * monitoringPlayers holds the wall-clock start time per player, this map the remaining
     * countdown ticks; startMonitoring clears an entry here and the tick loop removes a player
     * from monitoring when it adds one here, so one player is not in both phases at once.
     */
    private static final ConcurrentHashMap<UUID, Integer> escapingPlayers = new ConcurrentHashMap<>();

    // --- CONFIGURATION ---
    private static final int COUNTDOWN_SECONDS = 10;
    /**
     * Compared against System.currentTimeMillis, not ticks, so server lag does not lengthen it.
     */
    private static final int SPAWN_GRACE_PERIOD_MS = 5000;

    // --- HOME ISLAND OFFSETS (relative to structure origin) ---
    private static final double OFFSET_X = 62.5;
    /**
     * Added to the template origin to find the landing column on the placed island: origin (5000,
     * 100, 0) puts the player at x 5062.5, z 87.0.
     */
    private static final double OFFSET_Z = 87.0;
    /**
     * A yaw of -90 faces the player toward positive X on arrival.
     */
    private static final float SPAWN_YAW = -90.0f;

    public static void registerTickEvent() {
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post event) -> {
            onServerTick(event.getServer());
        });
    }

    /**
     * Calling this again restarts the grace timer and cancels any running countdown, so
     * re-entering resets the sequence.
     */
    public static void startMonitoring(ServerPlayer player) {
        monitoringPlayers.put(player.getUUID(), System.currentTimeMillis());
        escapingPlayers.remove(player.getUUID());
    }

    private static void onServerTick(MinecraftServer server) {
        if (!monitoringPlayers.isEmpty()) {
            long now = System.currentTimeMillis();
            // An explicit iterator allows removing entries mid-loop; ConcurrentHashMap iterators
            // do not throw on concurrent changes.
            Iterator<Map.Entry<UUID, Long>> iterator = monitoringPlayers.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<UUID, Long> entry = iterator.next();
                UUID playerId = entry.getKey();
                long startTime = entry.getValue();

                ServerPlayer player = server.getPlayerList().getPlayer(playerId);
                // Players who are offline, removed or outside the nightmare dimension stop being
                // monitored without being woken.
                if (player == null || player.isRemoved() || !player.level().dimension().equals(NIGHTMARE_DIMENSION)) {
                    iterator.remove();
                    continue;
                }

                if (now - startTime >= SPAWN_GRACE_PERIOD_MS) {
                    // Only ticks divisible by 20, about once a second, run the entity search, to
                    // limit its cost.
                    if (server.getTickCount() % 20 == 0) {
                        if (!isDarkraiNearby(player)) {
                            startEscapeSequence(player);
                            // startEscapeSequence has already added the player to escapingPlayers,
                            // so removing here hands them from monitoring to the countdown.
                            iterator.remove();
                        }
                    }
                }
            }
        }

        if (!escapingPlayers.isEmpty()) {
            Iterator<Map.Entry<UUID, Integer>> iterator = escapingPlayers.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<UUID, Integer> entry = iterator.next();
                UUID playerId = entry.getKey();
                // The countdown starts at 200 and the entry is decremented once per tick down to 0
                // inclusive, so it lasts 201 ticks.
                int ticksLeft = entry.getValue();

                ServerPlayer player = server.getPlayerList().getPlayer(playerId);
                if (player == null || !player.level().dimension().equals(NIGHTMARE_DIMENSION)) {
                    iterator.remove();
                    continue;
                }

                // Heartbeats speed up: every 20 ticks above 100, every 10 from 100 to 41, every 5
                // at 40 and below.
                int heartbeatInterval = 20;
                if (ticksLeft <= 40) {
                    heartbeatInterval = 5;
                } else if (ticksLeft <= 100) {
                    heartbeatInterval = 10;
                }

                if (ticksLeft % heartbeatInterval == 0) {
                    // Pitch rises linearly as time runs out: 0.5 at 200 ticks, 1.0 at 100, 1.5 at
                    // 0.
                    float pitch = 0.5f + ((200 - ticksLeft) * 0.005f);
                    player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WARDEN_HEARTBEAT, SoundSource.PLAYERS, 2.2f, pitch);

                    if (ticksLeft < 40) {
                        // Below 40 ticks each heartbeat also sends entity event 2 for the player,
                        // only to that player's own connection.
                        player.connection.send(new ClientboundEntityEventPacket(player, (byte) 2));
                    }
                }

                if (ticksLeft % 20 == 0) {
                    // Integer division on multiples of 20 gives whole seconds: 200 shows 10, 20
                    // shows 1 and 0 shows 0.
                    int seconds = ticksLeft / 20;
                    player.displayClientMessage(Component.literal("Waking up in " + seconds + "...").withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD), true);

                    // The last steps (60, 40, 20 and 0 ticks) add a two-second blindness and a
                    // portal hum.
                    if (seconds <= 3) {
                        player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40, 0, false, false));
                        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.PORTAL_AMBIENT, SoundSource.AMBIENT, 0.5f, 2.0f);
                    }
                }

                // Below 60 ticks the 80-tick nausea and darkness are reapplied every tick, so they
                // persist until wakeUpPlayer removes them.
                if (ticksLeft < 60) {
                    player.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 80, 0, false, false));
                    player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 0, false, false));
                }

                // An entry read as 0 triggers the wake; otherwise the decremented value is written
                // back with put, which is allowed during iteration because the key already exists.
                if (ticksLeft <= 0) {
                    wakeUpPlayer(player);
                    iterator.remove();
                } else {
                    escapingPlayers.put(playerId, ticksLeft - 1);
                }
            }
        }
    }

    private static boolean isDarkraiNearby(ServerPlayer player) {
        // Grows the player's hitbox by 64 blocks on every side, so the search area is a box, not a
        // sphere.
        AABB box = player.getBoundingBox().inflate(64.0);

        // Wild Darkrai within 64 blocks keep the nightmare going
        List<PokemonEntity> entities = player.level().getEntitiesOfClass(PokemonEntity.class, box, entity ->
            entity.getPokemon().getSpecies().getName().equalsIgnoreCase("darkrai")
            && !entity.getPokemon().isPlayerOwned()
        );
        // Species is matched by name, case-insensitively, and player-owned Darkrai do not count.
        return !entities.isEmpty();
    }

    private static void startEscapeSequence(ServerPlayer player) {
        player.displayClientMessage(Component.translatable("message.lumymon.nightmare_fading").withStyle(ChatFormatting.LIGHT_PURPLE), false);
        // Countdown length in ticks: 10 seconds × 20 = 200.
        escapingPlayers.put(player.getUUID(), COUNTDOWN_SECONDS * 20);
    }

    // ----------------------------------------------------------------------------------------
    // BED LOGIC
    // ----------------------------------------------------------------------------------------

    public static void wakeUpPlayer(ServerPlayer player) {
        // Leaves the bed first so the player is not teleported in a sleeping pose.
        if (player.isSleeping()) {
            player.stopSleepInBed(true, false);
        }
        player.moveTo(player.getX(), player.getY(), player.getZ());

        ResourceKey<Level> destinationKey = player.getRespawnDimension();
        MinecraftServer server = player.getServer();

        if (server != null) {
            ServerLevel destinationWorld = server.getLevel(destinationKey);
            // Falls back to the overworld when the respawn dimension is not loaded on this server.
            if (destinationWorld == null) destinationWorld = server.getLevel(Level.OVERWORLD);

            BlockPos spawnPos = player.getRespawnPosition();
            // Keeps the player's current yaw; the stored respawn angle only feeds the stand-up
            // search below.
            float targetYaw = player.getYRot();

            assert destinationWorld != null;
            Vec3 targetPos;
            if (spawnPos != null) {
                // Bed orientation is null when the respawn block is not a bed, and then the
                // stand-up search is skipped.
                Direction bedFacing = BedBlock.getBedOrientation(destinationWorld, spawnPos);
                Optional<Vec3> wakeUpPos = Optional.empty();

                if (bedFacing != null) {
                    wakeUpPos = BedBlock.findStandUpPosition(EntityType.PLAYER, destinationWorld, spawnPos, bedFacing, player.getRespawnAngle());
                }
                // Without a stand-up spot the player lands at the respawn block's centre, 0.1
                // above its base: (10, 64, -3) gives (10.5, 64.1, -2.5).
                targetPos = wakeUpPos.orElseGet(() -> new Vec3(spawnPos.getX() + 0.5, spawnPos.getY() + 0.1, spawnPos.getZ() + 0.5));
            } else {
                BlockPos worldSpawn = destinationWorld.getSharedSpawnPos();
                // No respawn point set: uses the destination level's shared spawn, centred the
                // same way.
                targetPos = new Vec3(worldSpawn.getX() + 0.5, worldSpawn.getY() + 0.1, worldSpawn.getZ() + 0.5);
            }

            // Teleporting before the sounds and particles makes them play at the landing spot in
            // the destination level.
            player.teleportTo(destinationWorld, targetPos.x, targetPos.y, targetPos.z, targetYaw, player.getXRot());
            destinationWorld.playSound(null, targetPos.x, targetPos.y, targetPos.z, SoundEvents.PORTAL_TRAVEL, SoundSource.PLAYERS, 0.6f, 1.5f);
            destinationWorld.playSound(null, targetPos.x, targetPos.y, targetPos.z, SoundEvents.IRON_GOLEM_STEP, SoundSource.PLAYERS, 0.8f, 0.5f);
            destinationWorld.sendParticles(ParticleTypes.END_ROD, targetPos.x, targetPos.y + 1, targetPos.z, 20, 0.5, 0.5, 0.5, 0.05);
            player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 30, 0, false, false));
            player.connection.send(new ClientboundEntityEventPacket(player, (byte) 2));
        }

        // Nausea and darkness are removed outside the server check, so they go even when no
        // teleport happened.
        player.removeEffect(MobEffects.CONFUSION);
        player.removeEffect(MobEffects.DARKNESS);
        player.displayClientMessage(Component.translatable("message.lumymon.woke_up").withStyle(ChatFormatting.YELLOW), true);
    }

    /**
     * Reserves a slot before placing, so each entry gets a new island 5000 blocks further along x:
     * offset 2 gives origin (10000, 100, 0). The counter advances even when the template is
     * missing and nothing is placed.
     */
    public static void enterNightmare(ServerPlayer player) {
        MinecraftServer server = player.getServer();
        if (server != null) {
            ServerLevel nightmareWorld = server.getLevel(NIGHTMARE_DIMENSION);
            if (nightmareWorld != null) {
                // 1. GET UNIQUE INDEX
                NightmareState state = NightmareState.getServerState(server);
                int xOffset = state.nextOffset * 5000;
                state.nextOffset++;
                // Marks the saved data so the incremented counter is written on the next save and
                // slots are not reused after a restart.
                state.setDirty();

                BlockPos originPos = new BlockPos(xOffset, 100, 0);

                // 2. PLACE TEMPLATE
                StructureTemplateManager manager = nightmareWorld.getStructureManager();
                Optional<StructureTemplate> templateOpt = manager.get(ResourceLocation.fromNamespaceAndPath("lumymon", "newmoon_island"));

                if (templateOpt.isPresent()) {
                    StructureTemplate template = templateOpt.get();

                    // Keep the chunks around the origin loaded
                    nightmareWorld.getChunkSource().addRegionTicket(TicketType.POST_TELEPORT, new ChunkPos(originPos), 3, player.getId());

                    StructurePlaceSettings settings = new StructurePlaceSettings();
                    // Default placement settings, so the island is placed without rotation or
                    // mirroring at the origin.
                    template.placeInWorld(nightmareWorld, originPos, originPos, settings, nightmareWorld.random, 3);

                    // 3. CALCULATE SPAWN
                    Vec3i size = template.getSize();
                    double targetX = originPos.getX() + OFFSET_X;
                    double targetZ = originPos.getZ() + OFFSET_Z;
                    int topY = originPos.getY() + size.getY();

                    BlockPos.MutableBlockPos searchPos = new BlockPos.MutableBlockPos(targetX, topY, targetZ);
                    // Scans down the landing column from the template's top until a non-air block
                    // or the origin height; an all-air column stops at y 100, giving spawnY 101.2.
                    while (searchPos.getY() > originPos.getY() && nightmareWorld.getBlockState(searchPos).isAir()) {
                        searchPos.move(0, -1, 0);
                    }

                    double spawnY = searchPos.getY() + 1.2;

                    // 4. FEEDBACK (Sound & Effect)
                    player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0, false, false));
                    // These sounds play in the player's old level at their old position, before
                    // the teleport.
                    player.level().playSound(null, player.blockPosition(), SoundEvents.WARDEN_DIG, SoundSource.PLAYERS, 0.8f, 0.5f);
                    player.level().playSound(null, player.blockPosition(), SoundEvents.SCULK_SHRIEKER_SHRIEK, SoundSource.PLAYERS, 0.5f, 0.5f);

                    // 5. TELEPORT
                    player.teleportTo(nightmareWorld, targetX, spawnY, targetZ, SPAWN_YAW, 0);
                    // Monitoring starts only after the teleport, since the tick loop drops anyone
                    // found outside the nightmare dimension.
                    startMonitoring(player);

                    // 6. POST-TELEPORT EFFECTS
                    player.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 120, 0));
                    player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 100, 1));
                    nightmareWorld.sendParticles(ParticleTypes.SCULK_SOUL, targetX, spawnY, targetZ, 50, 1.0, 1.0, 1.0, 0.05);
                    nightmareWorld.playSound(null, targetX, spawnY, targetZ, SoundEvents.ILLUSIONER_MIRROR_MOVE, SoundSource.PLAYERS, 1.0f, 1.0f);
                }
            }
        }
    }
}
