package cloud.pellavan.map;

import cloud.pellavan.PellaVan;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * Local waypoints for the phone map. Not synced - these are ours.
 *
 * Stored in a single file in the game directory, one line per waypoint,
 * prefixed with the world it belongs to.
 */
public final class Waypoints {

    private static final String FILE = "pellavan-waypoints.txt";
    private static final List<Waypoint> ALL = new ArrayList<>();
    private static boolean loaded;
    /** Which world the loaded list belongs to - reloading on change. */
    private static String loadedFor;

    /** Bumped whenever ALL changes, so derived views can rebuild only then. */
    private static int generation;
    /**
     * Cached result of forCurrentDimension. viewGeneration starts at -1 to force the first build.
     */
    private static List<Waypoint> view = List.of();
    private static String viewDimension;
    private static int viewGeneration = -1;
    /**
     * Compared by identity. Starting as null with "" matches the answer for no level.
     */
    private static Object cachedLevel;

    /** The world or server we're in - each gets its own waypoints. */
    public static String worldKey() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.getCurrentServer() != null) return mc.getCurrentServer().ip;
        if (mc.getSingleplayerServer() != null) return "sp:" + mc.getSingleplayerServer().getWorldData().getLevelName();
        return "unknown";
    }

    private static String cachedDimension = "";

    public static String currentDimension() {
        // Cached per level, since the minimap asks for this every frame.
        Minecraft mc = Minecraft.getInstance();
        // A new level object, such as after a dimension change or a rejoin, refreshes the cache.
        if (mc.level == cachedLevel) return cachedDimension;
        cachedLevel = mc.level;
        cachedDimension = mc.level == null ? "" : mc.level.dimension().location().toString();
        return cachedDimension;
    }

    private static Path file() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve(FILE);
    }

    private static void ensureLoaded() {
        String key = worldKey();
        if (loaded && key.equals(loadedFor)) return;
        // Set before the file is read, so a failed read is not retried until the world key
        // changes.
        loaded = true;
        loadedFor = key;
        ALL.clear();
        // Bumped even when the file is absent, so views built for the previous world are dropped.
        generation++;
        Path path = file();
        if (!Files.isRegularFile(path)) return;
        try {
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                if (line.isBlank() || line.startsWith("#")) continue;
                // Tab-separated so a waypoint name can contain anything.
                int tab = line.indexOf('\t');
                // Each line is world<TAB>encoded waypoint. Lines without a tab, or from another
                // world, are skipped.
                if (tab < 0 || !line.substring(0, tab).equals(key)) continue;
                Waypoint wp = Waypoint.decode(line.substring(tab + 1));
                // Entries that fail to decode are dropped without a warning.
                if (wp != null) { ALL.add(wp); generation++; }
            }
        } catch (Exception e) {
            PellaVan.LOGGER.warn("PellaVan: couldn't read waypoints ({})", e.toString());
        }
    }

    public static List<Waypoint> all() {
        ensureLoaded();
        // Returns a copy, so callers can't change ALL.
        return List.copyOf(ALL);
    }

    /** Only the ones that make sense in the dimension we're standing in. */
    public static List<Waypoint> forCurrentDimension() {
        ensureLoaded();
        String dim = currentDimension();
        // Returns the same list instance until ALL or the dimension changes.
        if (viewGeneration == generation && dim.equals(viewDimension)) return view;
        List<Waypoint> out = new ArrayList<>();
        for (Waypoint wp : ALL) if (wp.dimension().equals(dim)) out.add(wp);
        view = List.copyOf(out);
        viewDimension = dim;
        viewGeneration = generation;
        return view;
    }

    public static void add(Waypoint wp) {
        ensureLoaded();
        ALL.add(wp);
        generation++;
        save();
    }

    public static void remove(Waypoint wp) {
        ensureLoaded();
        ALL.remove(wp);
        generation++;
        save();
    }

    public static boolean removeByName(String name) {
        ensureLoaded();
        String dim = currentDimension();
        // Removes every waypoint of that name in the current dimension. Other dimensions keep
        // theirs.
        boolean changed = ALL.removeIf(w -> w.name().equals(name) && w.dimension().equals(dim));
        if (changed) generation++;
        if (changed) save();
        return changed;
    }

    private static void save() {
        // Rewrite the file from memory. Other worlds' lines are preserved by
        // reading them back first, so one save can't wipe another world.
        String key = worldKey();
        List<String> out = new ArrayList<>();
        out.add("# PellaVan waypoints - one per line, tab-separated: world<TAB>x|y|z|dimension|colour|name");
        Path path = file();
        try {
            if (Files.isRegularFile(path)) {
                for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                    if (line.isBlank() || line.startsWith("#")) continue;
                    int tab = line.indexOf('\t');
                    // Other comment lines and blank lines are not carried over; only the header is
                    // written back.
                    if (tab > 0 && !line.substring(0, tab).equals(key)) out.add(line);
                }
            }
            for (Waypoint wp : ALL) out.add(key + "\t" + wp.encode());
            // If reading the existing file throws, this write is skipped and the file is left as
            // it was.
            Files.write(path, out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            PellaVan.LOGGER.warn("PellaVan: couldn't save waypoints ({})", e.toString());
        }
    }

    private Waypoints() {}
}
