// Stand-in for authlib's MinecraftSessionService: the session server's join call (see the
// YggdrasilMinecraftSessionService stand-in for where it is reported).
package com.mojang.authlib.minecraft;

import com.mojang.authlib.exceptions.AuthenticationException;
import java.util.UUID;

public interface MinecraftSessionService {
    void joinServer(UUID profileId, String authenticationToken, String serverId) throws AuthenticationException;
}
