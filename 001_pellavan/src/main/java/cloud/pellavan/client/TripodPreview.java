package cloud.pellavan.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/**
 * Exposes the tripod's feed as a texture under a fixed id, re-registered
 * whenever the feed's GL texture changes.
 */
public final class TripodPreview {

    private static final ResourceLocation ID =
        ResourceLocation.fromNamespaceAndPath("pellavan", "tripod/preview");

    /**
     * Wraps the feed target's GL texture without owning it, so closing or
     * releasing it frees nothing.
     */
    private static final class Borrowed extends AbstractTexture {

        /**
         * Takes the feed's GL id directly; the target stays the owner.
         */
        private Borrowed(int glId) {
            this.id = glId;
        }

        @Override
        public void load(ResourceManager resourceManager) {
        }

        @Override
        public void close() {
        }

        @Override
        public void releaseId() {
        }
    }

    /**
     * -1 means nothing is registered; valid GL ids are above 0.
     */
    private static int registeredId = -1;

    /** The feed's colour texture id, or null when there is no feed. */
    public static ResourceLocation texture() {
        RenderTarget feed = Tripod.feed();
        if (feed == null) {
            return null;
        }
        int glId = feed.getColorTextureId();
        // 0 or below means the target has no colour texture yet.
        if (glId <= 0) {
            return null;
        }
        // Only a new GL id needs a new wrapper under the same ID.
        if (glId != registeredId) {
            Minecraft.getInstance().getTextureManager().register(ID, new Borrowed(glId));
            registeredId = glId;
        }
        return ID;
    }

    /** Forget the registration before its texture goes away. */
    public static void invalidate() {
        // GL may reuse the same number for a new target's texture, so this forces re-registration
        // on the next texture() call.
        registeredId = -1;
    }

    private TripodPreview() { }
}
