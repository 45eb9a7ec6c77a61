/*
 * Checks that, with the mixin applied, a resolver whose variant list names a model absent from the
 * repository still initializes, keeping only the models that the repository holds.
 */
package com.jalvera.cobmodelfix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.client.render.VaryingRenderableResolver;
import com.cobblemon.mod.common.client.render.models.blockbench.repository.VaryingModelRepository;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class VaryingRenderableResolverMixinTest {

    @BeforeAll
    static void load() {
        Host.load();
    }

    @Test
    void resourceReloadSkipsAMissingModelAndLoadsThePresentOnes() {
        ResourceLocation base = ResourceLocation.fromNamespaceAndPath("cobblemon", "bulbasaur.geo");
        ResourceLocation missing = ResourceLocation.fromNamespaceAndPath("cobblemon", "bulbasaur_shiny.geo");
        VaryingModelRepository repository = new VaryingModelRepository();
        Object baseModel = new Object();
        // Only the base location is registered, so the shiny location is missing when initialize
        // reads the repository.
        repository.getTexturedModels().put(base, baseModel);
        VaryingRenderableResolver resolver = new VaryingRenderableResolver(
                ResourceLocation.fromNamespaceAndPath("cobblemon", "bulbasaur"), List.of(base, missing));

        resolver.initialize(repository); // Cobblemon's own body throws on the missing model

        // Equality with a one-entry map means the missing location is left out entirely, not
        // mapped to null.
        assertEquals(Map.of(base, baseModel), resolver.getModels());
    }
}
