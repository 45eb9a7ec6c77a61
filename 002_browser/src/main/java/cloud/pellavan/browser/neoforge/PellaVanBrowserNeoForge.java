/*
 * Client-only NeoForge entry point; constructing the mod registers the Browser app and the Social
 * app override.
 */
package cloud.pellavan.browser.neoforge;

import cloud.pellavan.browser.BrowserApp;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

@Mod(value = BrowserApp.MOD_ID, dist = Dist.CLIENT)
public class PellaVanBrowserNeoForge {
    public PellaVanBrowserNeoForge() {
        BrowserApp.register();
    }
}
