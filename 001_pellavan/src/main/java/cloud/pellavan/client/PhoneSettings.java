package cloud.pellavan.client;

import cloud.pellavan.PellaVan;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.minecraft.client.Minecraft;

/**
 * Small client-side settings, persisted to {@code pellavan-settings.properties} in the
 * Minecraft game dir.
 */
public final class PhoneSettings {

    /** The on-screen corners/centre the phone can snap to. */
    public enum Corner {
        /**
         * Reordering constants changes the cycle order. Values are persisted by name(), so
         * renaming a constant makes a stored value unreadable, and it falls back to the default.
         */
        CENTRE("Centre"),
        BOTTOM_RIGHT("Bottom right"),
        BOTTOM_LEFT("Bottom left"),
        TOP_RIGHT("Top right"),
        TOP_LEFT("Top left");

        private final String label;

        Corner(String label) {
            this.label = label;
        }

        public String label() {
            return label;
        }

        /** The next corner in a fixed cycle (wraps). */
        public Corner next() {
            // Cycle order follows declaration order: CENTRE → BOTTOM_RIGHT → BOTTOM_LEFT →
            // TOP_RIGHT → TOP_LEFT → CENTRE.
            Corner[] all = values();
            return all[(ordinal() + 1) % all.length];
        }

        /** The next non-{@link #CENTRE} corner. */
        public Corner nextCorner() {
            // After TOP_LEFT, next() yields CENTRE, which is skipped, so TOP_LEFT → BOTTOM_RIGHT.
            Corner c = next();
            return c == CENTRE ? c.next() : c;
        }
    }

    private static final String FILE = "pellavan-settings.properties";
    /** The previous mod id's settings file, read when the current one doesn't exist yet. */
    private static final String LEGACY_FILE = "craftphone-settings.properties";
    private static final String KEY_CORNER = "phone.corner";
    private static final String KEY_DIM = "phone.dimBackground";
    private static final String KEY_VIDEO_CORNER = "call.videoCorner";
    private static final String KEY_VOLUME = "call.volume";
    private static final String KEY_MUSIC_VOLUME = "music.volume";
    private static int musicVolume = 60;
    private static final String KEY_MIC = "call.micGain";
    private static final String KEY_API_BASE = "api.base";
    private static String apiBase = "";
    /** Lockscreen wallpaper preference (a photo id); empty = stock wallpaper. */
    private static final String KEY_WALLPAPER = "phone.wallpaper";
    /** Prefix marking a wallpaper value as a bundled preset, e.g. {@code preset:forest}. */
    private static final String PRESET_PREFIX = "preset:";
    private static String wallpaper = "";
    /** Cosmetic home-screen theme id; {@code end} = the default look. */
    private static final String KEY_THEME = "phone.theme";
    /** The radio station the phone's Music app remembers — set from the phone. */
    private static final String KEY_RADIO_STATION = "radio.station";
    private static String theme = "end";
    private static String radioStation = "main";
    /** Opacity of the dark scrim drawn over the wallpaper, 0–90 (%). */
    private static final String KEY_WALLPAPER_DIM = "phone.wallpaperDim";
    private static int wallpaperDim = 55;
    /** When on, the {@code phone.zoom} binding zooms the world view (spyglass-like). */
    private static final String KEY_ZOOM = "util.zoom";
    private static boolean zoomEnabled = true;
    /** When on, a death drops a map waypoint at the spot. */
    private static final String KEY_DEATH_WAYPOINT = "util.deathWaypoint";
    private static boolean deathWaypointEnabled = true;
    /** Health-linked camera roll (off by default). */
    private static boolean cameraShake;
    /** Inventory auto-lookup (on by default). */
    private static boolean inventoryLookup = true;
    /** Category browse nodes in the auto-lookup menu (on by default). */
    private static boolean inventoryLookupCategories = true;
    /** "Tool tips" row — tools (and armour) show their key stats (on by default). */
    private static boolean inventoryLookupTools = true;
    /** Built-in colour-grade preset; {@code off} = no grade. */
    private static final String KEY_VISUALS = "visuals.preset";
    private static String visuals = "off";
    /** Per-preset custom grades the user has sculpted — {@code preset name → encoded grade}. */
    private static final Map<String, String> visualsGrades = new HashMap<>();
    /** Per-dimension preset overrides — {@code dimension id → preset name}. A {@code :} in the id
     *  is stored as {@code %} in the properties key; entries are sparse (unset = the global
     *  {@code visuals}). */
    private static final Map<String, String> visualsByDimension = new HashMap<>();
    /** Presets in cycle order. */
    public static final String[] VISUALS_PRESETS = {"off", "cinematic", "vivid", "warm", "noir"};
    /** Tripod camera mode (off by default). */
    private static final String KEY_TRIPOD = "camera.tripod";
    private static boolean tripodEnabled;
    /** Screen effects (on by default). */
    private static final String KEY_SCREEN_FX = "util.screenEffects";
    private static boolean screenEffects = true;
    /** The "Track in Maps" toast (on by default). */
    private static final String KEY_TRACK_TOAST = "util.trackToast";
    private static boolean trackToastEnabled = true;
    /** The minimap overlay. */
    private static final String KEY_MINIMAP = "map.minimap";
    private static boolean minimapEnabled;
    private static final String KEY_MINIMAP_CORNER = "map.corner";
    private static Corner minimapCorner = Corner.TOP_LEFT;
    /** Zoom level (0..3). */
    private static final String KEY_MINIMAP_ZOOM = "map.zoom";
    private static int minimapZoom = 1;
    /** Tile size in GUI pixels. */
    private static final String KEY_MINIMAP_SIZE = "map.size";
    private static int minimapSize = 96;
    /** Opt-in live location sharing: off | mutuals | everyone. */
    private static final String KEY_SHARE = "map.share";
    private static String shareLocation = "off";

