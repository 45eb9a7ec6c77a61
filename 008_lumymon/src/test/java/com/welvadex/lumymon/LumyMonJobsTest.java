/*
 * Exercises each of the mod's features end to end inside one loaded game that is shared by the
 * whole class, acting either as the player (key presses, held items, block clicks, client
 * payloads) or as the game (commands, events, ticks), and then asserts on what the server, the
 * client or the saved config shows afterwards. The static helpers build that input: named players
 * placed in a dimension, level-50 Pokémon entities, one-shot key presses, item use in the air or
 * on a block, a substring search over received messages, and ticking against a wall-clock
 * deadline. Most tests work at their own x/z band (100, 200, … 800) so their blocks and entities
 * stay apart in the shared levels. Because nothing is reloaded between tests, several tests put
 * back what they change: riding, redstone, the crosshair target, held keys and config values.
 */
package com.welvadex.lumymon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.cooking.PokeSnackSpawnPokemonEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnAction;
import com.cobblemon.mod.common.api.storage.pc.link.PCLinkManager;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.client.storage.pc.OpenPCPacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.blaze3d.platform.InputConstants;
import com.necro.raid.dens.common.blocks.entity.RaidCrystalBlockEntity;
import com.necro.raid.dens.common.client.ClientRaidRegistry;
import com.necro.raid.dens.common.data.raid.RaidBoss;
import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.item.ModItems;
import com.welvadex.lumymon.network.ElevatorConfigPayload;
import com.welvadex.lumymon.screen.client.InsufficientRamScreen;
import com.welvadex.lumymon.screen.client.WelcomeScreen;
import com.welvadex.lumymon.world.ModDimensions;
import com.welvadex.lumymon.config.LumyMonConfig;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.neoforged.fml.loading.FMLPaths;
import java.util.Set;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.ModLoading;
import standin.othermods.LegendaryMonumentsMod;
import standin.othermods.VanillaBackportMod;

/** One test per job, acting as the player (keys, items, blocks, payloads) or the game. */
class LumyMonJobsTest {
    /**
     * Runs once before any test, so every test runs in the same loaded game, and state one test
     * leaves behind is still there for the next.
     */
    @BeforeAll
    static void load() { Host.load(); }

    static ServerLevel level(ResourceKey<Level> key) { return Host.server().getLevel(key); }

    /**
     * Adds the player by name and then teleports it with yaw and pitch 0, so it starts in the
     * requested dimension facing a fixed direction.
     */
    static ServerPlayer player(String name, ResourceKey<Level> dimension, double x, double y, double z) {
        ServerPlayer p = Host.addPlayer(name);
        p.teleportTo(level(dimension), x, y, z, 0, 0);
        return p;
    }

