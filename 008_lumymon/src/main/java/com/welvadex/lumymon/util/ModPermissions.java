package com.welvadex.lumymon.util;

import net.minecraft.server.level.ServerPlayer;

public class ModPermissions {
    /**
     * permissionNode is ignored for now, so callers decide the result through defaultValue.
     */
    public static boolean hasPermission(ServerPlayer player, String permissionNode, boolean defaultValue){
        // No permission backend yet: always returns the default value
        return defaultValue;
    }
    // Permission for using Altars
    public static final String USE_ALTAR = "lumymon.altar.use";
}
