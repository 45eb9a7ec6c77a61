package cloud.pellavan.client;

import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneClient;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Caches each player's donor tier. Lookups never block; unknown or stale
 * players are queued and fetched in batches. Players not fetched yet read
 * as "free".
 */
public final class TierCache {

    /**
     * Five minutes.
     */
    private static final long TTL_MS = 5 * 60_000L;
    private static final int BATCH = 50;

    private record Entry(String tier, long fetchedAt) { }

    private static final Map<UUID, Entry> KNOWN = new ConcurrentHashMap<>();
    private static final Set<UUID> WANTED = ConcurrentHashMap.newKeySet();
    private static volatile boolean inFlight;
    private static volatile long lastFlush;

    /** The cached tier for this player, queueing a fetch when missing or stale; never blocks. */
    public static String of(UUID uuid) {
        if (uuid == null) {
            return "free";
        }
        Entry entry = KNOWN.get(uuid);
        // Stale entries are still returned while a refetch is queued.
        if (entry != null && System.currentTimeMillis() - entry.fetchedAt < TTL_MS) {
            return entry.tier;
        }
        WANTED.add(uuid);
        return entry == null ? "free" : entry.tier;
    }

    public static boolean isDonor(UUID uuid) {
        return !"free".equals(of(uuid));
    }

    /** Sends queued players to the API in one batch, at most once a second. */
    public static void tick() {
        // One request at a time; queued players wait until signed in.
        if (inFlight || WANTED.isEmpty() || !PhoneApi.isSignedIn()) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastFlush < 1_000L) {
            return;
        }
        lastFlush = now;

        // Snapshot of the concurrent set; at most 50 players per request, the rest go out on later
        // ticks.
        List<UUID> batch = new ArrayList<>(new HashSet<>(WANTED));
        if (batch.size() > BATCH) {
            batch = batch.subList(0, BATCH);
        }
        // Removed before the request; after an error, they return to the queue only when looked up
        // again.
        WANTED.removeAll(batch);
        List<UUID> asked = batch;
        inFlight = true;
        PhoneClient.run(() -> PhoneApi.tiers(asked), (tiers, error) -> {
            inFlight = false;
            if (error != null) {
                return;
            }
            long at = System.currentTimeMillis();
            for (UUID uuid : asked) {
                // Players missing from the reply are stored as "free" so they are not asked again
                // until the TTL runs out.
                KNOWN.put(uuid, new Entry(tiers.getOrDefault(uuid, "free"), at));
            }
        });
    }

    /** Forget all cached and queued tiers. */
    public static void reset() {
        KNOWN.clear();
        WANTED.clear();
        inFlight = false;
    }

    private TierCache() { }
}