    /**
     * The position is set before addFreshEntity, so the entity joins the level already where the
     * test wants it; the species is looked up by name and created at level 50.
     */
    static PokemonEntity pokemon(Level level, String species, double x, double y, double z) {
        PokemonEntity entity = new PokemonEntity(level, PokemonSpecies.getByName(species).create(50));
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    /**
     * The key goes down and up again before any tick runs, so a tick that reads isDown afterwards
     * finds the key already released.
     */
    static void press(KeyMapping key) {
        key.setDown(true);
        key.setDown(false);
    }

    /**
     * Replaces whatever was in the main hand with a fresh one-item stack and then uses it through
     * the game mode, as a right-click into the air would.
     */
    static InteractionResult use(ServerPlayer p, Item item) {
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        return p.gameMode.useItem(p, p.level(), p.getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    /**
     * Unlike use, this keeps the item already in the main hand and clicks the top face at the
     * block's centre, with the hit marked as not coming from inside the block.
     */
    static InteractionResult useOn(ServerPlayer p, BlockPos pos) {
        return p.gameMode.useItemOn(p, p.level(), p.getMainHandItem(), InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    /**
     * A message counts if its plain text contains the fragment anywhere, so a longer message also
     * matches; an empty list gives false.
     */
    static boolean told(List<Component> messages, String text) { return messages.stream().anyMatch(m -> m.getString().contains(text)); }

    /**
     * Ticks one game tick at a time with a 5 ms sleep until the condition holds or the deadline
     * passes; a timeout returns silently, so the caller's next assertion reports the failure. With
     * 5000 ms this is at most about 1000 ticks, and fewer when ticking itself takes time.
     */
    static void tickUntil(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Host.tick(1);
            Thread.sleep(5);
        }
    }

    @Test
    void pcKeyOpensTheRemotePcAndTheDismountKeyNeedsTwoPressesInTheAir() {
        // The server-side player that belongs to the test client, so a client key press shows up
        // on this player.
        ServerPlayer dev = Host.clientServerPlayer();
        press(LumyMonClient.openCobblemonPCKeyBinding);
        Host.tick(1);
        assertNotNull(PCLinkManager.INSTANCE.getLink(dev.getUUID()));
        // The PC must open at box 0 and a PC link must exist for the player's UUID.
        assertTrue(dev.connection.sentPackets().stream().anyMatch(p -> p instanceof OpenPCPacket open && open.box() == 0));

        Minecraft mc = Host.client();
        // Both the server player and the client player are mounted, since the key is pressed on
        // the client while the dismount itself is checked on the server.
        dev.startRiding(pokemon(dev.level(), "lapras", 0, 0, 0));
        mc.player.startRiding(pokemon(mc.level, "lapras", 0, 0, 0));
        // The first press only leaves the player mounted and sends the confirmation message; the
        // second press is the one that dismounts.
        press(LumyMonClient.DISMOUNT_KEY);
        Host.tick(1);
        assertNotNull(dev.getVehicle());
        assertTrue(told(mc.player.receivedMessages(), "message.lumymon.dismount_confirm"));
        press(LumyMonClient.DISMOUNT_KEY);
        Host.tick(1);
        assertNull(dev.getVehicle());
        // The client player is unmounted directly, because only the server side was dismounted by
        // the key.
        mc.player.stopRiding();
    }

    @Test
    void fireMountsGiveFireResistanceAndWaterMountsRefillAir() {
        ServerPlayer rider = player("Rider", Level.OVERWORLD, 100, 64, 100);
        // The rider is set on fire first, so isOnFire being false after one tick shows that the
        // fire mount put the fire out, not merely that it prevented it.
        rider.setRemainingFireTicks(100);
        rider.startRiding(pokemon(rider.level(), "charizard", 100, 64, 100));
        Host.tick(1);
        assertTrue(rider.hasEffect(MobEffects.FIRE_RESISTANCE));
        assertFalse(rider.isOnFire());
        rider.stopRiding();
        rider.startRiding(pokemon(rider.level(), "lapras", 100, 64, 100));
        // Air is lowered to 5, so reaching getMaxAirSupply after a single tick proves the refill
        // happens in one step.
        rider.setAirSupply(5);
        Host.tick(1);
        assertEquals(rider.getMaxAirSupply(), rider.getAirSupply());
        rider.stopRiding();
    }

    @Test
    void lumyrewardGivesTheChampionsPokemon() {
        ServerPlayer winner = Host.addPlayer("Winner");
        // A command result of 1 means it succeeded; the reward is then read from party slot 0, so
        // the new player must start with an empty party.
        assertEquals(1, Host.command(Host.clientServerPlayer(), "/lumyreward Winner lance"));
        Pokemon reward = Cobblemon.INSTANCE.getStorage().getParty(winner).get(0);
        assertEquals("Gyarados", reward.getSpecies().getName());
        assertEquals(30, reward.getLevel());
        assertTrue(reward.getShiny());
        assertTrue(told(winner.receivedMessages(), "reward.lumymon.congratulations"));
        assertTrue(told(winner.receivedMessages(), "reward.lumymon.location.party"));
    }

    @Test
    void rocketArmorAndShadowSoulStoneToggleTheirAspectWithACooldown() {
        ServerPlayer trainer = player("Trainer", Level.OVERWORLD, 200, 64, 200);
        PokemonEntity mewtwo = pokemon(trainer.level(), "mewtwo", 201, 64, 200);
        trainer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.ROCKET_ARMOR));
        // The first use adds the aspect and returns SUCCESS; an immediate second use returns FAIL
        // because the cooldown is still running.
        assertEquals(InteractionResult.SUCCESS, trainer.interactOn(mewtwo, InteractionHand.MAIN_HAND));
        assertTrue(mewtwo.getPokemon().getAspects().contains("armored"));
        assertEquals(InteractionResult.FAIL, trainer.interactOn(mewtwo, InteractionHand.MAIN_HAND));
        // After 60 ticks the cooldown is over, and the same use now takes the aspect away, which
        // shows that the item toggles the aspect instead of only adding it.
        Host.tick(60);
        trainer.interactOn(mewtwo, InteractionHand.MAIN_HAND);
        assertFalse(mewtwo.getPokemon().getAspects().contains("armored"));

        PokemonEntity lugia = pokemon(trainer.level(), "lugia", 199, 64, 200);
        trainer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SHADOW_SOUL_STONE));
        trainer.interactOn(lugia, InteractionHand.MAIN_HAND);
        assertTrue(lugia.getPokemon().getAspects().contains("shadow"));
    }

