/*
 * Sets up the mod when the loader constructs it: it loads the config, checks the client's maximum
 * heap, hands registration callbacks to ModRegistry and the deferred registers, and attaches
 * game-event listeners. Per-tick and per-interaction behaviour lives in the lambdas added to the
 * game bus: riding bonuses by Pokémon type, waking players who log in asleep, a reward command,
 * and blocks on two item uses. registerPayloads defines three client-to-server packets, and
 * openPCStorage serves the remote-PC request. Other code reads the static RAM fields through the
 * class, and config values must be loaded before any check that uses them.
 */
package com.welvadex.lumymon;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonSounds;
import com.cobblemon.mod.common.api.storage.pc.link.PCLink;
import com.cobblemon.mod.common.api.storage.pc.link.PCLinkManager;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.client.storage.pc.OpenPCPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.util.PlayerExtensionsKt;
import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.block.entity.ModBlockEntities;
import com.welvadex.lumymon.block.entity.custom.ElevatorBlockEntity;
import com.welvadex.lumymon.component.ModComponents;
import com.welvadex.lumymon.config.LumyMonConfig;
import com.welvadex.lumymon.item.ModItemGroups;
import com.welvadex.lumymon.item.ModItems;
import com.welvadex.lumymon.network.ElevatorConfigPayload;
import com.welvadex.lumymon.network.RaidNetworkManager;
import com.welvadex.lumymon.recipe.ModRecipes;
import com.welvadex.lumymon.screen.ModScreenHandlers;
import com.welvadex.lumymon.sound.ModSounds;
import com.welvadex.lumymon.util.ArceusManager;
import com.welvadex.lumymon.util.BedInteractionHandler;
import com.welvadex.lumymon.util.ChampionRewardManager;
import com.welvadex.lumymon.util.CustomModelDataManager;
import com.welvadex.lumymon.util.EntitySpawnHandler;
import com.welvadex.lumymon.util.NightmareManager;
import com.welvadex.lumymon.util.PokeSnackHandler;
import com.welvadex.lumymon.util.RaidCheerHandler;
import com.welvadex.lumymon.util.SleepHandler;
import com.welvadex.lumymon.util.SummonScheduler;
import com.welvadex.lumymon.villager.ModVillagers;
import com.welvadex.lumymon.world.ModDimensions;
import com.welvadex.lumymon.world.gen.ModWorldGeneration;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddPackFindersEvent;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(LumyMon.MOD_ID)
public class LumyMon {

    public static final String MOD_ID = "lumymon";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * The threshold is in MB and compared against the heap maximum after integer division by
     * 1024*1024, so a 4096 MB heap passes and a 3072 MB heap fails.
     */
    public static final long REQUIRED_MEMORY_MB = 4000;

    /**
     * Set to true only in the constructor, only on the physical client, and only when the heap
     * maximum is below REQUIRED_MEMORY_MB.
     */
    public static boolean criticalRamError = false;
    /**
     * Holds the detected heap size in whole MB, and only when criticalRamError was set; otherwise
     * it stays 0.
     */
    public static long reportedAllocatedMemory = 0;
    /**
     * Starts false and is not set by this class.
     */
    public static boolean hasAcknowledgedRamError = false;

