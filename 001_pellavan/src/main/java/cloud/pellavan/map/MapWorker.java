package cloud.pellavan.map;

import cloud.pellavan.client.ItemCategories;
import cloud.pellavan.client.PhoneSettings;
import cloud.pellavan.client.Tripod;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Samples loaded chunks into tiles, spiralling out from the player, within a per-tick chunk and time budget.
 */
public final class MapWorker {
  /** Chunks sampled per client tick, hard-capped by {@link #MAX_NANOS_PER_TICK}. */
  private static final int CHUNKS_PER_TICK = 8;

  /** Wall-clock cap on one tick's sampling. */
  private static final long MAX_NANOS_PER_TICK = 2_000_000L; // 2 ms

  /** Radius, in chunks, to keep paged in and sampled. */
  private static final int SAMPLE_RADIUS = 12;

  // Precomputed ring order: (dx, dz) pairs from the centre outwards.
  private static final int[] SPIRAL = buildSpiral(SAMPLE_RADIUS);

  /** Set once a full pass over the spiral finds nothing left to sample; cleared by {@link #wake()}. */
  private static boolean settled;

  private static int[] buildSpiral(int radius) {
    // Each ring adds 8 * ring cells, so the total is exactly (2r + 1)^2. For r = 12 that is 625
    // cells, or 1250 ints.
    int[] out = new int[(2 * radius + 1) * (2 * radius + 1) * 2];
    int n = 0;
    out[n++] = 0; out[n++] = 0;
    for (int ring = 1; ring <= radius; ring++) {
      for (int dx = -ring; dx <= ring; dx++) {
        out[n++] = dx; out[n++] = -ring;
        out[n++] = dx; out[n++] = ring;
      }
      // Side edges skip the corners, which the top and bottom rows already cover.
      for (int dz = -ring + 1; dz <= ring - 1; dz++) {
        out[n++] = -ring; out[n++] = dz;
        out[n++] = ring; out[n++] = dz;
      }
    }
    return Arrays.copyOf(out, n);
  }

  private static boolean hadLevel;

  private static int lastChunkX = Integer.MIN_VALUE, lastChunkZ = Integer.MIN_VALUE;

  private static String lastDimension;

  private MapWorker() {}

  /** Time the last tick's sampling took, in milliseconds. */
  private static volatile float lastTickMs;

  /** Tiles sampled since the world opened. */
  private static volatile int sampledTotal;

  /** 0 once the scan has settled with nothing left to do. */
  public static float lastTickMs() { return lastTickMs; }

  /** How long sampling stays on after {@link #keepSampling()} is called. */
  private static final long KEEP_SAMPLING_MS = 2_000;

  private static volatile long sampleUntil;

  /** Reopen a settled scan, so changed tiles get re-sampled. */
  public static void wake() {
    settled = false;
  }

  /** Tiles sampled since the world opened. */
  public static int sampledTotal() { return sampledTotal; }

  /** Whether the scan should be paging and sampling — on while the minimap is enabled, or briefly after {@link #keepSampling()}. */
  private static boolean wantSampling() {
    return PhoneSettings.minimapEnabled() || System.currentTimeMillis() < sampleUntil;
  }

  /** Keep sampling on for {@link #KEEP_SAMPLING_MS} from now. */
  public static void keepSampling() {
    sampleUntil = System.currentTimeMillis() + KEEP_SAMPLING_MS;
  }

