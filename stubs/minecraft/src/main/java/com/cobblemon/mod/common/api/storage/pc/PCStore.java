// Stand-in for Cobblemon's PCStore: a player's PC boxes (only who owns it is kept here).
package com.cobblemon.mod.common.api.storage.pc;

import java.util.UUID;

public class PCStore {
    private final UUID uuid;

    public PCStore(UUID uuid) { this.uuid = uuid; }

    public UUID getUuid() { return uuid; }
}
