// Stand-in for NeoForge's RegisterPayloadHandlersEvent: posted on each mod bus during setup.
package net.neoforged.neoforge.network.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RegisterPayloadHandlersEvent extends Event implements IModBusEvent {
    private final String modId;

    public RegisterPayloadHandlersEvent(String modId) { this.modId = modId; }

    public PayloadRegistrar registrar(String version) { return new PayloadRegistrar(modId, version); }
}
