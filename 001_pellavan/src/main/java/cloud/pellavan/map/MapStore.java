package cloud.pellavan.map;

import cloud.pellavan.PellaVan;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import net.minecraft.client.Minecraft;

/**
 * Disk storage for map tiles.
 *
 * <p>Tiles live on disk grouped into <em>region files</em> of 32x32
 * chunks, and regions are loaded on request around a centre chunk.
 *
 * <h3>Layout</h3>
 * <pre>
 * .minecraft/pellavan/maps/&lt;server&gt;/&lt;dimension&gt;/r.&lt;rx&gt;.&lt;rz&gt;.epm
 * </pre>
 * <p>{@code server} and {@code dimension} are made folder-safe by
 * {@link #safe}, so different servers' and dimensions' maps never mix.
 *
 * <p>The file is a small versioned header followed by a deflated payload
 * of fixed-size records. {@link #flushNow} collects every dirty tile in a
 * region and rewrites that file <em>once</em>.
 *
 * <h3>Concurrency</h3>
 * <p>Disk I/O runs on a single background thread. Tiles read off disk are
 * handed back through {@link #INBOX} and filed into {@link MapTiles} on
 * the game thread.
 *
 * <h3>Within a budget</h3>
 * <p>The store is kept until the maps folder passes
 * {@link #MAX_STORE_BYTES}, then the least recently modified region files
 * are deleted until it fits. This is checked every
 * {@link #SWEEP_INTERVAL_MS} rather than on every flush.
 */
public final class MapStore {

    /**
     * Every region file starts with these four bytes; readHeader compares them one by one.
     */
    private static final byte[] MAGIC = {'E', 'P', 'M', 'P'};
    /** Version of the record layout. */
    private static final int VERSION = 1;
    /** Chunks per region side: 1024 chunks per file. */
    public static final int REGION_CHUNKS = 32;
    /** Mask for a chunk coordinate's position within its region. */
    private static final int REGION_MASK = REGION_CHUNKS - 1;
    /**
     * Must equal log2(REGION_CHUNKS); the shifts and masks here depend on both agreeing.
     */
    private static final int REGION_SHIFT = 5; // log2(32)
    /**
     * 1024 slots; every index fits the unsigned short each record stores.
     */
    private static final int TILES_PER_REGION = REGION_CHUNKS * REGION_CHUNKS;

    /** Flush cadence. */
    private static final long FLUSH_INTERVAL_MS = 30_000L;
    /** Directory budget before old regions are evicted. */
    private static final long MAX_STORE_BYTES = 256L * 1024 * 1024;
    /** How often to re-check the budget. */
    private static final long SWEEP_INTERVAL_MS = 10 * 60_000L;

    /** All disk I/O happens here, never on the game thread. */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(task -> {
        // One daemon thread: tasks run in submission order, so writes to a region never overlap,
        // and the thread never keeps the JVM alive.
        Thread thread = new Thread(task, "PellaVan-MapStore");
        thread.setDaemon(true);
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    });

    /** The open world's directory, or {@code null} when no world is open. */
    private static volatile Path root;
    /** Region keys ({@link MapTiles#key}) loaded or queued this session. */
    private static final Set<Long> LOADED = ConcurrentHashMap.newKeySet();
    /** Chunk keys changed since the last flush. */
    private static final Set<Long> DIRTY = ConcurrentHashMap.newKeySet();
    /**
     * Tiles read off disk, waiting for the game thread to file them.
     *
     * <p>The I/O thread never writes the tile table itself; it hands tiles
     * across here and {@link #drainLoaded} files them on the game thread.
     */
    private static final ConcurrentLinkedQueue<Loaded> INBOX = new ConcurrentLinkedQueue<>();

    /** One tile read off disk, ready to be filed on the game thread. */
    private record Loaded(Path dir, int chunkX, int chunkZ, byte[] colours, int highestY, long builtAt) {
    }
    /**
     * lastSweepAt starts at 0, so the first tick with a world open runs a sweep at once.
     */
    private static long lastFlushAt;
    private static long lastSweepAt;

