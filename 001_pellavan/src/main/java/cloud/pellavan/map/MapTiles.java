package cloud.pellavan.map;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;

/**
 * Per-chunk colour tiles — 256 packed-byte pixels (one per column) plus the chunk's highest coloured Y. This is what {@link MapWorker} samples off the near loaded chunks.
 */
public final class MapTiles {
  // ---- Cave / layer mode ----
  // Cave mode samples the first coloured block beneath a ceiling rather than the surface, so the floor the player
  // stands on shows instead of the roof above it. The ceiling sits a few blocks above the player's head and follows
  // them between floors.
  private static final Long2ObjectMap<Tile> CAVE_TILES = new Long2ObjectOpenHashMap<>();
  /** Headroom above the floor you stand on — high enough to read a doorway, low enough to hide the ceiling above. */
  private static final int CAVE_SLICE = 8;
  private static volatile boolean caveMode;
  /** The ceiling a cave render stops at — pinned to whatever floor the player is on. */
  private static volatile int caveCeiling = Integer.MIN_VALUE;

  public static boolean caveMode() { return caveMode; }

  /** Toggle cave rendering. Flipping it drops the cave tiles, so stale tiles never mix with fresh ones. */
  public static boolean setCaveMode(boolean on) {
    // Returns false on a no-op so the caller skips a needless repaint.
    if (caveMode == on) return false;
    caveMode = on;
    CAVE_TILES.clear();
    // Unset until followPlayer runs; until then topColouredY falls back to the surface search.
    caveCeiling = Integer.MIN_VALUE;
    // A settled scan would otherwise never sample the emptied cave map.
    MapWorker.wake();
    return true;
  }

  /**
   * Track the player between floors. Quantised, so a walk up a staircase re-samples once per floor rather than once
   * per block.
   *
   * @return {@code true} when the ceiling moved (the cave view must then be re-sampled and repainted).
   */
  public static boolean followPlayer(int playerY) {
    if (!caveMode) return false;
    // Rounds the ceiling up to the next multiple of 8, so it stays 3 to 10 blocks above the
    // player. For example, Y 64 gives floorDiv(66, 8) = 8, so the ceiling is 72; Y 70 gives 9, so
    // the ceiling is 80. floorDiv rounds toward negative infinity, so Y -3 gives -1 and a ceiling
    // of 0.
    int want = Math.floorDiv(playerY + 2, CAVE_SLICE) * CAVE_SLICE + CAVE_SLICE;
    if (want == caveCeiling) return false;
    caveCeiling = want;
    CAVE_TILES.clear();
    MapWorker.wake();
    return true;
  }

  /**
   * Reads and writes go to the cave map or the surface map, never both, so toggling cave mode
   * never shows the other mode's tiles.
   */
  private static Long2ObjectMap<Tile> active() { return caveMode ? CAVE_TILES : TILES; }

  public static final class Tile {
    /** Row-major from the chunk's minimum corner (index = localZ * 16 + localX). */
    public final byte[] colours;

    /** Highest coloured Y in the chunk. */
    public final int highestY;
    public final long builtAt;

    Tile(byte[] colours, int highestY, long builtAt) {
      this.colours = colours;
      this.highestY = highestY;
      this.builtAt = builtAt;
    }

    public byte[] colours() { return colours; }

    public int highestY() { return highestY; }

    public long builtAt() { return builtAt; }

    volatile boolean dirty;
  }

  private static final Long2ObjectMap<Tile> TILES = new Long2ObjectOpenHashMap<>();

  /** Surface tile budget; past it, {@link #prune} evicts tiles far from the player. */
  private static final int MAX_TILES = 20_000;

  /** Chunk keys found dirty before any tile existed for them. Cleared when a tile for the chunk arrives. */
  private static final LongSet DIRTY_UNSEEN = new LongOpenHashSet();

  private MapTiles() {}

  /**
   * X goes in the high 32 bits. Z is masked so a negative Z doesn't sign-extend into them, and the
   * XOR then works as an OR. For example, key(-1, -2) is 0xFFFFFFFF_FFFFFFFE, keyX recovers -1 by
   * arithmetic shift and keyZ recovers -2 by truncation.
   */
  public static long key(int chunkX, int chunkZ) { return (long) chunkX << 32 ^ (chunkZ & 0xFFFFFFFFL); }

  public static int keyX(long key) { return (int) (key >> 32); }

