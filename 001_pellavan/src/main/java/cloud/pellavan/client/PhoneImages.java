package cloud.pellavan.client;

import cloud.pellavan.PellaVan;
import cloud.pellavan.net.PhoneApi;
import cloud.pellavan.net.PhoneClient;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.ByteArrayInputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Turns photo URLs into textures. Each photo is decoded once; the cache is
 * bounded so a long gallery session can't grow GPU memory forever.
 */
public final class PhoneImages {

    private static final int MAX_CACHED = 40;

    public record Texture(ResourceLocation location, int width, int height) {}

    /**
     * The map is kept in access order, so the 41st entry evicts the least recently used one. Its
     * GPU texture is released before it is dropped.
     */
    private static final Map<String, Texture> CACHE =
            new LinkedHashMap<String, Texture>(16, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Texture> eldest) {
                    if (size() <= MAX_CACHED) return false;
                    Minecraft.getInstance().getTextureManager().release(eldest.getValue().location());
                    return true;
                }
            };

    private static final Set<String> IN_FLIGHT = new HashSet<>();
    private static final int FAILED_MAX = 256;
    /** Ids whose download or decode failed. Without this a failed photo would be re-fetched every frame. */
    private static final Set<String> FAILED = Collections.newSetFromMap(
            new LinkedHashMap<String, Boolean>(64, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, Boolean> e) {
                    return size() > FAILED_MAX;
                }
            });

    private PhoneImages() {}

    /** The texture if it's ready, {@code null} (kick off a download) while pending. */
    public static Texture get(String photoId, String url) {
        Texture cached = CACHE.get(photoId);
        if (cached != null) return cached;
        // IN_FLIGHT.add is false when the id is already downloading, so each photo is requested at
        // most once at a time.
        if (FAILED.contains(photoId) || !IN_FLIGHT.add(photoId)) return null; // failed, or downloading
        PhoneClient.runBulk(() -> PhoneApi.getBytes(url), (bytes, error) -> {
            // The id leaves IN_FLIGHT before the outcome is known, so a failed id relies on FAILED
            // to stop refetches.
            IN_FLIGHT.remove(photoId);
            if (error != null) {
                FAILED.add(photoId);
                PellaVan.LOGGER.warn("PellaVan: couldn't load photo {}: {}", photoId, error.getMessage());
                return;
            }
            // The decoded image is closed here; the texture gets its own copy.
            try (NativeImage image = NativeImage.read(new ByteArrayInputStream(bytes))) {
                int w = image.getWidth();
                int h = image.getHeight();
                NativeImage owned = new NativeImage(w, h, false); // fresh, owned by the texture
                owned.copyFrom(image);
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(
                        "pellavan", "photo/" + photoId.toLowerCase());
                Minecraft.getInstance().getTextureManager().register(id, new DynamicTexture(owned));
                CACHE.put(photoId, new Texture(id, w, h));
            } catch (Exception e) {
                FAILED.add(photoId);
                PellaVan.LOGGER.warn("PellaVan: couldn't decode photo {}: {}", photoId, e.toString());
            }
        });
        return null;
    }
}