    /** Fixed steps for cycling volume and mic gain. */
    private static final int[] VOLUME_STEPS = {0, 25, 50, 75, 100, 125, 150, 200};

    /** Voice-call playback volume + microphone gain, in percent (100 = as recorded). */
    private static int volume = 100;

    private static int micGain = 100;

    private static Corner corner = Corner.BOTTOM_RIGHT;
    private static Corner videoCorner = Corner.TOP_RIGHT;

    private static boolean dimBackground;

    private static boolean loaded;

    /** Set when the settings file exists but couldn't be read; the next save() moves it aside first. */
    private static boolean readFailed;

    public static Corner corner() {
        ensureLoaded();
        return corner;
    }

    public static boolean dimBackground() {
        ensureLoaded();
        return dimBackground;
    }

    /** Advance to the next corner and persist. */
    public static void cycleCorner() {
        ensureLoaded();
        corner = corner.next();
        save();
    }

    /** Where video call faces sit. */
    public static Corner videoCorner() {
        ensureLoaded();
        return videoCorner;
    }

    /** Advance to the next video-face position (skipping centre) and persist. */
    public static void cycleVideoCorner() {
        ensureLoaded();
        videoCorner = videoCorner.nextCorner();
        save();
    }

    /** Flip the dim-background option and persist. */
    public static void toggleDim() {
        ensureLoaded();
        dimBackground = !dimBackground;
        save();
    }

    /** Voice-call playback volume, in percent (0–200; 100 = as recorded). */
    public static int volume() {
        ensureLoaded();
        return volume;
    }

    /** {@link #volume()} as a 0–2 amplitude multiplier for call playback. */
    public static float volumeScale() {
        // E.g. 150 → 1.5f; never calls ensureLoaded directly, since volume() does.
        return volume() / 100.0f;
    }

    /** Advance to the next fixed volume step (wrapping) and persist. */
    public static void cycleVolume() {
        ensureLoaded();
        volume = nextStep(volume);
        save();
    }

    /** Music-app playback volume, in percent (0–200; 100 = as encoded). */
    public static int musicVolume() {
        ensureLoaded();
        return musicVolume;
    }

    /** {@link #musicVolume()} as a 0–2 amplitude multiplier for the music player. */
    public static float musicScale() {
        return musicVolume() / 100.0f;
    }

    /** Advance the music volume one step (wrapping) and persist. */
    public static void cycleMusicVolume() {
        ensureLoaded();
        musicVolume = nextStep(musicVolume);
        save();
    }

