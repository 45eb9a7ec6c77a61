// Stand-in for NeoForge's NeoForge class: the game bus (a real net.neoforged.bus event bus, whose
// listeners the stand-in loader counts per mod).
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    public static final IEventBus EVENT_BUS = new standin.CountingBus(BusBuilder.builder().build(), null);
}
