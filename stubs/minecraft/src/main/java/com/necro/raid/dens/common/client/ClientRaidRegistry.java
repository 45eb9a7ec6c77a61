// Stand-in for Cobblemon Raid Dens' ClientRaidRegistry: the raid bosses the client knows, by id.
package com.necro.raid.dens.common.client;

import com.necro.raid.dens.common.data.raid.RaidBoss;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public final class ClientRaidRegistry {
    private static final Map<ResourceLocation, RaidBoss> BOSSES = new ConcurrentHashMap<>();

    private ClientRaidRegistry() {}

    public static RaidBoss getRaidBoss(ResourceLocation id) { return id == null ? null : BOSSES.get(id); }

    /** Stand-in only: what the server's boss sync would have sent. */
    public static void register(ResourceLocation id, RaidBoss boss) { BOSSES.put(id, boss); }
}