    /** The station the phone's Music app last tuned to (remembered between opens). */
    public static String radioStation() {
        ensureLoaded();
        return radioStation;
    }

    /** Remember the Music app's current station so it reopens where the user left it. */
    public static void setRadioStation(String id) {
        ensureLoaded();
        // Only remember sane slugs; anything else falls back to the main station next use.
        radioStation = id != null && id.matches("[a-z0-9-]{1,32}") ? id : "main";
        save();
    }

    /** The API base URL override from the settings file; empty when unset. */
    public static String apiBase() {
        ensureLoaded();
        return apiBase;
    }

    /** Whether the {@code phone.zoom} binding zooms the world view (default on). */
    public static boolean zoomEnabled() {
        ensureLoaded();
        return zoomEnabled;
    }

    public static void toggleZoom() {
        ensureLoaded();
        zoomEnabled = !zoomEnabled;
        save();
    }

    /** Inventory auto-lookup (default on). */
    public static boolean inventoryLookupEnabled() {
        ensureLoaded();
        return inventoryLookup;
    }

    public static void toggleInventoryLookup() {
        ensureLoaded();
        inventoryLookup = !inventoryLookup;
        save();
    }

    /** Show the lookup menu's category browse nodes (default on). */
    public static boolean inventoryLookupCategoriesEnabled() {
        ensureLoaded();
        return inventoryLookupCategories;
    }

    public static void toggleInventoryLookupCategories() {
        ensureLoaded();
        inventoryLookupCategories = !inventoryLookupCategories;
        save();
    }

    /** Show tool & armour tips in the lookup menu (default on). */
    public static boolean inventoryLookupToolsEnabled() {
        ensureLoaded();
        return inventoryLookupTools;
    }

    public static void toggleInventoryLookupTools() {
        ensureLoaded();
        inventoryLookupTools = !inventoryLookupTools;
        save();
    }

    /** Camera roll tied to health (default off). */
    public static boolean cameraShakeEnabled() {
        ensureLoaded();
        return cameraShake;
    }

    public static void toggleCameraShake() {
        ensureLoaded();
        cameraShake = !cameraShake;
        save();
    }

    /** Whether a death drops a map waypoint (default on). */
    public static boolean deathWaypointEnabled() {
        ensureLoaded();
        return deathWaypointEnabled;
    }

    public static void toggleDeathWaypoint() {
        ensureLoaded();
        deathWaypointEnabled = !deathWaypointEnabled;
        save();
    }

    /** The active colour-grade preset name — one of {@link #VISUALS_PRESETS}, or {@code off}. */
    public static String visuals() {
        ensureLoaded();
        // Blank or null reads as "off", so callers never see an empty preset name.
        return visuals == null || visuals.isBlank() ? "off" : visuals;
    }

    /** Whether any graded-visuals preset is on (anything but {@code off}). */
    public static boolean visualsEnabled() {
        return !"off".equals(visuals());
    }

    /** A readable label for the active preset (for the settings row). */
    public static String visualsLabel() {
        return switch (visuals()) {
            case "cinematic" -> "Cinematic";
            case "vivid" -> "Vivid";
            case "warm" -> "Warm";
            case "noir" -> "Noir";
            default -> "Off";
        };
    }

    /**
     * The resolved grade for {@code preset}: the user's saved values if any, otherwise the
     * preset's defaults. Pure read — never persists anything.
     */
    public static VisualsGrade visualsGrade(String preset) {
        ensureLoaded();
        // With no saved grade, decode receives null and the preset name.
        return VisualsGrade.decode(visualsGrades.get(preset), preset);
    }

    /** Persist a tuned grade for {@code preset} — preserves it independently of which preset is active. */
    public static void setVisualsGrade(String preset, VisualsGrade grade) {
        setVisualsGradeLive(preset, grade);
        save();
    }

    /** Stage a tuned grade for {@code preset} WITHOUT writing settings to disk — for live previews. */
    public static void setVisualsGradeLive(String preset, VisualsGrade grade) {
        ensureLoaded();
        // Stays only in memory until the next save(). Any later persisting call, from any setting,
        // writes this staged grade too.
        visualsGrades.put(preset, grade.encode());
    }

