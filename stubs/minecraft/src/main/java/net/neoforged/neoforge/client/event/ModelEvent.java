// Stand-in for NeoForge's ModelEvent: model loading events on the mod bus.
package net.neoforged.neoforge.client.event;

import java.util.List;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ModelEvent extends Event {
    /** Extra models (not tied to an item or block) to load and bake. */
    public static class RegisterAdditional extends ModelEvent implements IModBusEvent {
        private final List<ModelResourceLocation> models;

        public RegisterAdditional(List<ModelResourceLocation> models) { this.models = models; }

        public void register(ModelResourceLocation model) { models.add(model); }
    }
}
