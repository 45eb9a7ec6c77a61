// Stand-in for NeoForge's AddPackFindersEvent: mods add built-in packs from their jar (kept as a list).
package net.neoforged.neoforge.event;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class AddPackFindersEvent extends Event implements IModBusEvent {
    private final PackType packType;
    private final List<ResourceLocation> added;

    /** Stand-in only: the packs added go to the list given. */
    public AddPackFindersEvent(PackType packType, List<ResourceLocation> added) {
        this.packType = packType;
        this.added = added;
    }

    /** A pack in the mod's jar at the path (id namespace = mod id), when this event is for its pack type. */
    public void addPackFinders(ResourceLocation packLocation, PackType packType, Component packName, PackSource source, boolean alwaysActive, Pack.Position position) {
        if (packType == this.packType) added.add(packLocation);
    }
}