  public static void tick() {
    Minecraft mc = Minecraft.getInstance();
    ClientLevel level = mc.level;
    Player player = mc.player;
    if (level == null) {
      // Runs once per close, on the first tick without a level.
      if (hadLevel) { // the world just closed — let a later join start a fresh scan
        hadLevel = false;
        onWorldClosed();
        Presence.reset();
      }
      return;
    }
    hadLevel = true;
    // The cave ceiling rides the player between floors.
    if (player != null && MapTiles.followPlayer(player.getBlockY())) MapCanvas.requestRepaint();
    // Sampling, paging and store work only run while sampling is wanted.
    if (player == null || !wantSampling()) return;

    // Follow the world: new dimension or server → new map.
    String dimension = level.dimension().location().toString();
    String serverKey = Presence.serverKey();
    // Objects.equals, because lastServerKey starts null.
    if (!dimension.equals(lastDimension) || !Objects.equals(serverKey, lastServerKey)) {
      lastDimension = dimension;
      lastServerKey = serverKey;
      MapStore.close();
      MapTiles.clear();
      MapCanvas.release();
      // Resetting X alone forces the re-centre, prune and page-in branch below to run this tick.
      lastChunkX = Integer.MIN_VALUE;
      settled = false;
      MapStore.open(serverKey, dimension);
    }

    long start = System.nanoTime();
    MapStore.tick();
    MapCanvas.repaintIfRequested();

    int chunkX = player.blockPosition().getX() >> 4;
    int chunkZ = player.blockPosition().getZ() >> 4;
    if (chunkX != lastChunkX || chunkZ != lastChunkZ) {
      lastChunkX = chunkX;
      lastChunkZ = chunkZ;
      MapCanvas.centreOn(chunkX, chunkZ); // slide the texture to meet the player
      // Evict far tiles so a long walk can't grow the working set without bound, then page in what is in range.
      if (MapTiles.prune(chunkX, chunkZ, 24)) MapStore.forgetLoaded();
      MapStore.ensureLoaded(chunkX, chunkZ, SAMPLE_RADIUS);
      settled = false; // reached new ground to scan
    }
    if (settled) {
      lastTickMs = 0f;
      return;
    }

    int sampled = 0;
    boolean reachedUnloaded = false;
    for (int i = 0; i < SPIRAL.length; i += 2) {
      int cx = chunkX + SPIRAL[i], cz = chunkZ + SPIRAL[i + 1];

      // get() and isDirty() both read the active map, so cave and surface tiles are handled
      // separately.
      boolean needs = MapTiles.get(cx, cz) == null || MapTiles.isDirty(cx, cz);
      if (!needs) continue;

      // The worker never forces chunk loading; an unloaded chunk is skipped and keeps the scan from settling.
      LevelChunk chunk = level.getChunkSource().getChunk(cx, cz, false);
      // getChunk with false returns null instead of loading. An empty chunk is treated the same
      // way.
      if (chunk == null || chunk.isEmpty()) {
        reachedUnloaded = true;
        continue;
      }

      MapTiles.sample(level, chunk);
      MapCanvas.paintTile(cx, cz);
      sampledTotal++;

      // The time cap is checked after each sample, so one chunk is always sampled even if it alone
      // exceeds 2 ms.
      if (++sampled >= CHUNKS_PER_TICK) break;
      if (System.nanoTime() - start > MAX_NANOS_PER_TICK) break;
    }

    // Only a pass that found nothing to sample and no unloaded chunk in the window settles the scan.
    if (!reachedUnloaded && sampled == 0) settled = true;
    lastTickMs = (System.nanoTime() - start) / 1_000_000f;
  }

  /**
   * A block somewhere changed — if that column's chunk is mapped, the tile is now wrong. We mark, re-sample lazily.
   */
  public static void onBlockChanged(int blockX, int blockZ) {
    int chunkX = blockX >> 4;
    int chunkZ = blockZ >> 4;
    // A chunk with no tile will be sampled fresh anyway, so nothing is marked. In cave mode a
    // chunk may have a surface tile but no cave tile yet; the surface tile must still be marked.
    if (MapTiles.get(chunkX, chunkZ) == null && MapTiles.surface(chunkX, chunkZ) == null) return; // not mapped yet — nothing to invalidate
    MapTiles.invalidate(chunkX, chunkZ);
  }

  public static void onWorldClosed() {
    Tripod.retrieve();
    Tripod.release();
    MapStore.close();
    MapTiles.clear();
    MapCanvas.release();
    MapView.release();
    lastChunkX = Integer.MIN_VALUE;
    lastChunkZ = Integer.MIN_VALUE;
    // Clearing these makes the next join take the new-world branch in tick().
    lastDimension = null;
    lastServerKey = null;
    sampledTotal = 0;
    ItemCategories.reset();
  }

  private static String lastServerKey;
}
