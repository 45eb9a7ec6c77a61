// Stand-in for MCEF's entry point: Chromium inside the game. No Chromium here; initialize() and
// shutdown() set whether it is ready, and the browsers asked for are kept (browsers()).
package com.cinemamod.mcef;

import java.util.ArrayList;
import java.util.List;

public final class MCEF {
    private static boolean initialized;
    private static final List<MCEFBrowser> BROWSERS = new ArrayList<>();

    private MCEF() {}

    public static boolean initialize() { return initialized = true; }

    public static void shutdown() { initialized = false; }

    public static boolean isInitialized() { return initialized; }

    public static MCEFBrowser createBrowser(String url, boolean transparent) {
        MCEFBrowser browser = new MCEFBrowser(url);
        BROWSERS.add(browser);
        return browser;
    }

    /** Stand-in only: every browser created, oldest first. */
    public static List<MCEFBrowser> browsers() { return BROWSERS; }
}
