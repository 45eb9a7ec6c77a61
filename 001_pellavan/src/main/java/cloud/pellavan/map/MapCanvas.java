package cloud.pellavan.map;

import cloud.pellavan.PellaVan;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * The pixels. Built from {@link MapTiles} and uploaded to the GPU.
 *
 * <h3>A moving window, not the whole world</h3>
 * <p>The canvas is a <strong>fixed 25x25-chunk (400x400 px) window
 * centred on a chunk</strong>. When the window moves and the old and new
 * windows overlap, the overlapping pixels are <em>shifted</em> in the CPU
 * image rather than repainted, and only the tiles that slid into view are
 * painted; with no overlap the whole window is repainted.
 *
 * <h3>Unknown is not coloured</h3>
 * <p>Tiles with nothing mapped stay <strong>transparent</strong> rather
 * than being filled with a guessed colour.
 *
 * <h3>Uploads only what changed</h3>
 * <p>{@link #upload} sends only the rectangle that changed since the last
 * upload, and a full texture upload only when the whole window was
 * touched. When nothing changed nothing is uploaded.
 */
public final class MapCanvas {

    /** The window width/height in chunks (25*16 = 400 px). */
    public static final int SPAN_CHUNKS = 25;
    /** The texture's width and height in pixels. */
    public static final int SIZE = 400;

    private static NativeImage image;
    private static DynamicTexture texture;
    private static ResourceLocation textureId;

    /** Chunk coordinate of the window's top-left (west-north) tile. */
    private static int originChunkX = Integer.MIN_VALUE;
    /**
     * MIN_VALUE means no window yet; centreOn then repaints fully instead of shifting.
     */
    private static int originChunkZ = Integer.MIN_VALUE;

    /**
     * Pixels changed since the last upload - {@code dirtyX0>dirtyX1} when
     * clean, i.e. an accumulated {@code [x0,x1)x[y0,y1)} rectangle.
     * Reset to empty by every {@link #upload}.
     */
    private static int dirtyX0 = Integer.MAX_VALUE;
    private static int dirtyY0 = Integer.MAX_VALUE;
    private static int dirtyX1 = Integer.MIN_VALUE;
    private static int dirtyY1 = Integer.MIN_VALUE;

    /**
     * Set (from any thread) when new tile data has been filed and the
     * window's pixels should be repainted; consumed on the render thread.
     */
    private static volatile boolean repaintRequested;

    private MapCanvas() {
    }

    /** Identifier the HUD binds to draw the map. */
    public static ResourceLocation textureId() {
        return textureId;
    }

    /** The chunk coordinate the window starts at, for coordinate mapping. */
    public static int originChunkX() {
        return originChunkX;
    }

    public static int originChunkZ() {
        return originChunkZ;
    }

    /**
     * Pixel column for a block x, or {@code -1} if the block has scrolled
     * out of the window.
     */
    public static int pixelX(int blockX) {
        int px = blockX - originChunkX * 16;
        // Example: originChunkX -3 starts at block -48, so block -40 maps to column 8.
        return px >= 0 && px < SIZE ? px : -1;
    }

    public static int pixelZ(int blockZ) {
        int pz = blockZ - originChunkZ * 16;
        return pz >= 0 && pz < SIZE ? pz : -1;
    }

    /** Allocates the image and texture once, on first use. */
    private static void ensureTexture() {
        if (image != null) {
            return;
        }
        image = new NativeImage(SIZE, SIZE, false);
        texture = new DynamicTexture(image);
        textureId = ResourceLocation.fromNamespaceAndPath("pellavan", "map/canvas");
        Minecraft.getInstance().getTextureManager().register(textureId, texture);
    }

    /**
     * Centres the window on a chunk (called as the player moves) and
     * repaints it. If the old and new windows overlap, the old pixels are
     * shifted across and only the uncovered tiles are painted; otherwise -
     * or the first time - the whole window is repainted.
     */
    public static void centreOn(int chunkX, int chunkZ) {
        // SPAN_CHUNKS / 2 is 12, so chunk 100 gives origin 88 and sits in column 12 of 0..24.
        int wantOriginX = chunkX - SPAN_CHUNKS / 2;
        int wantOriginZ = chunkZ - SPAN_CHUNKS / 2;
        // The image check makes the first call always allocate and paint, whatever the origin
        // holds.
        if (wantOriginX == originChunkX && wantOriginZ == originChunkZ && image != null) {
            return; // still centred here
        }
        // Captured before ensureTexture: a freshly allocated image has no old pixels to shift.
        boolean hadImage = image != null;
        ensureTexture();

        // Shift the existing pixels when there is an old window to shift.
        boolean shifted = hadImage && originChunkX != Integer.MIN_VALUE
                && shiftTo(wantOriginX, wantOriginZ);

        int oldOriginX = originChunkX;
        int oldOriginZ = originChunkZ;
        originChunkX = wantOriginX;
        originChunkZ = wantOriginZ;

        if (!shifted) {
            repaintAll();
            return;
        }
        // After a shift only the tiles that slid into view need paint;
        // the part both windows share is already correct.
        int keptX0 = Math.max(oldOriginX, wantOriginX);
        int keptX1 = Math.min(oldOriginX + SPAN_CHUNKS, wantOriginX + SPAN_CHUNKS);
        int keptZ0 = Math.max(oldOriginZ, wantOriginZ);
        int keptZ1 = Math.min(oldOriginZ + SPAN_CHUNKS, wantOriginZ + SPAN_CHUNKS);
        for (int cz = 0; cz < SPAN_CHUNKS; cz++) {
            int tcz = wantOriginZ + cz;
            boolean prevRow = tcz >= keptZ0 && tcz < keptZ1;
            for (int cx = 0; cx < SPAN_CHUNKS; cx++) {
                int tcx = wantOriginX + cx;
                boolean covered = prevRow && tcx >= keptX0 && tcx < keptX1;
                if (!covered) {
                    paintTile(tcx, tcz);
                }
            }
        }
    }

    /**
     * Slides the old window's pixels to a new origin. Returns {@code false}
     * when the old and new windows do not overlap (so the caller does a
     * full paint instead).
     */
    private static boolean shiftTo(int newOriginX, int newOriginZ) {
        // Example: one chunk east gives dx 16, so new column x takes old column x + 16.
        int dx = (newOriginX - originChunkX) * 16; // pixels the window slides
        int dz = (newOriginZ - originChunkZ) * 16;
        // Destination region = where the old window overlaps itself shifted by (dx,dz).
        int x0 = Math.max(0, -dx);
        // With dx 16 this gives columns 0..383; columns 384..399 keep stale pixels until centreOn
        // paints the new tiles there.
        int x1 = Math.min(SIZE, SIZE - dx);
        int z0 = Math.max(0, -dz);
        int z1 = Math.min(SIZE, SIZE - dz);
        // An empty overlap (a jump across the world) means nothing to keep.
        if (x0 >= x1 || z0 >= z1) {
            return false;
        }
        // Copy in place in an order that never reads a pixel already
        // overwritten: ascending when the source lies ahead (positive delta),
        // descending otherwise.
        boolean ascendX = dx > 0;
        boolean ascendZ = dz > 0;
        for (int z = ascendZ ? z0 : z1 - 1; ascendZ ? z < z1 : z >= z0; z += ascendZ ? 1 : -1) {
            for (int x = ascendX ? x0 : x1 - 1; ascendX ? x < x1 : x >= x0; x += ascendX ? 1 : -1) {
                image.setPixelRGBA(x, z, image.getPixelRGBA(x + dx, z + dz));
            }
        }
        // Only the shifted area is marked here; each newly painted tile marks its own square.
        markDirty(x0, z0, x1 - x0, z1 - z0);
        return true;
    }

    /** Repaints or clears every tile in the current window. */
    private static void repaintAll() {
        for (int cz = 0; cz < SPAN_CHUNKS; cz++) {
            for (int cx = 0; cx < SPAN_CHUNKS; cx++) {
                paintTile(originChunkX + cx, originChunkZ + cz);
            }
        }
        // A full repaint touches everything; mark the whole texture dirty.
        markDirty(0, 0, SIZE, SIZE);
    }

    /** Grows the pending upload region to cover {@code [x,x+w)x[y,y+h)}. */
    private static void markDirty(int x, int y, int w, int h) {
        // Starting from MAX/MIN, the first call sets the region to exactly this rectangle.
        dirtyX0 = Math.min(dirtyX0, x);
        dirtyY0 = Math.min(dirtyY0, y);
        dirtyX1 = Math.max(dirtyX1, x + w);
        dirtyY1 = Math.max(dirtyY1, y + h);
    }

    /** Forgets the pending region (after it has been uploaded). */
    private static void clearDirty() {
        dirtyX0 = Integer.MAX_VALUE;
        dirtyY0 = Integer.MAX_VALUE;
        dirtyX1 = Integer.MIN_VALUE;
        dirtyY1 = Integer.MIN_VALUE;
    }

    /**
     * Paints one chunk's square of the window from its tile, or clears it
     * to transparent if nothing is mapped there. Chunks outside the window
     * are ignored.
     */
    public static void paintTile(int chunkX, int chunkZ) {
        if (image == null) {
            return;
        }
        int ox = (chunkX - originChunkX) * 16;
        int oz = (chunkZ - originChunkZ) * 16;
        // The window is exactly 400 px, so a chunk at column 25 or beyond is rejected.
        if (ox < 0 || oz < 0 || ox + 16 > SIZE || oz + 16 > SIZE) {
            return; // outside the 25x25 window
        }
        MapTiles.Tile tile = MapTiles.get(chunkX, chunkZ);
        for (int dz = 0; dz < 16; dz++) {
            for (int dx = 0; dx < 16; dx++) {
                // Unknown ground stays transparent (0).
                int colour = tile == null ? 0 : MapTiles.pixel(tile.colours()[dz * 16 + dx]);
                image.setPixelRGBA(ox + dx, oz + dz, colour);
            }
        }
        markDirty(ox, oz, 16, 16);
    }

    /**
     * Flags that the window should be repainted (a new tile was just filed).
     * Safe from any thread; the actual paint runs on the render thread in
     * {@link #repaintIfRequested()}.
     */
    public static void requestRepaint() {
        repaintRequested = true;
    }

    /** Repaints the window if a new tile was filed since the last frame. */
    public static void repaintIfRequested() {
        if (!repaintRequested) {
            return;
        }
        // Cleared before painting, so a request made during the repaint is kept for the next
        // frame.
        repaintRequested = false;
        if (image != null) {
            repaintAll();
        }
    }

    /**
     * Sends the pending pixel changes to the GPU. Uploads only the dirty
     * sub-rectangle - a full upload only when the whole window changed.
     */
    public static void upload() {
        // After clearDirty, dirtyX0 is MAX_VALUE and dirtyX1 is MIN_VALUE, so this reads as empty.
        if (texture == null || dirtyX0 > dirtyX1) {
            return; // nothing changed, or not set up
        }
        int w = dirtyX1 - dirtyX0;
        int h = dirtyY1 - dirtyY0;
        // Example: one tile marks 16x16 and takes the sub-rectangle path; repaintAll marks 400x400
        // and takes the full upload.
        if (w >= SIZE && h >= SIZE) {
            texture.upload();
        } else {
            // Bound first so the sub-image upload goes to this map's texture.
            texture.bind();
            // The same x,y pair is passed as source skip and destination offset, so the rectangle
            // lands at its own position.
            image.upload(0, dirtyX0, dirtyY0, dirtyX0, dirtyY0, w, h, false, false);
        }
        clearDirty();
    }

    /** Drops the window and texture so another world does not see this one. */
    public static void release() {
        try {
            if (textureId != null) {
                // Unregistered before closing so the texture manager no longer holds the texture
                // about to be closed.
                Minecraft.getInstance().getTextureManager().release(textureId);
            }
            if (texture != null) {
                texture.close();
            }
        } catch (Exception e) {
            // Failures are only logged so the fields below are still reset.
            PellaVan.LOGGER.debug("PellaVan: map texture cleanup failed ({})", e.toString());
        }
        texture = null;
        image = null;
        textureId = null;
        // Resetting the origin makes the next centreOn repaint fully rather than shift old pixels.
        originChunkX = Integer.MIN_VALUE;
        originChunkZ = Integer.MIN_VALUE;
        clearDirty();
    }
}
