/*
 * Client-side startup for the mod. On client setup it swaps the first title screen, registers
 * tooltips, seeds servers.dat from a default copy and sets cutout render layers. It also attaches
 * tick and HUD listeners to the game event bus. The class itself listens on the mod bus for menu
 * screen, block entity renderer and key mapping registration. The two key mappings are created in
 * registerKeyMappings and read on each client tick by the listeners added during setup, so those
 * listeners depend on that registration having run. Static fields keep the title screen swap to
 * one attempt and hold the time of an unconfirmed dismount press.
 */
package com.welvadex.lumymon;

import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.block.entity.ModBlockEntities;
import com.welvadex.lumymon.block.entity.renderer.ArceusPedestalRenderer;
import com.welvadex.lumymon.block.entity.renderer.PokemonStatueRenderer;
import com.welvadex.lumymon.block.entity.renderer.SpaceTimeAltarRenderer;
import com.welvadex.lumymon.config.LumyMonConfig;
import com.welvadex.lumymon.screen.ModScreenHandlers;
import com.welvadex.lumymon.screen.client.InsufficientRamScreen;
import com.welvadex.lumymon.screen.client.RaidCrystalOverlay;
import com.welvadex.lumymon.screen.client.WelcomeScreen;
import com.welvadex.lumymon.screen.custom.ApricornBoxScreen;
import com.welvadex.lumymon.screen.custom.MapTraderScreen;
import com.welvadex.lumymon.util.ModTooltips;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EventBusSubscriber(modid = "lumymon", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class LumyMonClient {

    /**
     * Used only to log a failed servers.dat copy.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger("lumymon");
    /**
     * Mod id whose presence decides whether the first title screen is replaced.
     */
    private static final String TARGET_MOD_ID = "betterf1";

    /**
     * Compared with the initialScreenVersion saved in the config. A stored value below 2 shows the
     * welcome screen; a value of 2 or more skips it.
     */
    public static final int WELCOME_VERSION = 2;
    /**
     * Set on the first title screen opening whether or not anything is replaced. Later title
     * screens, such as one reached after leaving a world, open unchanged.
     */
    private static boolean hasShownInitialScreen = false;

    /**
     * A player servers.dat at or below this size is overwritten by the default copy. A 10 byte
     * file is replaced; an 11 byte file is kept.
     */
    private static final long MAX_EMPTY_SERVERS_DAT_SIZE_BYTES = 10L;

    private static boolean isModPresent() {
        return ModList.get().isLoaded(TARGET_MOD_ID);
    }

    /**
     * Assigned in registerKeyMappings and polled on every client tick by the listener from
     * registerCobblemonPCKeybinding.
     */
    public static KeyMapping openCobblemonPCKeyBinding;

    public static KeyMapping DISMOUNT_KEY;
    /**
     * Time in milliseconds of the last airborne press that only showed the confirmation prompt; 0
     * means no confirmation is pending.
     */
    private static long lastDismountPressTime = 0L;

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // These helpers add listeners to NeoForge.EVENT_BUS, the game bus, not the mod bus this
        // class subscribes to, because screen, tick and HUD events are posted there.
        registerInitialScreenReplacer();
        ModTooltips.registerTooltips();
        // Runs at every client start. A player list larger than the threshold is left alone, so
        // only a missing or near-empty list gets the default.
        checkAndReplaceServersDat();

        // Crop Rendering
        ItemBlockRenderTypes.setRenderLayer(ModBlocks.ICEROOT_CARROT_CROP, RenderType.cutout());
        ItemBlockRenderTypes.setRenderLayer(ModBlocks.SHADEROOT_CARROT_CROP, RenderType.cutout());

        // The cutout layer discards fully transparent texture pixels instead of drawing them
        // solid, which blocks with see-through model parts need.
        ItemBlockRenderTypes.setRenderLayer(ModBlocks.SPACE_TIME_ALTAR, RenderType.cutout());

        ItemBlockRenderTypes.setRenderLayer(ModBlocks.CRESSELIA_ALTAR, RenderType.cutout());
        ItemBlockRenderTypes.setRenderLayer(ModBlocks.DARKRAI_SHRINE, RenderType.cutout());
        ItemBlockRenderTypes.setRenderLayer(ModBlocks.SHAYMIN_SHRINE, RenderType.cutout());
        ItemBlockRenderTypes.setRenderLayer(ModBlocks.CALYREX_STATUE, RenderType.cutout());
        ItemBlockRenderTypes.setRenderLayer(ModBlocks.ILEX_SHRINE, RenderType.cutout());
        ItemBlockRenderTypes.setRenderLayer(ModBlocks.ILEX_SHRINE_TOP, RenderType.cutout());
        ItemBlockRenderTypes.setRenderLayer(ModBlocks.APRICORN_BOX, RenderType.cutout());

        // Both tick listeners read key mapping fields that are set in registerKeyMappings on the
        // mod bus, so they rely on that event having run before the first tick.
        registerCobblemonPCKeybinding();

        registerDismountKeybinding();

        // The overlay is created and hooked only when that mod is loaded. One overlay instance
        // then draws after every GUI render, using that frame's partial tick.
        if (ModList.get().isLoaded("cobblemonraiddens")) {
            RaidCrystalOverlay overlay = new RaidCrystalOverlay();
            NeoForge.EVENT_BUS.addListener((RenderGuiEvent.Post e) -> overlay.onHudRender(e.getGuiGraphics(), e.getPartialTick()));
        }
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Ties each menu type to the screen constructor the client uses when the server opens that
        // menu.
        event.register(ModScreenHandlers.APRICORN_BOX_SCREEN_HANDLER, ApricornBoxScreen::new);
        event.register(ModScreenHandlers.MAP_TRADER_SCREEN_HANDLER, MapTraderScreen::new);
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(ModBlockEntities.SPACE_TIME_ALTAR_ENTITY, SpaceTimeAltarRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ARCEUS_PEDESTAL_ENTITY, ArceusPedestalRenderer::new);

        // The five statue block entity types all use the same renderer constructor.
        event.registerBlockEntityRenderer(ModBlockEntities.PALKIA_STATUE_ENTITY, PokemonStatueRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.DIALGA_STATUE_ENTITY, PokemonStatueRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.REGIGIGAS_STATUE_ENTITY, PokemonStatueRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ORIGIN_PALKIA_STATUE_ENTITY, PokemonStatueRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.ORIGIN_DIALGA_STATUE_ENTITY, PokemonStatueRenderer::new);
    }

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // Default key P, under the mod's own category. Players can rebind it, so code should go
        // through the mapping, not the raw key.
        openCobblemonPCKeyBinding = new KeyMapping(
                "key.lumymon.access_pc",
                InputConstants.Type.KEYSYM,
                GLFW.GLFW_KEY_P,
                "category.lumymon"
        );
        event.register(openCobblemonPCKeyBinding);

        // Default key V, in the same category as the PC key.
        DISMOUNT_KEY = new KeyMapping("key.lumymon.dismount", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, "category.lumymon");
        event.register(DISMOUNT_KEY);
    }

    private static void registerDismountKeybinding() {
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> {
            Minecraft client = Minecraft.getInstance();
            // Returning before the loop leaves queued presses in the mapping's click count, so
            // they are handled once a player exists.
            if (client.player == null) return;

            // Drains every press queued since the last tick. Two quick presses landing in one tick
            // are therefore handled in sequence, and the second can confirm the first.
            while (DISMOUNT_KEY.consumeClick()) {
                Entity vehicle = client.player.getVehicle();

                // Only vehicles whose entity type text contains "cobblemon" react; riding anything
                // else ignores the key.
                if (vehicle != null && vehicle.getType().toString().contains("cobblemon")) {

                    long currentTime = System.currentTimeMillis();
                    // Ground or water counts as safe and sends at once. Airborne trace: a press at
                    // 5000 ms shows the prompt and stores 5000. A press at 5600 (600 ms later)
                    // sends the dismount. A press at 6200 instead (1200 ms later) only shows the
                    // prompt again and stores 6200.
                    boolean isSafeToDismount = vehicle.onGround() || vehicle.isInWaterOrBubble();

                    // In the air, a second press within one second is needed to confirm
                    if (!isSafeToDismount && (currentTime - lastDismountPressTime) >= 1000) {
                        lastDismountPressTime = currentTime;

                        // The prompt names whichever key is currently bound to dismount, and the
                        // true flag shows it above the hotbar rather than in chat.
                        client.player.displayClientMessage(Component.translatable("message.lumymon.dismount_confirm", DISMOUNT_KEY.getTranslatedKeyMessage()), true);
                    } else {
                        PacketDistributor.sendToServer(new LumyMon.DismountPayload());
                        // Resetting to 0 makes the next airborne press need its own confirmation,
                        // since the gap from 0 always exceeds one second.
                        lastDismountPressTime = 0;
                    }
                }
            }
        });
    }

    private static void registerInitialScreenReplacer() {
        NeoForge.EVENT_BUS.addListener((ScreenEvent.Opening event) -> {
            if (event.getScreen() instanceof TitleScreen && !hasShownInitialScreen) {
                hasShownInitialScreen = true;

                // Only replace the first title screen when betterf1 is loaded
                if (isModPresent()) {
                    // The low memory screen takes precedence over the welcome screen. Returning
                    // here means the welcome screen is not shown this session, because the flag
                    // blocks later title screens.
                    if (LumyMon.criticalRamError && !LumyMon.hasAcknowledgedRamError) {
                        event.setNewScreen(new InsufficientRamScreen(LumyMon.reportedAllocatedMemory));
                        return;
                    }

                    if (LumyMonConfig.INSTANCE.initialScreenVersion >= WELCOME_VERSION) {
                        return;
                    }
                    // Replaces only this opening of the title screen; what happens afterwards is
                    // up to WelcomeScreen.
                    event.setNewScreen(new WelcomeScreen());
                }
            }
        });
    }

    private static void registerCobblemonPCKeybinding() {
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> {
            Minecraft client = Minecraft.getInstance();

            // Presses are drained even with no player, so presses made without one are dropped
            // rather than sent later.
            while (openCobblemonPCKeyBinding.consumeClick()) {
                if (client.player != null) {
                    // The client only sends the request; opening the PC is handled by the server's
                    // handling of this payload.
                    PacketDistributor.sendToServer(new LumyMon.OpenPcPayload());
                }
            }
        });
    }

    private static void checkAndReplaceServersDat() {
        Path gameDirectory = Minecraft.getInstance().gameDirectory.toPath();
        Path playerServersDatPath = gameDirectory.resolve("servers.dat");
        // The default copy is read from config/defaultoptions/servers.dat under the game
        // directory.
        Path defaultServersDatPath = gameDirectory.resolve("config").resolve("defaultoptions").resolve("servers.dat");

        // With no default file nothing is touched, whatever the state of the player's file.
        if (Files.exists(defaultServersDatPath)) {
            try {
                // Copies when the player's file is missing or no larger than the threshold.
                // REPLACE_EXISTING is needed for the small-file case, where Files.copy would
                // otherwise throw because the target exists.
                if (!Files.exists(playerServersDatPath) || Files.size(playerServersDatPath) <= MAX_EMPTY_SERVERS_DAT_SIZE_BYTES) {
                    Files.copy(defaultServersDatPath, playerServersDatPath, StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (IOException exception) {
                // The error is logged and not rethrown, so a failed copy does not stop the rest of
                // client setup.
                LOGGER.error("LumyMon: Failed to handle servers.dat replacement: {}", exception.getMessage());
            }
        }
    }
}
