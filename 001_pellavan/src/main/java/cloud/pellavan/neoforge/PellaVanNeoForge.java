/*
 * Wires the client side of the mod into NeoForge. The constructor subscribes registration handlers
 * to the mod bus and per-tick, per-frame, FOV and logout handlers to the game bus. Each handler
 * forwards to a static helper in the client or map packages. Registration hands out keys, the
 * phone's held model, cosmetic layer definitions and a cosmetic render layer on every player
 * renderer. After that, ticks drive keys, map and presence, and each GUI frame draws the grade
 * first and the overlays last.
 */
package cloud.pellavan.neoforge;

import cloud.pellavan.client.CallOverlay;
import cloud.pellavan.client.CameraMode;
import cloud.pellavan.client.CosmeticLayer;
import cloud.pellavan.client.CosmeticModels;
import cloud.pellavan.client.PhoneItem;
import cloud.pellavan.client.PhoneKeys;
import cloud.pellavan.client.PhoneNotifications;
import cloud.pellavan.client.PhoneVisuals;
import cloud.pellavan.client.PhoneZoom;
import cloud.pellavan.client.VideoCapture;
import cloud.pellavan.map.MapWorker;
import cloud.pellavan.map.MinimapOverlay;
import cloud.pellavan.map.Presence;

import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

/** NeoForge client entry point. */
@Mod(value = "pellavan", dist = Dist.CLIENT)
public class PellaVanNeoForge {

    public PellaVanNeoForge(IEventBus modBus) {
        // Registration events fire on the mod bus passed in, while tick, render, FOV and logout
        // events fire on the global game bus, so each listener is attached to the bus that posts
        // its event.
        modBus.addListener(this::registerKeyMappings);
        modBus.addListener(this::addLayers);
        modBus.addListener(this::registerExtraModels);
        modBus.addListener(this::registerLayerDefinitions);
        NeoForge.EVENT_BUS.addListener(this::onClientTick);
        NeoForge.EVENT_BUS.addListener(this::onRenderGui);
        NeoForge.EVENT_BUS.addListener(this::onComputeFov);
        NeoForge.EVENT_BUS.addListener(this::onRenderGuiPre);
        NeoForge.EVENT_BUS.addListener(this::onLoggingOut);
    }

    private void registerKeyMappings(RegisterKeyMappingsEvent event) {
        for (KeyMapping mapping : PhoneKeys.ALL) event.register(mapping);
    }

    /** Registers the phone's held model and hands PhoneItem a lookup for it. */
    private void registerExtraModels(ModelEvent.RegisterAdditional event) {
        event.register(PhoneItem.MODEL_ID);
        // The supplier defers the model-manager lookup until PhoneItem calls it, by which time the
        // registered model has been baked; fetching it here would be too early.
        PhoneItem.setModelLookup(() -> Minecraft.getInstance().getModelManager().getModel(PhoneItem.MODEL_ID));
    }

    /** One layer definition per entry in CosmeticModels.LAYERS. */
    private void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        for (Map.Entry<String, ModelLayerLocation> e : CosmeticModels.LAYERS.entrySet()) {
            // Each loop pass has its own entry variable, so every supplier captures its own key
            // and builds that key's definition, not the last entry's.
            event.registerLayerDefinition(e.getValue(), () -> CosmeticModels.definition(e.getKey()));
        }
    }
    private void addLayers(EntityRenderersEvent.AddLayers event) {
        for (PlayerSkin.Model model : event.getSkins()) {
            // Only skin renderers that are PlayerRenderer instances get a CosmeticLayer, one per
            // skin model; any other renderer is skipped.
            if (event.getSkin(model) instanceof PlayerRenderer renderer) {
                renderer.addLayer(new CosmeticLayer(renderer));
            }
        }
    }

    private void onClientTick(ClientTickEvent.Post event) {
        // Runs once per client tick, after the tick has finished, in the order keys, map,
        // presence.
        PhoneKeys.tick();
        MapWorker.tick();
        Presence.tick();
    }

    /** The zoom key and the camera's zoom narrow the world view; the hand keeps its own FOV. */
    private void onComputeFov(ViewportEvent.ComputeFov event) {
        // Dividing by the zoom factor narrows the view: a 70-degree FOV with factor 2 becomes 35,
        // and factor 1 leaves it unchanged. The check skips FOV requests that don't use the
        // configured FOV, which is how the hand keeps its own.
        if (event.usedConfiguredFov()) event.setFOV(event.getFOV() / PhoneZoom.factor());
    }

    /** The Visuals grade runs on the finished world frame, before any HUD is drawn over it. */
    private void onRenderGuiPre(RenderGuiEvent.Pre event) {
        PhoneVisuals.render(event.getPartialTick().getGameTimeDeltaPartialTick(false));
    }

    /** Leaving a world frees the Visuals chain. */
    private void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        PhoneVisuals.release();
    }

    private void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // The capture hook runs each frame before any overlay is drawn in this handler.
        VideoCapture.onRenderFrame();
        // Sizes are in GUI-scaled units, not raw pixels. The overlays draw in this order, so each
        // later one paints over the earlier ones: minimap, camera, notifications, call.
        MinimapOverlay.render(event.getGuiGraphics(), mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
        CameraMode.renderOverlay(event.getGuiGraphics(), mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
        PhoneNotifications.render(event.getGuiGraphics(), mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
        CallOverlay.render(event.getGuiGraphics(), mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
    }
}
