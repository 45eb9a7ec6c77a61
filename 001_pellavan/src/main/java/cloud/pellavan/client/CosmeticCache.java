package cloud.pellavan.client;

import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneClient;
import cloud.pellavan.net.PhoneModels;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Who-wears-what for everyone around us. One cache shared by every
 * renderer, fed in bulk: seen players' uuids get asked to the server
 * a batch at a time (never per frame, never one request per player), and
 * the answers are remembered briefly so a crowd costs a crowd's handful of
 * requests.
 *
 * Also holds the local player's own copy of the catalog and equipped id.
 */
public final class CosmeticCache {

    /**
     * The id is "none" when the server reports nothing worn for the player.
     */
    private record Entry(String id, long fetchedAt) {}

    private static final Map<UUID, Entry> KNOWN = new ConcurrentHashMap<>();
    private static final Set<UUID> WANTED = ConcurrentHashMap.newKeySet();
    private static final long TTL_MS = 120_000;
    private static final int BATCH = 50;
    private static volatile boolean inFlight;
    private static volatile long lastFlush;

    /** The cosmetic this player wears, or {@code null}. Non-blocking —
     *  the first sighting of an unfetched player returns null and a later
     *  frame, after the server answers, returns the item. */
    public static PhoneModels.Cosmetic of(UUID uuid) {
        // Until the catalog arrives, lookups don't even queue the player.
        if (uuid == null || catalog.isEmpty()) return null; // no catalog, nothing renderable
        Entry entry = KNOWN.get(uuid);
        // A stale entry is still returned while its refetch is queued, so the cosmetic doesn't
        // flicker off.
        if (entry == null || System.currentTimeMillis() - entry.fetchedAt() >= TTL_MS) {
            WANTED.add(uuid);
        }
        if (entry == null) return null;
        PhoneModels.Cosmetic c = catalog.get(entry.id());
        // "none", or an entry with neither an item nor a model, counts as nothing worn.
        return (c == null || c.isNone()) ? null : c;
    }

    // ---- the local player's own catalog + equipped id ---------------------

    private static volatile Map<String, PhoneModels.Cosmetic> catalog = Map.of();
    private static volatile String myEquipped = "none";
    private static volatile boolean catalogLoaded;
    private static volatile boolean catalogInFlight;

    /** A copy of the catalog, in the order the server sent it. */
    public static List<PhoneModels.Cosmetic> catalog() {
        return new ArrayList<>(catalog.values());
    }

    public static boolean catalogLoaded() { return catalogLoaded; }
    public static String myEquipped() { return myEquipped; }

    /** Records a local equip right away, without waiting on the server. */
    public static void setMyEquipped(UUID me, String id) {
        myEquipped = id;
        // Seeds our own entry so our own render updates before the server confirms.
        if (me != null) KNOWN.put(me, new Entry(id, System.currentTimeMillis()));
    }

    /** Loads the catalog once; a failed attempt is retried after CATALOG_RETRY_MS. */
    public static void loadCatalog() {
        if (catalogLoaded || catalogInFlight) return;
        // Back off between attempts so a failing request isn't repeated every tick.
        long now = System.currentTimeMillis();
        if (now - lastCatalogAttempt < CATALOG_RETRY_MS) return;
        lastCatalogAttempt = now;
        catalogInFlight = true;
        PhoneClient.run(PhoneApi::cosmeticCatalog, (result, error) -> {
            // Cleared first, so the error path below leaves a retry possible.
            catalogInFlight = false;
            if (error != null) return; // retried in CATALOG_RETRY_MS
            catalogLoaded = true;
            // Insertion order keeps catalog() in the order the server sent.
            Map<String, PhoneModels.Cosmetic> byId = new java.util.LinkedHashMap<>();
            for (PhoneModels.Cosmetic c : result.cosmetics()) byId.put(c.id(), c);
            catalog = byId;
            myEquipped = result.equipped();
        });
    }

    private static volatile long lastCatalogAttempt;
    private static final long CATALOG_RETRY_MS = 60_000;

    /** Drain the WANTED set in batches, at most once a second. No-op
     *  until we know there's something to ask. */
    public static void tick() {
        if (!PhoneApi.isSignedIn()) return;
        loadCatalog();
        if (inFlight || WANTED.isEmpty() || catalog.isEmpty()) return;
        long now = System.currentTimeMillis();
        if (now - lastFlush < 1_000) return;
        lastFlush = now;

        // Works on a copy of the concurrent set; subList is a view of that copy.
        List<UUID> batch = new ArrayList<>(new java.util.HashSet<>(WANTED));
        // For example, 120 waiting players go out as 50, 50 and then 20, one batch per second.
        if (batch.size() > BATCH) batch = batch.subList(0, BATCH);
        // Removed before the request, so players sighted during it queue up again.
        WANTED.removeAll(batch);
        inFlight = true;
        List<UUID> asked = batch;
        PhoneClient.run(() -> PhoneApi.cosmeticsFor(asked), (worn, error) -> {
            inFlight = false;
            if (error != null) return; // a dropped batch is re-asked as its players re-sight
            long at = System.currentTimeMillis();
            for (UUID uuid : asked) {
                // Players absent from the reply are stored as "none", so they aren't asked again
                // until TTL_MS runs out.
                KNOWN.put(uuid, new Entry(worn.getOrDefault(uuid, "none"), at));
            }
        });
    }

    public static void reset() {
        KNOWN.clear();
        WANTED.clear();
        catalog = Map.of();
        catalogLoaded = false;
        catalogInFlight = false;
        lastCatalogAttempt = 0;
        myEquipped = "none";
        inFlight = false;
    }

    private CosmeticCache() {}
}