    @Test
    void azureFluteTakesThePlayerToTheirTempleInOriginAndBack() {
        ServerPlayer flutist = player("Flutist", Level.OVERWORLD, 300.5, 70, 300.5);
        // The flute is used and then 72 ticks are run so the use can finish before the destination
        // is checked.
        use(flutist, ModItems.AZURE_FLUTE);
        Host.tick(72);
        assertSame(level(ModDimensions.ORIGIN_KEY), flutist.level());
        assertEquals(101, flutist.getY());
        assertTrue(flutist.level().getBlockState(flutist.blockPosition().below()).is(Blocks.QUARTZ_BLOCK)); // the temple's floor
        // The first use is ended before the second, so the return trip starts as a new use.
        flutist.releaseUsingItem();
        use(flutist, ModItems.AZURE_FLUTE);
        Host.tick(72);
        assertSame(level(Level.OVERWORLD), flutist.level());
        // The return is to the exact starting position (300.5, 70, 300.5), so the departure point
        // must have been stored.
        assertEquals(new Vec3(300.5, 70, 300.5), flutist.position());
    }

    @Test
    void moonlightAmuletSleepLeadsIntoTheNightmareAndBackAndBedsThereMisbehave() throws InterruptedException {
        ServerPlayer dreamer = player("Dreamer", ModDimensions.ORIGIN_KEY, 400, 65, 400);
        BlockPos bed = new BlockPos(401, 65, 400);
        // Flag 3 both updates neighbours and sends the change to clients; in Origin, using the bed
        // must neither start sleep nor keep quiet about it.
        dreamer.serverLevel().setBlock(bed, Blocks.RED_BED.defaultBlockState(), 3);
        useOn(dreamer, bed);
        assertFalse(dreamer.isSleeping());
        assertTrue(told(dreamer.receivedMessages(), "message.lumymon.origin_no_sleep"));

        dreamer.teleportTo(level(Level.OVERWORLD), 400, 65, 400, 0, 0);
        level(Level.OVERWORLD).setBlock(bed, Blocks.RED_BED.defaultBlockState(), 3);
        dreamer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MOONLIGHT_AMULET));
        useOn(dreamer, bed);
        assertTrue(dreamer.isSleeping());
        ServerLevel nightmare = level(ModDimensions.NIGHTMARE_KEY);
        // Moving into the nightmare happens some time after the player falls asleep, so the test
        // waits up to 5 s for it and then checks that the player arrived awake.
        tickUntil(() -> dreamer.level() == nightmare, 5000);
        assertSame(nightmare, dreamer.level());
        assertFalse(dreamer.isSleeping());

        // A bed placed two blocks east of wherever the player landed in the nightmare must
        // disappear on use and send its message.
        BlockPos nightBed = dreamer.blockPosition().relative(Direction.EAST, 2);
        nightmare.setBlock(nightBed, Blocks.RED_BED.defaultBlockState(), 3);
        useOn(dreamer, nightBed);
        assertTrue(nightmare.getBlockState(nightBed).isAir());
        assertTrue(told(dreamer.receivedMessages(), "message.lumymon.nightmare_bed_vanish"));

        // The wait back to the Overworld is longer (up to 10 s), and the player must get the
        // woke_up message on arrival.
        tickUntil(() -> dreamer.level() != nightmare, 10000);
        assertSame(level(Level.OVERWORLD), dreamer.level());
        assertTrue(told(dreamer.receivedMessages(), "message.lumymon.woke_up"));
    }

    @Test
    void aRisingRedstoneEdgeLiftsPlayersOnTheElevatorByItsOffset() {
        ServerPlayer dev = Host.clientServerPlayer();
        ServerLevel level = level(Level.OVERWORLD);
        BlockPos elevator = new BlockPos(500, 64, 500);
        level.setBlock(elevator, ModBlocks.ELEVATOR.defaultBlockState(), 3);
        // Sent as the client would send it, this sets the elevator's offset to 12.
        PacketDistributor.sendToServer(new ElevatorConfigPayload(elevator, 12, ""));
        dev.teleportTo(level, 500.5, 65, 500.5, 0, 0);
        // The test does not tick after placing the redstone block, so the lift has to happen
        // during the neighbour update on the rising edge: 65 + 12 = 77.
        level.setBlock(elevator.east(), Blocks.REDSTONE_BLOCK.defaultBlockState(), 3);
        assertEquals(77, dev.getY());
        // The redstone is removed and the player moved away, so the elevator is left unpowered and
        // empty for later tests.
        level.removeBlock(elevator.east(), false);
        dev.teleportTo(level, 0, 0, 0, 0, 0);
    }

    @Test
    void blacklistedSnackSpawnsAreCancelledAndBackportMobsBecomePokemon() {
        // The snack spawn of the listed species must be cancelled, while a species that is not
        // listed still spawns.
        assertTrue(snackSpawn("cobblemon:ironvaliant").isCanceled());
        assertFalse(snackSpawn("pikachu").isCanceled());

        ServerLevel level = level(Level.OVERWORLD);
        for (var type : List.of(VanillaBackportMod.HAPPY_GHAST, VanillaBackportMod.CREAKING)) {
            Entity mob = type.create(level);
            // The creaking is placed 100 blocks further along z than the happy ghast, so the two
            // replacements end up apart.
            mob.setPos(600, 64, 600 + (type == VanillaBackportMod.CREAKING ? 100 : 0));
            level.addFreshEntity(mob);
            // Each mob must already be removed once addFreshEntity returns, which means it is
            // swapped out while it joins.
            assertTrue(mob.isRemoved());
        }
        Host.tick(1); // the Pokemon come once the join event is over
        // The box around (600, 64, 600), widened by 120, reaches the creaking's spot at z 700; the
        // list is compared in order, so Gastly must come before Trevenant.
        assertEquals(List.of("Gastly", "Trevenant"), level.getEntitiesOfClass(PokemonEntity.class, new AABB(new BlockPos(600, 64, 600)).inflate(120))
                .stream().map(e -> e.getPokemon().getSpecies().getName()).toList());
        assertEquals(List.of(ResourceLocation.parse("lumymon:resourcepacks/compat")), // the resin pack, added with Vanilla Backport
                ModLoading.mods().stream().filter(m -> m.modId().equals("lumymon")).findFirst().orElseThrow().packs);
    }

    /**
     * Builds a Pre event for the parsed species and fires it on Cobblemon's bus, then returns the
     * event so the caller can see whether a handler cancelled it.
     */
    static PokeSnackSpawnPokemonEvent.Pre snackSpawn(String species) {
        var event = new PokeSnackSpawnPokemonEvent.Pre(new SpawnAction<>(new PokemonSpawnDetail(PokemonProperties.Companion.parse(species))));
        CobblemonEvents.POKE_SNACK_SPAWN_POKEMON_PRE.emit(event);
        return event;
    }

    @Test
    void raidDimensionTopsUpCheersAndTheCrystalOverlayGetsItsTimer() {
        ServerPlayer raider = Host.addPlayer("Raider");
        Item heal = BuiltInRegistries.ITEM.get(ResourceLocation.parse("cobblemonraiddens:cheer_heal"));
        raider.teleportTo(level(ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION,
                ResourceLocation.parse("cobblemonraiddens:raid_dimension"))), 0, 64, 0, 0, 0);
        Host.tick(1);
        // One tick in the raid dimension must bring the player's heal cheers up to 3, the count
        // that the config test below also puts back.
        assertEquals(3, raider.getInventory().countItem(heal));
        raider.teleportTo(level(Level.OVERWORLD), 0, 64, 0, 0, 0);
        // The cheers must be gone as soon as the teleport out returns, with no tick in between.
        assertEquals(0, raider.getInventory().countItem(heal));

        Minecraft mc = Host.client();
        BlockPos pos = new BlockPos(700, 64, 700);
        ResourceLocation boss = ResourceLocation.parse("cobblemonraiddens:zapdos");
        ClientRaidRegistry.register(boss, new RaidBoss(PokemonProperties.Companion.parse("zapdos"), "regular"));
        // The crystal and its raid are set up in both the server and the client level, so the
        // overlay, which runs on the client, can find the raid there.
        for (Level level : List.of(level(Level.OVERWORLD), mc.level)) {
            level.setBlock(pos, standin.mods.RaidDensMod.RAID_CRYSTAL.defaultBlockState(), 3);
            ((RaidCrystalBlockEntity) level.getBlockEntity(pos)).setRaid(boss, 1200, 2);
        }
        // The client's crosshair target is pointed at the crystal, because the overlay is only
        // drawn for the block being looked at.
        mc.hitResult = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
        GuiGraphics frame = new GuiGraphics();
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics(), DeltaTracker.ONE));
        // Only this second frame's text is checked; the first post draws into a graphics object
        // that is never read.
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(frame, DeltaTracker.ONE));
        // The crosshair target is cleared, so later frames in other tests do not draw the overlay.
        mc.hitResult = null;
        assertTrue(frame.drawnText().contains("2/4"), frame.drawnText().toString());
        // The timer must read as minutes and seconds from 00:00 to 01:59; on failure the message
        // lists everything that was drawn.
        assertTrue(frame.drawnText().stream().anyMatch(t -> t.matches("0[01]:[0-5][0-9]")), frame.drawnText().toString());
    }

    @Test
    void distortionPortalWorksOnlyInItsWorldAndTrialKeysSkipMonumentSpawners() {
        ServerPlayer traveller = player("Traveller", Level.OVERWORLD, 800, 64, 800);
        // Outside the distortion world the portal item fails and explains why; inside it, it
        // passes, so the normal item use goes ahead.
        assertEquals(InteractionResult.FAIL, use(traveller, LegendaryMonumentsMod.DISTORTION_PORTAL));
        assertTrue(told(traveller.receivedMessages(), "message.lumymon.distortion_portal_wrong_dimension"));
        traveller.teleportTo(level(ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION,
                ResourceLocation.parse("legendarymonuments:distortion_world"))), 800, 64, 800, 0, 0);
        assertEquals(InteractionResult.PASS, use(traveller, LegendaryMonumentsMod.DISTORTION_PORTAL));

        BlockPos spawner = new BlockPos(801, 64, 800);
        traveller.serverLevel().setBlock(spawner, LegendaryMonumentsMod.MONUMENT_SPAWNER.defaultBlockState(), 3);
        traveller.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.TRIAL_KEY));
        // A trial key used on a monument spawner must fail rather than act on the block.
        assertEquals(InteractionResult.FAIL, useOn(traveller, spawner));
    }

    @Test
    void locatorTooltipsShowRegionStructureAndRangeWhileSneakIsHeldAndTheConfigIsReadBack() throws Exception {
        Path config = FMLPaths.CONFIGDIR.get().resolve("lumymon.json");
        // This edits the saved file as text, so it depends on the exact spacing of
        // "raidCheerCount": 3; if that text is not found, nothing is replaced and the assertion
        // below fails.
        Files.writeString(config, Files.readString(config).replace("\"raidCheerCount\": 3", "\"raidCheerCount\": 5"));
        LumyMonConfig.load();
        assertEquals(5, LumyMonConfig.INSTANCE.raidCheerCount);
        // The value is put back to 3 and saved, so the file is the same for the other tests.
        LumyMonConfig.INSTANCE.raidCheerCount = 3;
        LumyMonConfig.save();

        ItemStack radar = new ItemStack(ModItems.ONYX_STONE);
        List<Component> collapsed = radar.getTooltipLines(Item.TooltipContext.EMPTY, Host.client().player, TooltipFlag.NORMAL);
        // Without the key held, the tooltip shows only the expand hint.
        assertTrue(told(collapsed, "tooltip.lumymon.expand"));
        // Key 340 is held while the expanded tooltip is read, and it is released in finally so a
        // failed assertion does not leave it held for other tests.
        InputConstants.setKeyDown(340, true);
        try {
            List<String> lines = radar.getTooltipLines(Item.TooltipContext.EMPTY, Host.client().player, TooltipFlag.NORMAL).stream().map(Component::getString).toList();
            assertTrue(lines.contains("Structure: Brock"), lines.toString());
            assertTrue(lines.contains("Region: Overworld"), lines.toString());
            assertTrue(lines.contains("Search Range: 10000 blocks"), lines.toString());
        } finally {
            InputConstants.setKeyDown(340, false);
        }
    }

    @Test
    void withBetterF1TheFirstTitleScreenWarnsOfLowRamThenWelcomesAndContinueIsRemembered() throws Exception {
        Screen launch = Host.launchScreen(); // the tests' heap (-Xmx2g) is under LumyMon.REQUIRED_MEMORY_MB
        assertInstanceOf(InsufficientRamScreen.class, launch);
        // Continue on the RAM warning must set the acknowledgement flag and then open the welcome
        // screen, and a second Continue must lead to the title screen.
        pressContinue(launch);
        assertTrue(LumyMon.hasAcknowledgedRamError);
        assertInstanceOf(WelcomeScreen.class, Host.client().screen);
        pressContinue(Host.client().screen);
        assertInstanceOf(TitleScreen.class, Host.client().screen);
        // The saved config must record the welcome version that was shown, which is what the
        // Continue button is remembered by.
        assertTrue(Files.readString(FMLPaths.CONFIGDIR.get().resolve("lumymon.json")).contains("\"initialScreenVersion\": " + LumyMonClient.WELCOME_VERSION));
        LumyMonConfig.INSTANCE.initialScreenVersion = 0; // the next run's launch welcomes again
        LumyMonConfig.save();
        // Clears the screen so later tests start with none open.
        Host.client().setScreen(null);
    }

    /**
     * Assumes the screen's first child is its Continue button: a different first widget throws
     * ClassCastException, and a screen with no children throws NoSuchElementException.
     */
    static void pressContinue(Screen screen) { ((Button) screen.children().getFirst()).onPress(); }

    @Test
    void netherMapMarkersGetTheirRotationFromTheHeading() {
        ServerPlayer explorer = player("Explorer", Level.NETHER, 10, 64, 10);
        // Turns the player to a yaw of -90 without moving them, so the marker's rotation comes
        // only from the heading.
        explorer.moveTo(10, 64, 10, -90, 0);
        ItemStack map = MapItem.create(explorer.level(), 10, 10, (byte) 0, true, false);
        // Updating the map for the player who carries it adds the player's marker to its
        // decorations.
        MapItem.getSavedData(map, explorer.level()).tickCarriedBy(explorer, map);
        MapDecoration marker = MapItem.getSavedData(map, explorer.level()).getDecorations().iterator().next();
        // In the Nether the marker must follow the heading: -90 degrees at 16 steps per full turn
        // is -90 × 16 / 360 = -4.
        assertEquals(-4, marker.rot());
    }
}