    /** Forget a preset's custom grade, so it reverts to its defaults. */
    public static void resetVisualsGrade(String preset) {
        ensureLoaded();
        visualsGrades.remove(preset);
        save();
    }

    /** The preset to grade the world with in {@code dimension} — its own override if one is
     *  set, else the global {@link #visuals()}. Never returns null/blank. */
    public static String visualsFor(String dimension) {
        ensureLoaded();
        // A null dimension or a blank override falls through to the global preset.
        String o = dimension == null ? null : visualsByDimension.get(dimension);
        return o != null && !o.isBlank() ? o : visuals();
    }

    /** Whether {@code dimension} has its own preset rather than following the global one. */
    public static boolean hasVisualsFor(String dimension) {
        ensureLoaded();
        // Counts any stored entry, even a blank one that visualsFor treats as following the global
        // preset.
        return dimension != null && visualsByDimension.containsKey(dimension);
    }

    /** Set (or, with {@code preset == null}, clear) a dimension's own preset and persist. */
    public static void setVisualsFor(String dimension, String preset) {
        ensureLoaded();
        if (dimension == null) return;
        // A blank, non-null preset is stored as given; only null removes the entry.
        if (preset == null) visualsByDimension.remove(dimension);
        else visualsByDimension.put(dimension, preset);
        save();
    }

    /** Advance to the next preset in {@link #VISUALS_PRESETS} (wrapping) and persist. */
    public static void cycleVisuals() {
        ensureLoaded();
        String current = visuals();
        // If the current preset is not in the list, at stays 0, so the cycle moves to "cinematic".
        int at = 0;
        for (int i = 0; i < VISUALS_PRESETS.length; i++) {
            if (VISUALS_PRESETS[i].equals(current)) {
                at = i;
                break;
            }
        }
        visuals = VISUALS_PRESETS[(at + 1) % VISUALS_PRESETS.length];
        save();
    }

    /** Whether the tripod camera mode is on. */
    public static boolean tripodEnabled() {
        ensureLoaded();
        return tripodEnabled;
    }

    /** Flip the tripod camera mode and persist. */
    public static void toggleTripod() {
        ensureLoaded();
        tripodEnabled = !tripodEnabled;
        save();
    }

    /** Whether screen effects are on. */
    public static boolean screenEffects() {
        ensureLoaded();
        return screenEffects;
    }

    public static void toggleScreenEffects() {
        ensureLoaded();
        screenEffects = !screenEffects;
        save();
    }

    /** Whether the map-tracking toast is enabled. */
    public static boolean trackToastEnabled() {
        ensureLoaded();
        return trackToastEnabled;
    }

    public static void toggleTrackToast() {
        ensureLoaded();
        trackToastEnabled = !trackToastEnabled;
        save();
    }

    /** Whether the minimap tile is drawn over the world. */
    public static boolean minimapEnabled() {
        ensureLoaded();
        return minimapEnabled;
    }

    public static void toggleMinimap() {
        ensureLoaded();
        minimapEnabled = !minimapEnabled;
        save();
    }

    public static Corner minimapCorner() {
        ensureLoaded();
        return minimapCorner;
    }

    /** Move the minimap to the next non-{@link Corner#CENTRE} corner and persist. */
    public static void cycleMinimapCorner() {
        ensureLoaded();
        minimapCorner = minimapCorner.nextCorner();
        save();
    }

    public static int minimapZoom() {
        ensureLoaded();
        return minimapZoom;
    }

    public static void cycleMinimapZoom() {
        ensureLoaded();
        // Wraps 3 → 0.
        minimapZoom = (minimapZoom + 1) % 4;
        save();
    }

    public static int minimapSize() {
        ensureLoaded();
        return minimapSize;
    }

    /** The location-sharing mode: off, mutuals, or everyone. */
    public static String shareLocation() {
        ensureLoaded();
        return shareLocation;
    }

    /** Whether the player is sharing their location (any mode but off). */
    public static boolean isSharingLocation() {
        return !"off".equals(shareLocation());
    }

