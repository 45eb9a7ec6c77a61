/*
 * Takes over the resolver's initialize step at its start. It stores the given repository, clears
 * the posers, and then, for each identifier the resolver lists, copies that identifier's entry
 * from the repository's textured-model map into the resolver's own model map. Identifiers with no
 * entry, or whose lookup throws, are counted and logged, and a total is logged at the end. The
 * call is then cancelled, so the original body never runs.
 */
package com.jalvera.cobmodelfix.mixin;

import com.cobblemon.mod.common.client.render.VaryingRenderableResolver;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.VaryingModelRepository;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = VaryingRenderableResolver.class, remap = false)
public abstract class VaryingRenderableResolverMixin {

    /**
     * A fixed name rather than the class is used, so every warning from this mixin shows under one
     * logger name.
     */
    private static final Logger CMT_LOG = LoggerFactory.getLogger("CobblemonModelTolerance");

    /**
     * Cancels the strict initialize() and reimplements it tolerantly:
     * models missing from the repository are skipped (and logged) instead of
     * failing. Models that are present load as usual.
     */
    @Inject(method = "initialize", at = @At("HEAD"), cancellable = true, remap = false, require = 0)
    private void cmt$tolerantInitialize(VaryingModelRepository repository, CallbackInfo ci) {
        VaryingRenderableResolver self = (VaryingRenderableResolver) (Object) this;
        self.setRepository(repository);
        // Only the posers are cleared; the model map is not, so this loop adds or replaces entries
        // and never removes them.
        self.getPosers().clear();
        Map<?, ?> texturedModels = repository.getTexturedModels();
        // The raw Map type lets the untyped value from the textured-model map be stored without a
        // cast.
        Map models = self.getModels();

        int skipped = 0;
        for (Object idObj : self.getAllModels()) {
            ResourceLocation identifier = (ResourceLocation) idObj;
            try {
                Object bone = texturedModels.get(identifier);
                if (bone == null) {
                    skipped++;
                    CMT_LOG.warn("Skipping missing model {} for {} (Cobblemon 1.8.0 would have crashed the client here)",
                            identifier, self.getName());
                    continue;
                }
                models.put(identifier, bone);
            } catch (Exception e) {
                skipped++;
                CMT_LOG.warn("Skipping model {} for {}: {}", identifier, self.getName(), e.toString());
            }
        }
        // The summary line is written only when at least one model was skipped, so a clean load
        // logs nothing.
        if (skipped > 0) {
            CMT_LOG.warn("{}: {} model(s) skipped, the rest loaded normally.", self.getName(), skipped);
        }
        // Cancelling at HEAD keeps the original initialize from running afterwards; with require =
        // 0, a failed injection causes no load error.
        ci.cancel();
    }
}