  public static int keyZ(long key) { return (int) key; }

  public static Tile get(int chunkX, int chunkZ) { return active().get(key(chunkX, chunkZ)); }

  /** The surface tile, whatever the mode: what the disk store loads and saves. */
  static Tile surface(int chunkX, int chunkZ) { return TILES.get(key(chunkX, chunkZ)); }

  public static boolean isDirty(int chunkX, int chunkZ) {
    long k = key(chunkX, chunkZ);
    Tile tile = active().get(k);
    // A chunk with no tile counts as dirty only if it was invalidated before it was first sampled.
    return tile == null ? DIRTY_UNSEEN.contains(k) : tile.dirty;
  }

  /** Mark one chunk's tiles stale — the worker re-samples them soon. */
  public static void invalidate(int chunkX, int chunkZ) {
    Tile surfaceTile = TILES.get(key(chunkX, chunkZ));
    if (surfaceTile != null) surfaceTile.dirty = true;
    Tile tile = active().get(key(chunkX, chunkZ));
    if (tile != null) {
      tile.dirty = true;
    } else {
      DIRTY_UNSEEN.add(key(chunkX, chunkZ));
    }
    MapWorker.wake();
  }

  /** Install a tile restored from disk, so panning onto remembered ground costs nothing. */
  static void adopt(int chunkX, int chunkZ, byte[] colours, int highestY, long builtAt) {
    // Input of the wrong size is dropped silently, because the lookup index assumes exactly 256
    // entries.
    if (colours == null || colours.length != 16 * 16) return;
    long k = key(chunkX, chunkZ);
    // Always goes into the surface map, even in cave mode. The array is stored as given.
    TILES.put(k, new Tile(colours, highestY, builtAt));
    DIRTY_UNSEEN.remove(k);
  }

  /**
   * Leaves the cave-mode flag and the ceiling as they are.
   */
  public static void clear() {
    TILES.clear();
    CAVE_TILES.clear();
    DIRTY_UNSEEN.clear();
  }

  public static int size() { return TILES.size(); }

  // ---- Sampling ----
  /**
   * Palette for packed {@link MapColor} ids — built from the game's own {@link MapColor#getColorFromPackedId} so modded
   * colours resolve too. Entry {@code (id * 4) + brightness} is one shade of one colour.
   */
  private static final int[] PALETTE = buildPalette();

  /**
   * All 256 byte values get an entry, so pixel() can index any byte. Ids the game rejects map to
   * 0.
   */
  private static int[] buildPalette() {
    int[] palette = new int[256];
    for (int i = 0; i < palette.length; i++) {
      try {
        palette[i] = MapColor.getColorFromPackedId(i);
      } catch (RuntimeException e) {
        palette[i] = 0;
      }
    }
    return palette;
  }

  /** Shaded colour of a packed (colour | brightness) pixel. */
  public static int pixel(byte packed) { return PALETTE[packed & 0xFF]; }

  /**
   * Sample one loaded chunk into a colour tile by straight column reads and store it in the active tile map. Returns
   * null when no column has anything coloured.
   */
  public static Tile sample(Level level, LevelChunk chunk) {
    int baseX = chunk.getPos().getMinBlockX();
    int baseZ = chunk.getPos().getMinBlockZ();
    byte[] colours = new byte[16 * 16];
    // Starts at the build floor, so a tile's highestY is never below it.
    int highest = level.getMinBuildHeight();
    boolean any = false;

    BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
    // The neighbour at z - 1 lies in the next chunk north when dz is 0. topColouredY then reads
    // the level's heightmap instead of this chunk's.
    BlockPos.MutableBlockPos north = new BlockPos.MutableBlockPos(); // reused for every northern neighbour

    for (int dz = 0; dz < 16; dz++) {
      for (int dx = 0; dx < 16; dx++) {
        int x = baseX + dx, z = baseZ + dz;
        int y = topColouredY(level, chunk, pos, x, z);
        if (y == Integer.MIN_VALUE) {
          colours[dz * 16 + dx] = 0; // void: nothing coloured in the column
          continue;
        }
        any = true;
        highest = Math.max(highest, y);

        pos.set(x, y, z);
        BlockState state = level.getBlockState(pos);
        MapColor colour = state.getMapColor(level, pos);
        // A column topped by a fluid with no map colour stays void.
        if (colour == MapColor.NONE) {
          colours[dz * 16 + dx] = 0;
          continue;
        }

        // Relief: is the ground higher or lower than the block to the north? When the neighbour has nothing coloured
        // the column reads flat rather than guessing.
        int northY = topColouredY(level, chunk, north, x, z - 1);
        MapColor.Brightness brightness = shade(y, northY);
        colours[dz * 16 + dx] = colour.getPackedId(brightness);
      }
    }
    // A chunk that is all void stores nothing, so any tile already held for it is left unchanged.
    if (!any) return null;

    Tile tile = new Tile(colours, highest, System.currentTimeMillis());
    long k = key(chunk.getPos().x, chunk.getPos().z);
    active().put(k, tile);
    DIRTY_UNSEEN.remove(k);
    // Persist the surface render, not the cave view.
    if (!caveMode) MapStore.record(chunk.getPos().x, chunk.getPos().z);
    return tile;
  }

