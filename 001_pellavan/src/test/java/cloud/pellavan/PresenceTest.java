/*
 * Tests location sharing against the test server. Two extra accounts are registered; the first is
 * made a friend of the local player and placed 6 blocks east of it in the same dimension. Settings
 * are cycled until sharing reads Friends. After that, only the friend's nearby query finds the
 * local player, and the minimap draws the friend's frame. Switching to Off then removes the local
 * player from the friend's view. A listener on RenderGuiEvent.Post keeps the last HUD graphics so
 * the frame's fills can be read.
 */
package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cloud.pellavan.client.PhoneKeys;
import cloud.pellavan.client.PhoneSettings;
import cloud.pellavan.client.PhoneTheme;
import cloud.pellavan.client.SettingsScreen;
import cloud.pellavan.map.MapCanvas;
import cloud.pellavan.map.Presence;
import cloud.pellavan.map.Waypoints;
import cloud.pellavan.net.PhoneApi;
import com.google.gson.JsonObject;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ServerData;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class PresenceTest extends Online {
    private static GuiGraphics hud;

    @BeforeAll
    static void start() throws Exception {
        NeoForge.EVENT_BUS.addListener((RenderGuiEvent.Post e) -> hud = e.getGuiGraphics());
    }

    @AfterAll
    static void stop() {
        Host.client().setCurrentServer(null);
    }

    private static boolean sees(JsonObject player) throws Exception {
        String near = Phone.call(player, "GET", "/v1/presence/nearby?server=" + Presence.serverKey() + "&dimension=" + Waypoints.currentDimension(), null);
        return near.contains(Host.client().player.getUUID().toString());
    }

    @Test
    void presenceGoesOutPerTheShareModeAndNearbyFriendsAreDrawnOnTheMinimap() throws Exception {
        Minecraft mc = Host.client();
        // The address carries the current nanosecond time, so each run sets a fresh current server
        // for the presence key.
        mc.setCurrentServer(new ServerData("presence", "presence-" + System.nanoTime()));
        JsonObject ann = Phone.player("ann"), bob = Phone.player("bob");
        Phone.call(ann, "POST", "/v1/players/" + mc.player.getUUID() + "/follow", null);
        // A follow from the friend plus an accept makes the friendship; the second account follows
        // no one and stays a stranger.
        PhoneApi.acceptFriend(UUID.fromString(Phone.uuid(ann))); // Ann and Dev are friends, Bob is not
        Phone.call(ann, "PUT", "/v1/presence", "{\"server\":\"" + Presence.serverKey() + "\",\"dimension\":\"" + Waypoints.currentDimension()
                + "\",\"x\":" + (mc.player.getBlockX() + 6) + ",\"y\":64,\"z\":" + mc.player.getBlockZ() + ",\"mode\":\"mutuals\"}");
        // The minimap setting is remembered so that the key press at the end turns it back off if
        // it was switched on here.
        boolean minimap = PhoneSettings.minimapEnabled();
        if (!minimap) Phone.key(PhoneKeys.MINIMAP);

        mc.setScreen(new SettingsScreen(null));
        while (!Phone.scrollTo("Share location: ").equals("Share location: Friends")) Phone.press(Phone.scrollTo("Share location: "));
        Phone.tickUntil(800, () -> Presence.nearby().size() == 1 && MapCanvas.textureId() != null);
        assertTrue(sees(ann));
        assertTrue(!sees(bob));
        mc.setScreen(null);
        mc.runFrame();
        // The friend is drawn as a 10x10 fill in the accent colour, which f[4] is compared
        // against.
        assertTrue(hud.fills().stream().anyMatch(f -> f[2] - f[0] == 10 && f[3] - f[1] == 10 && f[4] == PhoneTheme.ACCENT), "Ann's friend frame");

        mc.setScreen(new SettingsScreen(null));
        Phone.press(Phone.scrollTo("Share location: ")); // Everyone
        Phone.press(Phone.scrollTo("Share location: ")); // Off: cleared at once
        assertEquals("Share location: Off", Phone.scrollTo("Share location: "));
        // Clearing may take some ticks to reach the server; a query failure is rethrown as an
        // assertion error because the supplier cannot throw checked exceptions.
        Phone.tickUntil(800, () -> {
            try {
                return !sees(ann);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(Presence.nearby().isEmpty());
        if (!minimap) Phone.key(PhoneKeys.MINIMAP);
    }
}
