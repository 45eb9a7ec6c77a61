// Stand-in for NeoForge's NewRegistryEvent: posted on each mod bus before RegisterEvent.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class NewRegistryEvent extends Event implements IModBusEvent {}
