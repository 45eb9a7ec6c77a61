package cloud.pellavan.browser;

import cloud.pellavan.client.PhoneApps;
import cloud.pellavan.net.PhoneApi;

import com.cinemamod.mcef.MCEF;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Registers the Chromium-backed Browser app and points the Social app at Minebook. */
public final class BrowserApp {

    public static final String MOD_ID = "pellavan_browser";
    public static final Logger LOGGER = LoggerFactory.getLogger("PellaVan Browser");

    /**
     * The texture must be under this mod's own asset namespace, not the base phone's.
     */
    private static final ResourceLocation ICON = ResourceLocation.fromNamespaceAndPath(MOD_ID,
            "textures/gui/apps/appbrowser.png");

    /** URL of the Minebook web app. */
    public static String minebookUrl() { return PhoneApi.appUrl("minebook"); }
    /** URL of the E Portal page. */
    public static String endportalUrl() { return PhoneApi.appUrl("endportal"); }

    public static void register() {
        // Browser starts on the E Portal page.
        PhoneApps.register(new PhoneApps.Entry("Browser", ICON,
                parent -> new BrowserScreen(parent, endportalUrl())));

        // Social loads Minebook; the override yields no screen if Chromium isn't initialised.
        PhoneApps.overrideApp("Social", parent -> {
            // Chromium readiness is checked each time Social opens, not at registration, so
            // Minebook opens once initialisation finishes later.
            if (MCEF.isInitialized()) return new BrowserScreen(parent, minebookUrl());
            return null;
        });
        // This logs only the state at registration time.
        LOGGER.info("PellaVan Browser ready (Chromium initialised: {})", MCEF.isInitialized());
    }

    private BrowserApp() {}
}