  // Fluids count as coloured: water is drawn, not skipped.
  private static int topColouredY(Level level, LevelChunk chunk, BlockPos.MutableBlockPos pos, int x, int z) {
    // Cave mode with an unset ceiling searches from the surface instead.
    if (caveMode && caveCeiling != Integer.MIN_VALUE) {
      return firstSolidBelow(level, pos, x, z, Math.min(caveCeiling, level.getMaxBuildHeight() - 1));
    }
    int startY;
    // The chunk's own heightmap takes local 0..15 coordinates; columns outside the chunk go
    // through the level.
    if (chunk.getPos().x == (x >> 4) && chunk.getPos().z == (z >> 4)) {
      startY = chunk.getHeight(Heightmap.Types.MOTION_BLOCKING, x & 15, z & 15);
    } else {
      startY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
    }
    int floor = level.getMinBuildHeight();
    // The clamp keeps the start inside the build range. Air positions at the start are skipped
    // below.
    for (int y = Math.min(startY, level.getMaxBuildHeight() - 1); y >= floor; y--) {
      pos.set(x, y, z);
      BlockState state = level.getBlockState(pos);
      if (state.isAir()) continue;
      FluidState fluid = state.getFluidState();
      if (!fluid.isEmpty() || state.getMapColor(level, pos) != MapColor.NONE) return y;
    }
    return Integer.MIN_VALUE;
  }

  /**
   * The first coloured block at or below {@code fromY} — by direct column reads, not the heightmap. The heightmaps only
   * describe the surface, and a cave render's ceiling sits below it.
   */
  private static int firstSolidBelow(Level level, BlockPos.MutableBlockPos pos, int x, int z, int fromY) {
    int floor = level.getMinBuildHeight();
    for (int y = fromY; y >= floor; y--) {
      pos.set(x, y, z);
      BlockState state = level.getBlockState(pos);
      if (state.isAir()) continue;
      FluidState fluid = state.getFluidState();
      if (!fluid.isEmpty() || state.getMapColor(level, pos) != MapColor.NONE) return y;
    }
    return Integer.MIN_VALUE;
  }

  /**
   * A column is lit if higher than its northern neighbour and dark if lower. For example, Y 70
   * against 68 gives HIGH and 66 against 68 gives LOW.
   */
  private static MapColor.Brightness shade(int y, int northY) {
    if (northY == Integer.MIN_VALUE) return MapColor.Brightness.NORMAL; // nothing coloured to the north
    int diff = y - northY;
    if (diff > 0) return MapColor.Brightness.HIGH;    // higher than the block to the north
    if (diff < 0) return MapColor.Brightness.LOW;     // lower than the block to the north
    return MapColor.Brightness.NORMAL;
  }

  // ---- Eviction ----
  /**
   * Once past {@link #MAX_TILES}, evict every surface tile outside the square radius around the centre. Returns whether
   * anything went.
   */
  public static boolean prune(int centreChunkX, int centreChunkZ, int radiusChunks) {
    // Once past the budget, this removes every tile outside the radius, not just enough to get
    // back under it. Cave tiles and DIRTY_UNSEEN are never pruned.
    if (TILES.size() <= MAX_TILES) return false;
    return TILES.keySet().removeIf(k -> {
      int dx = Math.abs(keyX(k) - centreChunkX);
      int dz = Math.abs(keyZ(k) - centreChunkZ);
      // Square (Chebyshev) distance, matching the square view.
      return dx > radiusChunks || dz > radiusChunks;
    });
  }
}
