/*
 * Imports waypoints from text files under the game directory's xaero/minimap folder into
 * Waypoints. run collects files named mw*.txt, notes the dimension-and-name keys of waypoints
 * already held, then parses each "waypoint:" line of every file. The dimension comes from the
 * file's path, and the colour index is folded onto Waypoint.PALETTE. New waypoints go through
 * Waypoints.add, and their keys are recorded so a repeat within the same run is skipped too. The
 * counts come back as a Result, whose summary turns them into a message.
 */
package cloud.pellavan.map;

import cloud.pellavan.PellaVan;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;

/**
 * Import of Xaero's Minimap waypoints, so anyone who has been using it
 * doesn't start from nothing.
 */
public final class XaeroImport {

    public record Result(int imported, int skipped, int files) {
        public String summary() {
            if (files == 0) return "No Xaero waypoints found";
            // Nothing imported but something skipped means every waypoint found matched one
            // already held, so Result(0, 3, 2) reads "Already imported".
            if (imported == 0) return skipped == 0 ? "Nothing to import" : "Already imported";
            return "Imported " + imported + (skipped > 0 ? " (" + skipped + " already here)" : "");
        }
    }

    private static String key(String dimension, String name) {
        return dimension + " " + name;
    }

    /**
     * Xaero stores a colour index, not RGB. Fold it onto our palette and return that ARGB colour;
     * anything unparseable gets the first colour.
     */
    private static int colour(String raw) {
        try {
            int index = Integer.parseInt(raw.trim());
            // floorMod keeps negative indices in range, so with a palette of 8 colours an index of
            // -1 lands on the last colour and 9 on the second.
            return Waypoint.PALETTE[Math.floorMod(index, Waypoint.PALETTE.length)];
        } catch (NumberFormatException e) {
            return Waypoint.PALETTE[0];
        }
    }

    public static Result run() {
        Path root = Minecraft.getInstance().gameDirectory.toPath()
                .resolve("xaero").resolve("minimap");
        if (!Files.isDirectory(root)) return new Result(0, 0, 0);

        int imported = 0, skipped = 0, files = 0;
        List<Path> found = new ArrayList<>();
        // The depth of 4 is counted from the minimap folder, so files nested deeper are never
        // found.
        try (Stream<Path> walk = Files.walk(root, 4)) {
            walk.filter(p -> p.getFileName().toString().matches("mw.*\\.txt"))
                    .forEach(found::add);
        } catch (IOException e) {
            PellaVan.LOGGER.warn("PellaVan: could not read Xaero's waypoints: {}", e.getMessage());
            return new Result(0, 0, 0);
        }

        // Key on name + dimension, so importing twice adds nothing.
        List<String> existing = new ArrayList<>();
        // Keys of waypoints already present, so running the import twice adds nothing.
        for (Waypoint wp : Waypoints.all()) existing.add(key(wp.dimension(), wp.name()));

        for (Path file : found) {
            // A file that then fails to read is still counted, though it contributes no waypoints.
            files++;
            List<String> lines;
            try {
                lines = Files.readAllLines(file, StandardCharsets.UTF_8);
            } catch (IOException e) {
                continue;
            }
            String dimension = dimensionOf(file);
            for (String line : lines) {
                if (!line.startsWith("waypoint:")) continue;
                String[] parts = line.split(":");
                // waypoint:Name:Initials:x:y:z:color:...
                if (parts.length < 7) continue;
                try {
                    String name = parts[1].trim();
                    // A non-numeric coordinate throws, and the catch below drops only that line.
                    int x = Integer.parseInt(parts[3].trim());
                    int y = Integer.parseInt(parts[4].trim());
                    int z = Integer.parseInt(parts[5].trim());
                    if (name.isEmpty()) continue;
                    if (existing.contains(key(dimension, name))) { skipped++; continue; }
                    // Each add rewrites the waypoint file, so an import of n waypoints saves n
                    // times.
                    Waypoints.add(new Waypoint(name, x, y, z, dimension, colour(parts[6])));
                    existing.add(key(dimension, name));
                    imported++;
                } catch (NumberFormatException ignored) {}
            }
        }

        PellaVan.LOGGER.info("PellaVan: Xaero import - {} added, {} already present, {} file(s)",
                imported, skipped, files);
        return new Result(imported, skipped, files);
    }

    /**
     * The path segment starting with dim% names the dimension; without one,
     * the overworld is assumed.
     */
    private static String dimensionOf(Path file) {
        // Iterating a Path yields its name elements, and the first dim% segment wins, so a file
        // under dim%-1 gets minecraft:the_nether.
        for (Path part : file) {
            String name = part.toString();
            if (name.startsWith("dim%")) {
                String id = name.substring(4);
                return switch (id) {
                    case "0" -> "minecraft:overworld";
                    case "-1" -> "minecraft:the_nether";
                    case "1" -> "minecraft:the_end";
                    // An id containing a colon is used unchanged; any other unknown id falls back
                    // to the overworld.
                    default -> id.contains(":") ? id : "minecraft:overworld";
                };
            }
        }
        return "minecraft:overworld";
    }

    private XaeroImport() {}
}
