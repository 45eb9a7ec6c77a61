package cloud.pellavan.map;

import cloud.pellavan.PellaVan;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * The map screen's viewport in screen space — a {@link NativeImage} painted a texel per {@code blocksPerPixel}
 * blocks, then uploaded to a dynamic texture for the screen to blit. Tile addressing is integer chunk division, so no
 * world coordinate passes through a {@code float}.
 */
public final class MapView {
  private static int width, height;

  /** Repaint at least this often even when the view has not moved, so newly sampled tiles show up. */
  private static final long REFRESH_MS = 500;

  private static NativeImage image;
  private static DynamicTexture texture;
  private static ResourceLocation textureId;

  /** The view the current image covers. */
  private static int paintedCentreX = Integer.MIN_VALUE, paintedCentreZ = Integer.MIN_VALUE, paintedScale = -1;

  private static long paintedAt;

  /** (Re)allocate the image and texture when the viewport size changes. */
  private static void ensureTexture(int wantWidth, int wantHeight) {
    // Reallocates only when the size changes. release() also resets paintedScale, so a fresh image
    // is always painted before it is uploaded.
    if (image != null && width == wantWidth && height == wantHeight) return;
    release();
    width = wantWidth;
    height = wantHeight;
    image = new NativeImage(width, height, false);
    texture = new DynamicTexture(image);
    // The same id is re-registered each time, so callers holding it still reach the new texture.
    textureId = ResourceLocation.fromNamespaceAndPath("pellavan", "map/view");
    Minecraft.getInstance().getTextureManager().register(textureId, texture);
  }

  /**
   * Size the image to the viewport and paint the requested view when it has moved or gone stale. Returns the texture
   * to blit — or null for an empty viewport.
   *
   * @param blocksPerPixel view zoom
   */
  public static ResourceLocation prepare(int centreX, int centreZ, int blocksPerPixel, int viewWidth, int viewHeight) {
    if (viewWidth <= 0 || viewHeight <= 0) return null;

    ensureTexture(viewWidth, viewHeight);
    if (image == null) return null;

    boolean moved = centreX != paintedCentreX || centreZ != paintedCentreZ || blocksPerPixel != paintedScale;
    // Repaints on a timer even without movement, so tiles sampled meanwhile appear within about
    // half a second.
    boolean stale = System.currentTimeMillis() - paintedAt > REFRESH_MS;
    if (moved || stale) {
      paint(centreX, centreZ, blocksPerPixel);
      paintedCentreX = centreX;
      paintedCentreZ = centreZ;
      paintedScale = blocksPerPixel;
      paintedAt = System.currentTimeMillis();
      // The CPU-side pixels reach the GPU only on upload, so this must follow paint().
      texture.upload();
    }
    return textureId;
  }

  /** Blocks the image spans at this zoom. */
  private static int coveredWidth(int blocksPerPixel) { return width * blocksPerPixel; }

  private static int coveredHeight(int blocksPerPixel) { return height * blocksPerPixel; }

  /** Fill the image from the tile cache, one texel per {@code bpp} blocks, centred on the given block. */
  private static void paint(int centreX, int centreZ, int bpp) {
    // Origin is the view's top-left corner in blocks. For example, width 200 at 2 blocks per pixel
    // spans 400 blocks, so originX is centreX - 200.
    int originX = centreX - coveredWidth(bpp) / 2;
    int originZ = centreZ - coveredHeight(bpp) / 2;

    // The view may reach chunks only the disk store still holds, so page them in first.
    int radiusChunks = Math.max(coveredWidth(bpp), coveredHeight(bpp)) / 32 + 1;
    MapStore.ensureLoaded(centreX >> 4, centreZ >> 4, radiusChunks);

    int lastChunkX = Integer.MIN_VALUE, lastChunkZ = Integer.MIN_VALUE;
    MapTiles.Tile tile = null;
    for (int py = 0; py < height; py++) {
      int worldZ = originZ + py * bpp;
      // >> 4 floors negative coordinates, and & 15 gives the matching local index. For example,
      // block -1 is local 15 of chunk -1.
      int chunkZ = worldZ >> 4; // integer addressing — the zoom never enters this loop
      for (int px = 0; px < width; px++) {
        int worldX = originX + px * bpp;
        int chunkX = worldX >> 4;
        // Looks up a tile only when the chunk changes; at 16 or more blocks per pixel every texel
        // is a new chunk.
        if (chunkX != lastChunkX || chunkZ != lastChunkZ) {
          lastChunkX = chunkX;
          lastChunkZ = chunkZ;
          // May be null: not yet sampled or out of reach — drawn as void.
          tile = MapTiles.get(chunkX, chunkZ);
        }
        // 0 is fully transparent.
        int pixel = 0;
        if (tile != null) {
          pixel = MapTiles.pixel(tile.colours()[(worldZ & 15) * 16 + (worldX & 15)]);
        }
        image.setPixelRGBA(px, py, pixel);
      }
    }
  }

  /** Force the next {@link #prepare} to repaint even though the view has not moved — new tiles may have landed. */
  public static void invalidate() {
    // -1 never equals a positive zoom, so the next prepare counts as moved.
    paintedScale = -1;
  }

  public static void release() {
    // Cleanup failures are only logged; the fields below are cleared regardless.
    try {
      if (textureId != null) Minecraft.getInstance().getTextureManager().release(textureId);
      if (texture != null) texture.close();
    } catch (Exception e) {
      PellaVan.LOGGER.debug("PellaVan: map view cleanup failed ({})", e.toString());
    }
    texture = null;
    image = null;
    textureId = null;
    paintedScale = -1;
  }

  private MapView() {}
}
