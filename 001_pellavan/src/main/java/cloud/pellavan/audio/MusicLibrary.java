package cloud.pellavan.audio;

import cloud.pellavan.PellaVan;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;

/**
 * Local music: the contents of {@code .minecraft/pellavan/music}.
 */
public final class MusicLibrary {

    /** One audio file in the folder; only Ogg files are playable. */
    public record LocalTrack(Path path, String name, boolean supported) {
    }

    private static List<LocalTrack> cached = List.of();
    private static long lastScan;

    public static Path folder() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("pellavan").resolve("music");
    }

    /** What to show when the folder is empty. */
    public static String folderLabel() {
        return ".minecraft/pellavan/music";
    }

    /** The last scan, cheap enough to call every frame. */
    public static List<LocalTrack> tracks() {
        return cached;
    }

    /** Rescan the folder, at most once every two seconds. */
    public static List<LocalTrack> scan() {
        long now = System.currentTimeMillis();
        // Calls within 2000 ms of the last scan return the previous list without touching the
        // disk. lastScan is set before reading, so a failed scan also waits out the window.
        if (now - lastScan < 2000) {
            return cached;
        }
        lastScan = now;
        Path dir = folder();
        List<LocalTrack> found = new ArrayList<>();
        try {
            // Creating the folder first means a fresh install gets an empty folder to fill rather
            // than a listing error.
            Files.createDirectories(dir);
            try (Stream<Path> files = Files.list(dir)) {
                // Sorting by lower-cased file name keeps the list order stable between scans and
                // independent of the file system's listing order.
                List<Path> sorted = files.filter(Files::isRegularFile)
                        .sorted(Comparator.comparing(p -> p.getFileName().toString().toLowerCase()))
                        .toList();
                for (Path p : sorted) {
                    String name = p.getFileName().toString();
                    String lower = name.toLowerCase();
                    // Other audio formats are still listed, marked unsupported, so they can be
                    // shown but play() refuses them.
                    boolean audioish = lower.endsWith(".ogg") || lower.endsWith(".mp3")
                            || lower.endsWith(".wav") || lower.endsWith(".flac") || lower.endsWith(".m4a");
                    if (!audioish) {
                        continue;
                    }
                    found.add(new LocalTrack(p, stripExtension(name), lower.endsWith(".ogg")));
                }
            }
        } catch (IOException e) {
            PellaVan.LOGGER.warn("PellaVan: could not read the music folder: {}", e.toString());
        }
        // After an IOException this holds whatever was found before the failure, possibly nothing.
        // The copy is immutable, so tracks() callers cannot change it.
        cached = List.copyOf(found);
        return cached;
    }

    private static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps a name that starts with its only dot whole, so ".ogg" is not reduced to an
        // empty name.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Read and play a file, turning the radio off. Returns false for formats the
     * decoder cannot read or files that cannot be read.
     */
    public static boolean play(LocalTrack track) {
        if (!track.supported()) {
            return false;
        }
        try {
            byte[] bytes = Files.readAllBytes(track.path());
            // The radio is stopped only after the file has been read, so a read failure leaves the
            // radio playing.
            RadioTuner.tuneOut();
            MusicPlayer.play(bytes, 0, track.name());
            return true;
        } catch (IOException e) {
            PellaVan.LOGGER.warn("PellaVan: could not read {}: {}", track.name(), e.toString());
            return false;
        }
    }

    private MusicLibrary() {
    }
}