    public static String shareLocationLabel() {
        return switch (shareLocation()) {
            // The stored value "mutuals" is shown to the user as "Friends".
            case "mutuals" -> "Friends";
            case "everyone" -> "Everyone";
            default -> "Off";
        };
    }

    /** Cycle off → mutuals → everyone → off and persist. */
    public static void cycleShareLocation() {
        ensureLoaded();
        // Any value other than "off" or "mutuals" moves to "off".
        shareLocation = switch (shareLocation) {
            case "off" -> "mutuals";
            case "mutuals" -> "everyone";
            default -> "off";
        };
        save();
    }

    public static void cycleMinimapSize() {
        ensureLoaded();
        int[] sizes = {64, 96, 128, 160};
        // Moves to the first size above the current one, e.g. 96 → 128. From 160 or above, it
        // wraps to 64.
        for (int s : sizes) if (s > minimapSize) { minimapSize = s; save(); return; }
        minimapSize = sizes[0];
        save();
    }

    /** The lockscreen wallpaper preference (a photo id), or empty for the stock wallpaper. */
    public static String wallpaper() {
        ensureLoaded();
        return wallpaper;
    }

    /** True if a custom (non-default) lockscreen wallpaper is set. */
    public static boolean hasWallpaper() {
        return !wallpaper().isBlank();
    }

    /** Set (or, with blank/null, clear) the lockscreen wallpaper to a photo id and persist. */
    public static void setWallpaper(String photoId) {
        ensureLoaded();
        // Trimmed. Null stores empty, which means the stock wallpaper.
        wallpaper = photoId == null ? "" : photoId.trim();
        save();
    }

    /** Forget the lockscreen wallpaper, falling back to the stock wallpaper. */
    public static void clearWallpaper() {
        setWallpaper("");
    }

    /** True when the lockscreen wallpaper is a bundled preset (stored as {@code preset:<name>}). */
    public static boolean isPresetWallpaper() {
        return wallpaper().startsWith(PRESET_PREFIX);
    }

    /** The wallpaper's preset name (without the {@code preset:} prefix), or empty if it isn't one. */
    public static String presetWallpaper() {
        String w = wallpaper();
        // E.g. "preset:forest" → "forest". A value of just "preset:" yields an empty name.
        return w.startsWith(PRESET_PREFIX) ? w.substring(PRESET_PREFIX.length()) : "";
    }

    /** Set the lockscreen wallpaper to a bundled preset (stores {@code preset:<name>}) and persist. */
    public static void setPresetWallpaper(String name) {
        // The name is trimmed, e.g. " forest " → "preset:forest". Null or blank clears the
        // wallpaper.
        setWallpaper(name == null || name.isBlank() ? "" : PRESET_PREFIX + name.trim());
    }

    /** The active cosmetic home-screen theme id. */
    public static String theme() {
        ensureLoaded();
        return theme;
    }

    /** Adopt a theme id and persist (a blank id falls back to the default {@code end}). */
    public static void setTheme(String id) {
        ensureLoaded();
        // Null or blank stores "end"; other ids are trimmed.
        theme = id == null || id.isBlank() ? "end" : id.trim();
        save();
    }

    /** Wallpaper dim opacity (0–90 %). */
    public static int wallpaperDim() {
        ensureLoaded();
        return wallpaperDim;
    }

    /** Advance the wallpaper dim through a few steps (wrapping) and persist. */
    public static void cycleWallpaperDim() {
        ensureLoaded();
        int[] steps = {0, 25, 40, 55, 70, 90};
        // Moves to the first step above the current dim, e.g. 55 → 70 or a loaded 60 → 70. From
        // 90, it wraps to 0.
        for (int s : steps) if (s > wallpaperDim) { wallpaperDim = s; save(); return; }
        wallpaperDim = steps[0];
        save();
    }

    /** The CDN PNG URL for a photo id, or empty if the id is unusable. */
    public static String photoUrl(String photoId) {
        // Ids under two characters give an empty URL. Otherwise the first two characters form a
        // folder, e.g. "ab12" → <base>/cdn/photos/ab/ab12.png.
        if (photoId == null || photoId.length() < 2) return "";
        return PellaVan.apiBase() + "/cdn/photos/" + photoId.substring(0, 2)
                + "/" + photoId + ".png";
    }

