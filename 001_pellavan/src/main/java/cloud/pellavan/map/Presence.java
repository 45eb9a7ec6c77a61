package cloud.pellavan.map;

import cloud.pellavan.PellaVan;
import cloud.pellavan.client.PhoneSettings;
import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Periodic exchange with the phone server for the minimap's player icons.
 *
 * We send our block position, dimension and sharing mode, keyed on a one-way
 * hash of the server address, and fetch the players reported nearby.
 */
public final class Presence {

    /**
     * Both intervals count from when a request starts, not from when it finishes.
     */
    private static final long SEND_INTERVAL_MS = 3000L;
    private static final long FETCH_INTERVAL_MS = 3000L;

    private static long lastSentAt;
    private static long lastFetchAt;
    private static boolean inFlightSend;
    private static boolean inFlightFetch;
    /**
     * Starts as "off", so no clearing request is sent for a player who never shared.
     */
    private static String lastSentMode = "off";

    /**
     * Always replaced whole and never mutated, so a reader sees either the old list or the new
     * one.
     */
    private static volatile List<PhoneModels.NearbyPlayer> nearby = List.of();
    private static volatile String lastError;

    public static List<PhoneModels.NearbyPlayer> nearby() { return nearby; }

    /** The last thing that went wrong talking to the server, or null. */
    public static String lastError() { return lastError; }

    /** Called every client tick; throttles its own network traffic. */
    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.level == null || !PhoneApi.isSignedIn()) return;

        String mode = PhoneSettings.shareLocation();
        long now = System.currentTimeMillis();

        if ("off".equals(mode)) {
            // Cleared on every tick while sharing is off, so no stale icons linger.
            nearby = List.of();
            // One clearing request, so the setting takes effect at once.
            if (!"off".equals(lastSentMode) && !inFlightSend) {
                inFlightSend = true;
                lastSentMode = "off";
                PhoneClient.run(() -> { PhoneApi.clearPresence(); return null; },
                        (ignored, error) -> {
                    inFlightSend = false;
                    if (error != null)
                        PellaVan.LOGGER.warn("PellaVan: couldn't clear presence ({})", error.toString());
                });
            }
            return;
        }

        String serverHash = serverHash();
        String dimension = Waypoints.currentDimension();
        // A null hash (no server, or no SHA-256) or an empty dimension pauses both sending and
        // fetching.
        if (serverHash == null || dimension.isEmpty()) return;

        // The in-flight flag keeps at most one send outstanding, even when the server is slower
        // than the interval.
        if (now - lastSentAt >= SEND_INTERVAL_MS && !inFlightSend) {
            lastSentAt = now;
            inFlightSend = true;
            lastSentMode = mode;
            // Position and mode are read here on the tick and captured by the request.
            int x = player.getBlockX();
            int y = player.getBlockY();
            int z = player.getBlockZ();
            PhoneClient.run(() -> {
                PhoneApi.updatePresence(serverHash, dimension, x, y, z, mode);
                return null;
            }, (ignored, error) -> {
                inFlightSend = false;
                // A successful send clears the last error. A later failed fetch can set it again.
                lastError = error == null ? null : PhoneClient.describe(error);
            });
        }

        if (now - lastFetchAt >= FETCH_INTERVAL_MS && !inFlightFetch) {
            lastFetchAt = now;
            inFlightFetch = true;
            PhoneClient.run(() -> PhoneApi.nearby(serverHash, dimension),
                    (list, error) -> {
                inFlightFetch = false;
                // On a failed fetch the previous list is kept.
                if (error == null) nearby = list;
                else lastError = PhoneClient.describe(error);
            });
        }
    }

    /** The hashed key of the server we're on, or null outside a game. */
    public static String serverKey() { return serverHash(); }

    /**
     * A one-way SHA-256 fingerprint of the server we're on, so the server can
     * group players without being sent the address.
     *
     * Singleplayer has no address, so it is keyed on the world folder name
     * (falling back to the level name). Using the full path would put the
     * username in the hash.
     */
    private static String serverHash() {
        Minecraft mc = Minecraft.getInstance();
        String raw;
        if (mc.getCurrentServer() != null) {
            raw = mc.getCurrentServer().ip;
        } else if (mc.getSingleplayerServer() != null) {
            Path world = mc.getSingleplayerServer()
                    .getWorldPath(LevelResource.ROOT)
                    .toAbsolutePath().normalize();
            Path folder = world.getFileName();
            // getFileName is null only for a root path. The "sp:" prefix keeps world names apart
            // from server addresses.
            raw = "sp:" + (folder != null ? folder.toString()
                    : mc.getSingleplayerServer().getWorldData().getLevelName());
        } else {
            return null;
        }
        // Trimmed and lowercased, so one address typed with different case or spacing gives one
        // key.
        return sha256(raw.trim().toLowerCase(Locale.ROOT));
    }

    private static String sha256(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(input.getBytes(StandardCharsets.UTF_8));
            // The 32 digest bytes become 64 lowercase hex digits, high nibble first.
            StringBuilder sb = new StringBuilder(64);
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            PellaVan.LOGGER.error("PellaVan: no SHA-256 available", e);
            return null;
        }
    }

    /** Drop everyone - we have left the game. */
    public static void reset() {
        nearby = List.of();
        // Zeroed timestamps make the next tick send and fetch at once.
        lastSentAt = 0;
        lastFetchAt = 0;
        lastError = null;
    }

    private Presence() {}
}