    static {
        // Flush pending tiles and give the writer a moment to finish on exit.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                // Queues the final writes first; shutdown still runs queued tasks, and the wait is
                // capped at 3 seconds.
                flushNow();
                IO.shutdown();
                IO.awaitTermination(3, TimeUnit.SECONDS);
            } catch (Exception ignored) {
                // best effort at exit
            }
        }, "PellaVan-MapStore-Shutdown"));
    }

    private MapStore() {
    }

    // -------------------------------------------------------------- worlds

    /**
     * Points the store at a new world.
     *
     * <p>Flushes and forgets the old world first. A blank server key or
     * dimension leaves the store closed.
     */
    public static void open(String serverKey, String dimension) {
        // flushNow captures the old root before queuing writes, so the outgoing world's tiles land
        // in its own folder.
        close();
        if (serverKey == null || serverKey.isBlank() || dimension == null || dimension.isBlank()) {
            return;
        }
        try {
            Path dir = Minecraft.getInstance().gameDirectory.toPath()
                    .resolve("pellavan").resolve("maps")
                    .resolve(safe(serverKey)).resolve(safe(dimension));
            Files.createDirectories(dir);
            root = dir;
            lastFlushAt = System.currentTimeMillis();
        } catch (IOException e) {
            PellaVan.LOGGER.warn("PellaVan: map storage unavailable ({})", e.toString());
            root = null;
        }
    }

    /** Writes anything pending and stops writing to the outgoing world. */
    public static void close() {
        flushNow();
        // Dropping unfiled tiles keeps the outgoing world's tiles from being filed into the next
        // one.
        INBOX.clear();
        root = null;
        LOADED.clear();
        DIRTY.clear();
    }

    /**
     * Files tiles read off disk into the tile table - <em>on the game
     * thread</em>. See {@link #INBOX}.
     */
    private static void drainLoaded() {
        boolean any = false;
        Loaded tile;
        while ((tile = INBOX.poll()) != null) {
            // A tile read from another world's folder is dropped.
            if (!tile.dir().equals(root)) {
                continue;
            }
            // File only what is not already known: a chunk scanned this session
            // is newer than anything on disk and must keep winning.
            if (MapTiles.surface(tile.chunkX(), tile.chunkZ()) == null) {
                MapTiles.adopt(tile.chunkX(), tile.chunkZ(), tile.colours(),
                        tile.highestY(), tile.builtAt());
                any = true;
            }
        }
        if (any) {
            MapCanvas.requestRepaint();
        }
    }

    /**
     * Per-tick housekeeping: files newly-loaded tiles, and the paced
     * flush and budget sweep so callers never have to remember to.
     */
    public static void tick() {
        drainLoaded();
        if (root == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Example: with the 30 s interval, a tick at 31 s after the last flush flushes again and
        // resets the clock.
        if (now - lastFlushAt >= FLUSH_INTERVAL_MS) {
            lastFlushAt = now;
            flushNow();
        }
        if (now - lastSweepAt >= SWEEP_INTERVAL_MS) {
            lastSweepAt = now;
            // Walking and deleting files runs on the I/O thread, off the game thread.
            IO.execute(MapStore::sweep);
        }
    }

    // -------------------------------------------------------------- writing

    /** Marks a chunk changed, so the next flush writes its region. */
    public static void record(int chunkX, int chunkZ) {
        if (root != null) {
            // Changes made with no world open are never recorded, so no flush writes them.
            DIRTY.add(MapTiles.key(chunkX, chunkZ));
        }
    }

    // -------------------------------------------------------------- loading

    /**
     * Queues disk loads for every region within {@code radiusChunks} of
     * the centre that is not already loaded.
     *
     * <p>Regions already in {@link #LOADED} cost a set lookup, so calling
     * this freely is fine.
     */
    public static void ensureLoaded(int centreChunkX, int centreChunkZ, int radiusChunks) {
        Path dir = root;
        if (dir == null) {
            return;
        }
        // >> rounds toward negative infinity, so chunk -1 is region -1 and chunk -33 is region -2.
        // Example: centre 40, radius 12 covers chunks 28..52, regions 0..1.
        int minRx = (centreChunkX - radiusChunks) >> REGION_SHIFT;
        int maxRx = (centreChunkX + radiusChunks) >> REGION_SHIFT;
        int minRz = (centreChunkZ - radiusChunks) >> REGION_SHIFT;
        int maxRz = (centreChunkZ + radiusChunks) >> REGION_SHIFT;
        for (int rz = minRz; rz <= maxRz; rz++) {
            for (int rx = minRx; rx <= maxRx; rx++) {
                long key = MapTiles.key(rx, rz);
                // Marked on queuing, not on completion, so each region is read at most once until
                // forgetLoaded or close. A missing file stays marked too.
                if (LOADED.add(key)) {
                    int frx = rx;
                    int frz = rz;
                    // Captures dir, not root, so a load queued before a world switch still reads
                    // the old folder.
                    IO.execute(() -> loadRegion(dir, frx, frz));
                }
            }
        }
    }

    /** Forgets which regions are loaded, so they reload if revisited. */
    public static void forgetLoaded() {
        LOADED.clear();
    }

    /** Reads one region file and queues its tiles for the game thread. */
    static void loadRegion(Path dir, int rx, int rz) {
        Path file = dir.resolve(fileName(rx, rz));
        if (!Files.isRegularFile(file)) {
            return;
        }
        int loaded = 0;
        try (InputStream raw = new BufferedInputStream(Files.newInputStream(file))) {
            if (!readHeader(raw, rx, rz, file)) {
                return;
            }
            try (DataInputStream in = new DataInputStream(new InflaterInputStream(raw))) {
                int count = in.readInt();
                // A negative or oversized count is rejected before the loop.
                if (count < 0 || count > TILES_PER_REGION) {
                    PellaVan.LOGGER.warn("PellaVan: map region {} claims {} tiles; ignoring",
                            file.getFileName(), count);
                    return;
                }
                for (int i = 0; i < count; i++) {
                    // Each record is an unsigned short index, int highestY, long builtAt and 256
                    // colour bytes: 270 bytes.
                    int index = in.readUnsignedShort();
                    int highestY = in.readInt();
                    long builtAt = in.readLong();
                    byte[] colours = new byte[256];
                    in.readFully(colours);
                    // The record is read in full before this check, so the stream stays aligned on
                    // the next record.
                    if (index >= TILES_PER_REGION) {
                        continue; // a corrupt record must not crash the load
                    }
                    // The index is z * 32 + x within the region. Example: rx -1, index 33 gives cx
                    // = -32 + 1 = -31, and cz is likewise -31.
                    int cx = (rx << REGION_SHIFT) + (index & REGION_MASK);
                    int cz = (rz << REGION_SHIFT) + (index >> REGION_SHIFT);
                    INBOX.add(new Loaded(dir, cx, cz, colours, highestY, builtAt));
                    loaded++;
                }
            }
        } catch (IOException e) {
            PellaVan.LOGGER.warn("PellaVan: could not read map region {} ({})",
                    file.getFileName(), e.toString());
            return;
        }
        if (loaded > 0) {
            // requestRepaint only sets a volatile flag, so calling it from the I/O thread is
            // allowed.
            MapCanvas.requestRepaint();
        }
    }

    /**
     * Reads and validates a region's header, leaving the stream
     * positioned at the compressed payload.
     */
    private static boolean readHeader(InputStream in, int rx, int rz, Path file) throws IOException {
        // readNBytes returns fewer bytes at end of file, so a short file is rejected here without
        // a warning.
        byte[] magic = in.readNBytes(MAGIC.length);
        if (magic.length != MAGIC.length) {
            return false;
        }
        for (int i = 0; i < MAGIC.length; i++) {
            if (magic[i] != MAGIC[i]) {
                PellaVan.LOGGER.warn("PellaVan: {} is not a map region; ignoring",
                        file.getFileName());
                return false;
            }
        }
        // DataInputStream does no buffering of its own, so reading the
        // version and region coordinates through it leaves the underlying
        // stream exactly at the start of the compressed payload.
        DataInputStream head = new DataInputStream(in);
        int version = head.readUnsignedByte();
        if (version != VERSION) {
            return false; // written by a version this reader does not know
        }
        // A file whose stored region does not match the one asked for is rejected.
        return head.readInt() == rx && head.readInt() == rz;
    }

    // -------------------------------------------------------------- flushing

    /** Writes every changed region to disk, one file write per region. */
    public static void flushNow() {
        Path dir = root;
        if (dir == null || DIRTY.isEmpty()) {
            return;
        }
        // Group the dirty chunks by the region file they belong to.
        Map<Long, List<Entry>> byRegion = new HashMap<>();
        // Iterates a copy and removes each key before reading the tile, so a chunk recorded again
        // meanwhile stays dirty for the next flush.
        for (Long key : List.copyOf(DIRTY)) {
            DIRTY.remove(key);
            int cx = MapTiles.keyX(key);
            int cz = MapTiles.keyZ(key);
            MapTiles.Tile tile = MapTiles.surface(cx, cz);
            if (tile == null) {
                continue; // no longer in memory
            }
            long regionKey = MapTiles.key(cx >> REGION_SHIFT, cz >> REGION_SHIFT);
            // Same layout the loader decodes: z * 32 + x within the region.
            int index = (cz & REGION_MASK) * REGION_CHUNKS + (cx & REGION_MASK);
            byRegion.computeIfAbsent(regionKey, k -> new ArrayList<>())
                    .add(new Entry(index, tile.highestY(), tile.builtAt(), tile.colours()));
        }
        for (Map.Entry<Long, List<Entry>> e : byRegion.entrySet()) {
            int rx = MapTiles.keyX(e.getKey());
            int rz = MapTiles.keyZ(e.getKey());
            List<Entry> entries = e.getValue();
            // One task per region, so each file is rewritten once per flush.
            IO.execute(() -> writeRegion(dir, rx, rz, entries));
        }
    }

    /** One tile's worth of region payload. */
    record Entry(int index, int highestY, long builtAt, byte[] colours) {
    }

    /**
     * Rewrites one region file with the given tiles replaced in (or added
     * to) the existing set of records. The file is written to a temp file
     * and then moved over the old one, so a crash mid-write leaves the
     * previous version intact rather than a half-written one.
     */
    static void writeRegion(Path dir, int rx, int rz, List<Entry> updates) {
        Path file = dir.resolve(fileName(rx, rz));
        // Existing records, keyed by index so an update replaces in place.
        Entry[] slots = new Entry[TILES_PER_REGION];
        if (Files.isRegularFile(file)) {
            try (InputStream raw = new BufferedInputStream(Files.newInputStream(file))) {
                if (readHeader(raw, rx, rz, file)) {
                    try (DataInputStream in = new DataInputStream(new InflaterInputStream(raw))) {
                        int count = in.readInt();
                        // A count above 1024 is read only up to 1024 instead of rejecting the
                        // file.
                        for (int i = 0; i < count && i < TILES_PER_REGION; i++) {
                            int index = in.readUnsignedShort();
                            int highestY = in.readInt();
                            long builtAt = in.readLong();
                            byte[] colours = new byte[256];
                            in.readFully(colours);
                            if (index < TILES_PER_REGION) {
                                slots[index] = new Entry(index, highestY, builtAt, colours);
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // A corrupt existing file is rewritten wholesale below
                // rather than aborting the write.
                PellaVan.LOGGER.warn("PellaVan: rewriting unreadable map region {} ({})",
                        file.getFileName(), e.toString());
            }
        }
        for (Entry n : updates) {
            Entry existing = slots[n.index()];
            // Never let an older save clobber a newer tile.
            if (existing != null && n.builtAt() < existing.builtAt()) {
                continue;
            }
            slots[n.index()] = n;
        }
        int present = 0;
        for (Entry slot : slots) {
            if (slot != null) {
                present++;
            }
        }
        // With no records, no file is created.
        if (present == 0) {
            return;
        }
        // The temp file shares the folder, and its .epm.tmp name does not end in .epm, so the
        // sweep never counts or deletes it.
        Path temp = file.resolveSibling(file.getFileName() + ".tmp");
        try (OutputStream rawOut = new BufferedOutputStream(Files.newOutputStream(temp))) {
            rawOut.write(MAGIC);
            // Mirrors the read side: the version and region coordinates,
            // then the deflated payload on the same stream.
            DataOutputStream head = new DataOutputStream(rawOut);
            head.writeByte(VERSION);
            head.writeInt(rx);
            head.writeInt(rz);
            // Pushes the header bytes through before the deflater starts writing to the same
            // stream.
            head.flush();
            // Closing this stream finishes the compressed data and closes the file before the move
            // below.
            try (DataOutputStream out = new DataOutputStream(new DeflaterOutputStream(rawOut))) {
                out.writeInt(present);
                for (Entry slot : slots) {
                    if (slot == null) {
                        continue;
                    }
                    out.writeShort(slot.index());
                    out.writeInt(slot.highestY());
                    out.writeLong(slot.builtAt());
                    out.write(slot.colours());
                }
            }
        } catch (IOException e) {
            PellaVan.LOGGER.warn("PellaVan: could not write map region {} ({})",
                    file.getFileName(), e.toString());
            try {
                Files.deleteIfExists(temp);
            } catch (IOException ignored) {
                // nothing more to do
            }
            return;
        }
        try {
            Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            PellaVan.LOGGER.warn("PellaVan: could not write map region {} ({})",
                    file.getFileName(), e.toString());
            try {
                Files.deleteIfExists(temp);
            } catch (IOException ignored) {
                // nothing more to do
            }
        }
    }

    // -------------------------------------------------------------- budget

    /**
     * Deletes the least recently modified region files while the store
     * exceeds its budget.
     *
     * <p>Walks the whole {@code maps} tree rather than the current
     * world's, so the budget bounds the <em>total</em> disk use.
     */
    private static void sweep() {
        Path maps;
        try {
            maps = Minecraft.getInstance().gameDirectory.toPath().resolve("pellavan").resolve("maps");
        } catch (Exception e) {
            return;
        }
        if (!Files.isDirectory(maps)) {
            return;
        }
        List<Path> files = new ArrayList<>();
        long total = 0;
        try (Stream<Path> walk = Files.walk(maps)) {
            for (Path p : walk.filter(Files::isRegularFile).toList()) {
                // Only .epm files count toward the budget.
                if (!p.getFileName().toString().endsWith(".epm")) {
                    continue;
                }
                files.add(p);
                total += Files.size(p);
            }
        } catch (IOException e) {
            return;
        }
        if (total <= MAX_STORE_BYTES) {
            return;
        }
        // A file whose time cannot be read sorts as 0 and is deleted first.
        files.sort(Comparator.comparingLong(file -> {
            try {
                return Files.getLastModifiedTime(file).toMillis();
            } catch (IOException ex) {
                return 0L;
            }
        }));
        long removed = 0;
        int count = 0;
        for (Path p : files) {
            // Example: 300 MB stored against the 256 MB budget deletes oldest files until at least
            // 44 MB is gone.
            if (total - removed <= MAX_STORE_BYTES) {
                break;
            }
            try {
                long size = Files.size(p);
                Files.delete(p);
                // Only successful deletes count toward the removed total.
                removed += size;
                count++;
            } catch (IOException ignored) {
                // A file that cannot be deleted is skipped; the next sweep retries.
            }
        }
        if (count > 0) {
            PellaVan.LOGGER.info("PellaVan: map store over budget - removed {} region file(s), {} MB",
                    count, removed / (1024 * 1024));
        }
    }

    // -------------------------------------------------------------- naming

    private static String fileName(int rx, int rz) {
        // Negative coordinates keep their sign, e.g. r.-1.0.epm.
        return "r." + rx + "." + rz + ".epm";
    }

    /**
     * Makes a string safe as a folder name.
     *
     * <p>Lowercases it and replaces every character other than
     * {@code a-z}, {@code 0-9}, {@code -} and {@code .} with {@code _}.
     * A result that is blank or only dots becomes {@code _}.
     */
    private static String safe(String raw) {
        StringBuilder sb = new StringBuilder(raw.length());
        // Locale.ROOT keeps lowercasing the same in every user locale. Example: "My Server:25565"
        // becomes "my_server_25565".
        for (char c : raw.toLowerCase(Locale.ROOT).toCharArray()) {
            sb.append((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '-' || c == '.'
                    ? c : '_');
        }
        String out = sb.toString();
        // A name of only dots, such as "..", would resolve to a parent folder, so it becomes "_".
        return out.isBlank() || out.chars().allMatch(ch -> ch == '.') ? "_" : out;
    }

    /** Total bytes of stored maps for the open world. */
    public static long bytesForCurrentWorld() {
        Path dir = root;
        if (dir == null) {
            return 0;
        }
        // Files.list does not descend into subfolders, and every regular file in this folder
        // counts, not just .epm files.
        try (Stream<Path> list = Files.list(dir)) {
            return list.filter(Files::isRegularFile)
                    .mapToLong(p -> {
                        try {
                            return Files.size(p);
                        } catch (IOException ex) {
                            return 0L;
                        }
                    })
                    .sum();
        } catch (IOException e) {
            return 0;
        }
    }
}