    /** Outgoing microphone gain, in percent (100 = raw). */
    public static int micGain() {
        ensureLoaded();
        return micGain;
    }

    /** {@link #micGain()} as a 0–2 amplitude multiplier applied to captured frames. */
    public static float micScale() {
        return micGain() / 100.0f;
    }

    /** Advance the microphone gain one step (wrapping) and persist. */
    public static void cycleMicGain() {
        ensureLoaded();
        micGain = nextStep(micGain);
        save();
    }

    /** The next fixed volume step after {@code current}, wrapping to the lowest. */
    private static int nextStep(int current) {
        for (int step : VOLUME_STEPS) {
            if (step > current) {
                return step;
            }
        }
        return VOLUME_STEPS[0];
    }

    /**
     * Resolved against the running client's game directory each call, so it needs a Minecraft
     * instance.
     */
    private static Path file() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve(FILE);
    }

    /**
     * Loads the file once per session, before any getter or mutator uses a field. Every mutator
     * calls this before save(), because save() writes every field and would otherwise replace
     * stored values with the in-memory defaults.
     */
    private static void ensureLoaded() {
        if (loaded) {
            return;
        }
        // Set before reading, so the file is read at most once. If reading throws partway, the
        // fields parsed so far keep their loaded values, the rest keep their defaults, and there
        // is no retry. The next save() then writes that mix back, after moving an unreadable file
        // aside.
        loaded = true;

        Path path = file();
        // The legacy file is read only when the current file is missing. Nothing is written here,
        // so the current file first appears on the next save(), and the legacy file is left in
        // place.
        if (!Files.isRegularFile(path)) {
            // Carry settings over from the pre-rename mod id.
            Path legacy =
                    Minecraft.getInstance().gameDirectory.toPath().resolve(LEGACY_FILE);
            if (!Files.isRegularFile(legacy)) {
                return;
            }
            PellaVan.LOGGER.info("PellaVan: carrying settings over from {}", LEGACY_FILE);
            path = legacy;
        }
        try (InputStream in = Files.newInputStream(path)) {
            Properties props = new Properties();
            props.load(in);
            String c = props.getProperty(KEY_CORNER);
            if (c != null) {
                try {
                    // valueOf is case-sensitive and needs the exact constant name. Anything else
                    // keeps the default corner and logs.
                    corner = Corner.valueOf(c);
                } catch (IllegalArgumentException ignored) {
                    PellaVan.LOGGER.warn("PellaVan: unknown phone corner '{}', using {}", c, corner);
                }
            }
            // parseBoolean treats anything but a case-insensitive "true" as false, including for
            // keys that default to true.
            dimBackground = Boolean.parseBoolean(props.getProperty(KEY_DIM, "false"));
            apiBase = props.getProperty(KEY_API_BASE, "").trim();
            wallpaper = props.getProperty(KEY_WALLPAPER, "").trim();
            theme = props.getProperty(KEY_THEME, "end").trim();
            radioStation = props.getProperty(KEY_RADIO_STATION, "main").trim();
            zoomEnabled = Boolean.parseBoolean(props.getProperty(KEY_ZOOM, "true"));
            deathWaypointEnabled = Boolean.parseBoolean(props.getProperty(KEY_DEATH_WAYPOINT, "true"));
            cameraShake = Boolean.parseBoolean(props.getProperty("camera.shake", "false"));
            inventoryLookup = Boolean.parseBoolean(props.getProperty("inventory.lookup", "true"));
            inventoryLookupCategories = Boolean.parseBoolean(props.getProperty("inventory.lookup.categories", "true"));
            inventoryLookupTools = Boolean.parseBoolean(props.getProperty("inventory.lookup.tools", "true"));
            // Both maps are rebuilt from the file's prefixed keys. Grade keys become
            // "visuals.grade.<preset>" → preset, and dimension keys get their stored '%' turned
            // back into ':'.
            visualsGrades.clear();
            visualsByDimension.clear();
            for (String k : props.stringPropertyNames()) {
                if (k.startsWith(KEY_VISUALS_GRADE_PREFIX)) {
                    visualsGrades.put(k.substring(KEY_VISUALS_GRADE_PREFIX.length()), props.getProperty(k));
                } else if (k.startsWith(KEY_VISUALS_DIM_PREFIX)) {
                    visualsByDimension.put(
                            k.substring(KEY_VISUALS_DIM_PREFIX.length()).replace('%', ':'),
                            props.getProperty(k));
                }
            }
            trackToastEnabled = Boolean.parseBoolean(props.getProperty(KEY_TRACK_TOAST, "true"));
            screenEffects = Boolean.parseBoolean(props.getProperty(KEY_SCREEN_FX, "true"));
            tripodEnabled = Boolean.parseBoolean(props.getProperty(KEY_TRIPOD, "false"));
            // Must be one of the known presets — a renamed/removed one or a typo falls back to off.
            visuals = "off";
            String wanted = props.getProperty(KEY_VISUALS, "off").trim();
            for (String preset : VISUALS_PRESETS) {
                if (preset.equals(wanted)) {
                    visuals = preset;
                    break;
                }
            }
            minimapEnabled = Boolean.parseBoolean(props.getProperty(KEY_MINIMAP, "false"));
            String share = props.getProperty(KEY_SHARE, "off").trim();
            // Only "mutuals" and "everyone" are kept; any other stored value reads as "off".
            shareLocation = "mutuals".equals(share) || "everyone".equals(share) ? share : "off";
            // Zoom reuses the percent parser and is then clamped again to 0..3. A stored "7"
            // becomes 3; a malformed value keeps the current zoom.
            minimapZoom = Math.max(0, Math.min(3,
                    clampPercent(props.getProperty(KEY_MINIMAP_ZOOM), minimapZoom)));
            // A stored size is clamped to 48..200, so it may fall outside the cycle list;
            // cycleMinimapSize moves it to the next listed size.
            minimapSize = Math.max(48, Math.min(200, clampPercent(props.getProperty(KEY_MINIMAP_SIZE), minimapSize)));
            String mc = props.getProperty(KEY_MINIMAP_CORNER);
            if (mc != null) {
                try {
                    Corner parsed = Corner.valueOf(mc);
                    // The minimap never sits in the centre — CENTRE falls back to the default corner.
                    minimapCorner = parsed == Corner.CENTRE ? Corner.TOP_LEFT : parsed;
                } catch (IllegalArgumentException ignored) {
                    PellaVan.LOGGER.warn("PellaVan: unknown minimap corner '{}', using {}", mc, minimapCorner);
                }
            }
            wallpaperDim = Math.max(0, Math.min(90, clampPercent(props.getProperty(KEY_WALLPAPER_DIM), wallpaperDim)));
            // Volume, music volume and mic gain are clamped to 0–200, which keeps the scale
            // getters within 0–2.
            volume = clampPercent(props.getProperty(KEY_VOLUME), volume);
            musicVolume = clampPercent(props.getProperty(KEY_MUSIC_VOLUME), musicVolume);
            micGain = clampPercent(props.getProperty(KEY_MIC), micGain);
            String vc = props.getProperty(KEY_VIDEO_CORNER);
            if (vc != null) {
                try {
                    Corner parsed = Corner.valueOf(vc);
                    // Video faces can't be centred, so CENTRE falls back to the default video corner.
                    videoCorner = parsed == Corner.CENTRE ? Corner.TOP_RIGHT : parsed;
                } catch (IllegalArgumentException ignored) {
                    PellaVan.LOGGER.warn("PellaVan: unknown video corner '{}', using {}", vc, videoCorner);
                }
            }
        } catch (Exception e) {
            readFailed = true;
            PellaVan.LOGGER.warn("PellaVan: couldn't read settings ({})", e.toString());
        }
    }

    /** Parse a volume percent, clamped to 0–200; malformed values keep the fallback. */
    private static int clampPercent(String raw, int fallback) {
        if (raw == null) {
            return fallback;
        }
        try {
            return Math.max(0, Math.min(200, Integer.parseInt(raw.trim())));
        } catch (NumberFormatException ignored) {
            PellaVan.LOGGER.warn("PellaVan: unreadable volume '{}', using {}", raw, fallback);
            return fallback;
        }
    }

    /**
     * Rewrites the whole file from memory on every call. Keys other than the ones listed here and
     * the two visuals prefixes are not carried over. Errors are only logged, so a failed write
     * leaves the in-memory values active for the session.
     */
    private static void save() {
        try {
            if (readFailed) {
                // The unreadable file is kept beside the new one rather than overwritten.
                Path path = file();
                if (Files.isRegularFile(path)) {
                    Files.move(path, path.resolveSibling(FILE + ".unreadable"), StandardCopyOption.REPLACE_EXISTING);
                }
                readFailed = false;
            }
            Properties props = new Properties();
            props.setProperty(KEY_CORNER, corner.name());
            props.setProperty(KEY_DIM, Boolean.toString(dimBackground));
            props.setProperty(KEY_VIDEO_CORNER, videoCorner.name());
            // apiBase has no setter here; writing it back keeps whatever value the file already
            // held.
            props.setProperty(KEY_API_BASE, apiBase);
            props.setProperty(KEY_WALLPAPER, wallpaper);
            props.setProperty(KEY_THEME, theme);
            props.setProperty(KEY_RADIO_STATION, radioStation);
            props.setProperty(KEY_ZOOM, Boolean.toString(zoomEnabled));
            props.setProperty(KEY_DEATH_WAYPOINT, Boolean.toString(deathWaypointEnabled));
            props.setProperty("camera.shake", Boolean.toString(cameraShake));
            props.setProperty("inventory.lookup", Boolean.toString(inventoryLookup));
            props.setProperty("inventory.lookup.categories", Boolean.toString(inventoryLookupCategories));
            props.setProperty("inventory.lookup.tools", Boolean.toString(inventoryLookupTools));
            visualsGrades.forEach((preset, line) -> props.setProperty(KEY_VISUALS_GRADE_PREFIX + preset, line));
            // Dimension ids have ':' stored as '%', e.g. "minecraft:the_nether" → key
            // "visuals.dimension.minecraft%the_nether". An id that itself holds '%' comes back
            // with ':' in its place.
            visualsByDimension.forEach((dim, preset) -> props.setProperty(
                    KEY_VISUALS_DIM_PREFIX + dim.replace(':', '%'), preset));
            props.setProperty(KEY_TRACK_TOAST, Boolean.toString(trackToastEnabled));
            props.setProperty(KEY_SCREEN_FX, Boolean.toString(screenEffects));
            props.setProperty(KEY_TRIPOD, Boolean.toString(tripodEnabled));
            props.setProperty(KEY_VISUALS, visuals);
            props.setProperty(KEY_MINIMAP, Boolean.toString(minimapEnabled));
            props.setProperty(KEY_SHARE, shareLocation);
            props.setProperty(KEY_MINIMAP_CORNER, minimapCorner.name());
            props.setProperty(KEY_MINIMAP_ZOOM, Integer.toString(minimapZoom));
            props.setProperty(KEY_MINIMAP_SIZE, Integer.toString(minimapSize));
            props.setProperty(KEY_WALLPAPER_DIM, Integer.toString(wallpaperDim));
            props.setProperty(KEY_VOLUME, Integer.toString(volume));
            props.setProperty(KEY_MUSIC_VOLUME, Integer.toString(musicVolume));
            props.setProperty(KEY_MIC, Integer.toString(micGain));
            // Always writes to the current file name, even if the values were read from the legacy
            // file.
            try (OutputStream out = Files.newOutputStream(file())) {
                props.store(out, "PellaVan client settings");
            }
        } catch (Exception e) {
            PellaVan.LOGGER.warn("PellaVan: couldn't save settings ({})", e.toString());
        }
    }

    private PhoneSettings() {
    }

    /** Properties-key prefix for a preset's custom grade: {@code visuals.grade.<preset>}. */
    private static final String KEY_VISUALS_GRADE_PREFIX = "visuals.grade.";
    /** Properties-key prefix for per-dimension presets: {@code visuals.dimension.<dimension>}. */
    private static final String KEY_VISUALS_DIM_PREFIX = "visuals.dimension.";
}
