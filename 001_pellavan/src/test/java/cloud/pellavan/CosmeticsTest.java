/*
 * Exercises the Style app. The first test loads the cosmetic catalog and equips items as the
 * signed-in player, raising that player's donation tier on the backend so a higher item is
 * allowed. It then checks that CosmeticCache and TierCache answer for another player and for an
 * unknown UUID after queueing them and fetching them together. The second test picks a theme and a
 * wallpaper preset through the Colour and Paper tabs, checks the saved settings file and the
 * wallpaper drawn on the home screen, and then sets both back.
 */
package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cloud.pellavan.client.CosmeticCache;
import cloud.pellavan.client.CosmeticsScreen;
import cloud.pellavan.client.PhoneScreen;
import cloud.pellavan.client.PhoneSettings;
import cloud.pellavan.client.PhoneTheme;
import cloud.pellavan.client.TierCache;
import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneModels;
import com.google.gson.JsonObject;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.gui.GuiGraphics;
import net.neoforged.fml.loading.FMLPaths;
import pellavan.backend.Donations;
import org.junit.jupiter.api.Test;
import standin.Host;

class CosmeticsTest extends Online {
    /** Taps the n-th tile of the Style app's cosmetic grid (4 a row) and waits for the status line. */
    private static void equip(int tile, String status) throws InterruptedException {
        // Tiles are 34 px apart across and 42 px down from (3, 38), and each tap lands 16 px
        // inside a tile; tile 3 is at (121, 54).
        Phone.tap(3 + tile % 4 * 34 + 16, 38 + tile / 4 * 42 + 16);
        // Matches by prefix, because status lines carry more text after this part.
        SignInTest.waitFor(() -> Phone.drawn().stream().anyMatch(s -> s.startsWith(status)));
    }

    private static String worn(UUID uuid) { return PhoneApi.cosmeticsFor(List.of(uuid)).get(uuid); }

    @Test
    void cosmeticsEquipWithinTheTierAndOthersCosmeticsAndTiersAreLookedUpInBatches() throws Exception {
        UUID me = PhoneApi.profile().uuid();
        Host.client().setScreen(new CosmeticsScreen(null));
        SignInTest.waitFor(CosmeticCache::catalogLoaded);
        // The expected catalog order, which is also the tile order that equip() indexes.
        assertEquals(List.of("none", "pumpkin", "tophat", "diamond", "star"), CosmeticCache.catalog().stream().map(PhoneModels.Cosmetic::id).toList());
        assertTrue(Phone.drawn().contains("Your tier: free"));
        equip(1, "Pumpkin equipped.");
        equip(3, "Diamond needs the"); // above the tier: the server refuses
        assertEquals("pumpkin", worn(me));
        // Raises the signed-in player "Dev" to supporter directly on the backend, so the retry on
        // tile 3 is allowed.
        Donations.setTier(backend, "Dev", "supporter");
        equip(3, "Diamond equipped.");
        assertEquals("diamond", worn(me));

        JsonObject ann = Phone.player("ann");
        // ann equips the tophat through her own API call, which is what the caches should later
        // report.
        Phone.call(ann, "POST", "/v1/cosmetics/equip", "{\"id\":\"tophat\"}");
        Donations.setTier(backend, "ann~", "patron");
        UUID annId = UUID.fromString(Phone.uuid(ann)), stranger = UUID.randomUUID();
        for (UUID u : List.of(annId, stranger)) { // as the renderers ask: queued, then fetched together
            assertNull(CosmeticCache.of(u));
            TierCache.of(u);
        }
        // Polls up to 400 times, each a tick plus a 5 ms sleep, until both caches hold ann's
        // answers.
        for (int i = 0; i < 400 && (CosmeticCache.of(annId) == null || !TierCache.of(annId).equals("patron")); i++) {
            Host.tick(1);
            Thread.sleep(5);
        }
        assertEquals("tophat", CosmeticCache.of(annId).model()); // a model cosmetic is kept
        assertEquals("patron", TierCache.of(annId));
        assertNull(CosmeticCache.of(stranger));
        // A UUID the server does not know has no cosmetic and falls back to the free tier.
        assertEquals("free", TierCache.of(stranger));
    }

    @Test
    void aThemeAndAWallpaperPresetAreChosenInTheStyleApp() throws Exception {
        Host.client().setScreen(new CosmeticsScreen(null));
        // Tabs start at x 4 and are 44 px apart, so 4 + 88 + 20 taps the third tab.
        Phone.tap(4 + 88 + 20, 16); // the Colour tab
        // Theme rows are 21 px tall from y 26, and the tap lands 9 px into the row.
        Phone.tap(70, 26 + 2 * 21 + 9); // Nether, the third theme
        Phone.tap(4 + 44 + 20, 16); // the Paper tab
        Phone.tap(4 + 45 + 20, 26 + 40 + 16); // grove, the fourth preset after "None"
        Host.tick(1);
        assertEquals(0xFFFF7043, PhoneTheme.ACCENT); // Nether's accent
        assertEquals("grove", PhoneSettings.presetWallpaper());
        String saved = Files.readString(FMLPaths.GAMEDIR.get().resolve("pellavan-settings.properties"));
        // java.util.Properties escapes ':' as "\:" when it stores a value, hence the backslash in
        // the expected text.
        assertTrue(saved.contains("phone.theme=nether") && saved.contains("phone.wallpaper=preset\\:grove"), saved);
        Host.client().setScreen(new PhoneScreen());
        GuiGraphics home = new GuiGraphics();
        // Renders into a recording GuiGraphics, whose blitted() list shows which textures were
        // drawn.
        Phone.screen().render(home, 0, 0, 0);
        assertTrue(home.blitted().contains(PhoneTheme.wallpaperPreset("grove")), "the home screen shows the preset");

        Host.client().setScreen(new CosmeticsScreen(null));
        Phone.tap(4 + 44 + 20, 16); // Paper
        Phone.tap(4 + 20, 26 + 16); // None
        Phone.tap(4 + 88 + 20, 16); // Colour
        // End is the second theme row, at y 26 + 21 + 9 = 56.
        Phone.tap(70, 26 + 21 + 9); // back to End
        assertEquals("end", PhoneSettings.theme());
        assertTrue(!PhoneSettings.hasWallpaper());
    }
}