    public LumyMon(IEventBus modEventBus) {

        // Must run first, because the resin-generation flag read below comes from the loaded
        // INSTANCE.
        LumyMonConfig.load();

        if (FMLEnvironment.dist == Dist.CLIENT) {
            // The check is skipped on a dedicated server, so the RAM fields keep their defaults
            // there.
            MemoryMXBean memoryBean = ManagementFactory.getMemoryMXBean();
            long maxHeapBytes = memoryBean.getHeapMemoryUsage().getMax();
            // Integer division truncates, so 3,221,225,472 bytes gives 3072. If the JVM reports an
            // undefined maximum, getMax returns -1, which also truncates to 0 and so is flagged as
            // too little.
            long maxHeapMB = maxHeapBytes / (1024 * 1024);

            if (maxHeapMB < REQUIRED_MEMORY_MB) {
                LOGGER.error("-----------------------------------------------------------------------");
                LOGGER.error("DETECTED RAM: {} MB", maxHeapMB);
                LOGGER.error("WARNING: If you are using COBBLEVERSE, {}+ MB is recommended", REQUIRED_MEMORY_MB);
                LOGGER.error("-----------------------------------------------------------------------");

                criticalRamError = true;
                reportedAllocatedMemory = maxHeapMB;
            } else {
                LOGGER.info("DETECTED RAM: {} MB", maxHeapMB);
            }
        }

        ModRegistry.onLoadBlocks(ModBlocks::registerModBlocks);
        ModRegistry.onLoadItems(ModBlocks::registerModBlocks);
        ModRegistry.onLoadItems(ModItems::registerModItems);
        ModRegistry.onLoadSounds(ModSounds::registerModSounds);
        ModRegistry.onLoadDecorations(MapDecorationRegistration::load);
        ModRegistry.onLoadRecipes(ModRecipes::registerRecipes);

        // These register with the mod event bus and must be called here, during construction,
        // before the bus fires its registration events.
        ModItemGroups.registerItemGroups(modEventBus);
        ModBlockEntities.registerModBlockEntities(modEventBus);
        ModVillagers.registerVillagers(modEventBus);
        ModComponents.registerModComponents(modEventBus);
        ModScreenHandlers.registerScreenHandlers(modEventBus);
        ModWorldGeneration.generateModWorldGen(modEventBus);

        ModRegistry.register(modEventBus);

        boolean isPaleGardenPresent = net.neoforged.fml.ModList.get().isLoaded("vanillabackport");

        // The compat datapack is added only when the config asks for resin generation and the
        // other mod it depends on is loaded; with the flag on and that mod absent, only a warning
        // is logged.
        if (LumyMonConfig.INSTANCE.paleGardenResinGeneration) {
            if (isPaleGardenPresent) {
                modEventBus.addListener((AddPackFindersEvent event) -> {
                    // Adds the bundled resourcepacks/compat folder as built-in server data that is
                    // always active, placed at the top so it overrides packs below it.
                    event.addPackFinders(
                            net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(MOD_ID, "resourcepacks/compat"),
                            net.minecraft.server.packs.PackType.SERVER_DATA,
                            net.minecraft.network.chat.Component.literal("LumyMon Datapack"),
                            net.minecraft.server.packs.repository.PackSource.BUILT_IN,
                            true,
                            net.minecraft.server.packs.repository.Pack.Position.TOP
                    );
                });
            } else {
                LOGGER.warn("LumyMon: Resin generation is ENABLED in config, but Vanilla Backport is missing! Skipping to prevent crash.");
            }
        }
        ModDimensions.registerModDimensions();
        SummonScheduler.register();
        SleepHandler.register();
        NightmareManager.registerTickEvent();
        ArceusManager.register();
        BedInteractionHandler.register();
        PokeSnackHandler.register();
        EntitySpawnHandler.register();
        // A new PokeSnackHandler and CustomModelDataManager are created for each reload event, so
        // their data is rebuilt whenever server data reloads.
        NeoForge.EVENT_BUS.addListener((AddReloadListenerEvent event) -> {
            event.addListener(new PokeSnackHandler());
            event.addListener(new CustomModelDataManager());
        });
        boolean raidDensLoaded = ModList.get().isLoaded("cobblemonraiddens");
        // Raid cheering is hooked only when the raid-dens mod is present; registerPayloads applies
        // the same check to the raid packets.
        if (raidDensLoaded) {
            RaidCheerHandler.register();
        }
        // Runs after every server tick for every online player, so anything granted here has to be
        // renewed each tick to last.
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post event) -> {
            for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {

                // Runs for every player, whether or not they are riding.
                SleepHandler.checkTicks(player);

                if (player.getVehicle() instanceof PokemonEntity pokemonEntity) {

                    Pokemon pokemon = pokemonEntity.getPokemon();
                    String primaryType = pokemon.getPrimaryType().getName().toLowerCase();
                    // A missing secondary type becomes an empty string, so both type tests below
                    // fall back to the primary type alone.
                    String secondaryType = pokemon.getSecondaryType() != null ? pokemon.getSecondaryType().getName().toLowerCase() : "";

                    // A dual-typed mount such as Fire/Water sets both flags and grants both
                    // effects.
                    boolean isFire = primaryType.equals("fire") || secondaryType.equals("fire");
                    boolean isWater = primaryType.equals("water") || secondaryType.equals("water");

                    if (isFire) {
                        // Lasts 40 ticks and is renewed every tick while riding, so it never
                        // lapses during the ride and runs out about two seconds after dismounting.
                        // The false flags hide particles and the icon.
                        player.addEffect(new net.minecraft.world.effect.MobEffectInstance(
                                net.minecraft.world.effect.MobEffects.FIRE_RESISTANCE, 40, 0, false, false, false));
                        if (player.isOnFire()) player.clearFire();
                    }

                    if (isWater) {
                        // Refilling air every tick keeps the rider from drowning underwater while
                        // mounted on a Water type.
                        player.setAirSupply(player.getMaxAirSupply());
                    }
                }
            }
        });

        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent event) -> {
            if (event.getEntity() instanceof ServerPlayer newPlayer) {
                // Wakes a player who logs in while still marked as sleeping, so they never join
                // the game stuck in a bed.
                if (newPlayer.isSleeping()) {
                    newPlayer.stopSleepInBed(true, false);
                }
            }
        });

        // Payload types must be registered on the mod bus during RegisterPayloadHandlersEvent, or
        // the packets below cannot be sent or received.
        modEventBus.addListener(this::registerPayloads);

        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> {
            // Adds /lumyreward <player> <champion>, which requires permission level 2. The
            // champion argument is a single word without spaces and is passed unchanged to
            // ChampionRewardManager.
            event.getDispatcher().register(Commands.literal("lumyreward")
                    .requires(source -> source.hasPermission(2))
                    .then(Commands.argument("player", EntityArgument.player())
                            .then(Commands.argument("champion", StringArgumentType.word())
                                    .executes(context -> {
                                        ServerPlayer player = EntityArgument.getPlayer(context, "player");
                                        String champion = StringArgumentType.getString(context, "champion");

                                        ChampionRewardManager.giveReward(player, champion);
                                        // Returning 1 reports one successful execution to
                                        // Brigadier.
                                        return 1;
                                    })
                            )
                    )
            );
        });

        NeoForge.EVENT_BUS.addListener((net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickItem event) -> {
            ItemStack stack = event.getEntity().getItemInHand(event.getHand());

            net.minecraft.resources.ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());

            // The held item is matched by its full registry id string; every other item passes
            // through untouched.
            if (itemId.toString().equals("legendarymonuments:distortion_portal")) {

                net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> currentDim =
                        event.getEntity().level().dimension();

                boolean isDistortion = currentDim.location().toString().equals("legendarymonuments:distortion_world");

                // The portal item may be used only inside the dimension whose id is compared
                // above. Anywhere else, the player gets a red italic action-bar message and the
                // use is cancelled with FAIL.
                if (!isDistortion) {
                    event.getEntity().displayClientMessage(
                            net.minecraft.network.chat.Component.translatable("message.lumymon.distortion_portal_wrong_dimension")
                                    .withStyle(net.minecraft.ChatFormatting.RED, net.minecraft.ChatFormatting.ITALIC),
                            true
                    );

                    event.setCanceled(true);
                    event.setCancellationResult(net.minecraft.world.InteractionResult.FAIL);
                }
            }
        });

        NeoForge.EVENT_BUS.addListener((net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.RightClickBlock event) -> {
            ItemStack stack = event.getEntity().getItemInHand(event.getHand());

            // Both normal and ominous trial keys are covered, on every hand the event reports.
            if (stack.is(net.minecraft.world.item.Items.TRIAL_KEY) || stack.is(net.minecraft.world.item.Items.OMINOUS_TRIAL_KEY)) {

                net.minecraft.world.level.block.state.BlockState blockState = event.getLevel().getBlockState(event.getPos());

                net.minecraft.resources.ResourceLocation blockId =
                        net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(blockState.getBlock());

                // Blocks any key use on a block from that namespace whose path contains "spawner",
                // so a path such as "boss_spawner_core" matches as well.
                if (blockId.getNamespace().equals("legendarymonuments") && blockId.getPath().contains("spawner")) {
                    event.setCanceled(true);
                    event.setCancellationResult(net.minecraft.world.InteractionResult.FAIL);
                }
            }
        });

        // Falls back to an empty version string if the mod container is not found.
        String lumyVersion = ModList.get().getModContainerById(MOD_ID)
                .map(container -> container.getModInfo().getVersion().toString())
                .orElse("");
        LOGGER.info("LumyMon v{} - Made by NORTHWIND STUDIO", lumyVersion);
    }

    private void registerPayloads(final RegisterPayloadHandlersEvent event) {
        // Every payload registered here shares the mod's namespace through OpenPcPayload.ID and
        // the other ids built with id().
        final PayloadRegistrar registrar = event.registrar(MOD_ID);

        registrar.playToServer(
                OpenPcPayload.ID,
                OpenPcPayload.CODEC,
                (payload, context) -> {
                    // enqueueWork moves the body onto the game's main thread, where touching
                    // storage and entities is expected.
                    context.enqueueWork(() -> {
                        Player playerEntity = context.player();
                        if (playerEntity instanceof ServerPlayer player) {
                            // The empty payload itself is the request; all checks happen inside
                            // openPCStorage.
                            openPCStorage(player);
                        }
                    });
                }
        );

        registrar.playToServer(
                DismountPayload.ID,
                DismountPayload.CODEC,
                (payload, context) -> {
                    context.enqueueWork(() -> {
                        Player playerEntity = context.player();
                        if (playerEntity instanceof ServerPlayer player) {
                            // Calling stopRiding only when a vehicle exists makes the request do
                            // nothing for a player on foot.
                            if (player.getVehicle() != null) {
                                player.stopRiding();
                            }
                        }
                    });
                }
        );
        registrar.playToServer(
                ElevatorConfigPayload.ID,
                ElevatorConfigPayload.CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    Player player = context.player();
                    // Only players in creative mode or with permission level 2 can reconfigure an
                    // elevator. Requests from anyone else, or for a position without an
                    // ElevatorBlockEntity, are silently dropped.
                    if (player instanceof ServerPlayer sp && (sp.isCreative() || sp.hasPermissions(2))) {
                        var be = sp.level().getBlockEntity(payload.pos());
                        if (be instanceof ElevatorBlockEntity elevator) {
                            elevator.setYOffset(payload.yOffset());
                            elevator.setRequiredAdvancement(payload.advancement());
                            // Flag 2 sends the change to clients, so they see the new offset and
                            // advancement without a chunk reload.
                            sp.level().sendBlockUpdated(payload.pos(), elevator.getBlockState(), elevator.getBlockState(), 2);
                        }
                    }
                })
        );
        if (ModList.get().isLoaded("cobblemonraiddens")) {
            // Both the common and the client-bound raid packets go on the same registrar, and only
            // when the raid-dens mod is loaded.
            RaidNetworkManager.registerCommon(registrar);
            RaidNetworkManager.registerClientReceiver(registrar);
        }
    }

    /**
     * The order matters. First the config flag, then the battle check, and only after both pass is
     * the PC link created and the open packet sent, so a refused request leaves no link behind.
     */
    public static void openPCStorage(ServerPlayer player) {

        if (!LumyMonConfig.INSTANCE.remotePcEnabled) {
            player.displayClientMessage(Component.translatable("pc.lumymon.remote_access_disabled").withStyle(ChatFormatting.RED), false);
            return;
        }

        if (PlayerExtensionsKt.isInBattle(player)) {
            player.displayClientMessage(Component.translatable("cobblemon.pc.inbattle").withStyle(ChatFormatting.RED), false);
            return;
        }

        var pc = Cobblemon.INSTANCE.getStorage().getPC(player);
        // Registering a link for this player's UUID is what lets the PC be used without standing
        // at a PC block.
        PCLinkManager.INSTANCE.addLink(new PCLink(pc, player.getUUID()));

        // A null player argument means the sound is heard by everyone nearby, including the
        // requesting player.
        player.level().playSound(null, player.blockPosition(), CobblemonSounds.PC_ON, SoundSource.NEUTRAL, 0.5F, 1.0F);

        var packet = new OpenPCPacket(pc, 0);
        packet.sendToPlayer(player);
    }

    /**
     * Carries no data; StreamCodec.unit writes no bytes and always decodes to the same instance,
     * so only the payload type carries meaning.
     */
    public record OpenPcPayload() implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<OpenPcPayload> ID = new CustomPacketPayload.Type<>(id("open_pc"));
        public static final StreamCodec<RegistryFriendlyByteBuf, OpenPcPayload> CODEC = StreamCodec.unit(new OpenPcPayload());

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

    public record DismountPayload() implements CustomPacketPayload {
        /**
         * Its id is "lumymon:dismount_player"; the client must send this exact type for the
         * handler in registerPayloads to run.
         */
        public static final CustomPacketPayload.Type<DismountPayload> ID = new CustomPacketPayload.Type<>(id("dismount_player"));
        public static final StreamCodec<RegistryFriendlyByteBuf, DismountPayload> CODEC = StreamCodec.unit(new DismountPayload());

        @Override
        public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

    /**
     * Builds ids in this mod's namespace, for example id("open_pc") gives "lumymon:open_pc".
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
