// Stand-in for Cobblemon's PCLink: lets a player use a PC while the link stands.
package com.cobblemon.mod.common.api.storage.pc.link;

import com.cobblemon.mod.common.api.storage.pc.PCStore;
import java.util.UUID;

public class PCLink {
    private final PCStore pc;
    private final UUID playerID;

    public PCLink(PCStore pc, UUID playerID) {
        this.pc = pc;
        this.playerID = playerID;
    }

    public UUID getPlayerID() { return playerID; }
}
