// Stand-in for authlib's session service: joinServer reports the join to the session-server stand-in
// on the phone backend's address (-Dpellavan.api, route /session/minecraft/join), so a server checking
// hasJoined sees it. A non-2xx reply or no answer is an AuthenticationException, as with the real one.
package com.mojang.authlib.yggdrasil;

import com.google.gson.JsonObject;
import com.mojang.authlib.exceptions.AuthenticationException;
import com.mojang.authlib.minecraft.MinecraftSessionService;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.UUID;

public class YggdrasilMinecraftSessionService implements MinecraftSessionService {
    private final HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

    @Override public void joinServer(UUID profileId, String authenticationToken, String serverId) throws AuthenticationException {
        String base = System.getProperty("pellavan.api");
        if (base == null || base.isBlank()) throw new AuthenticationException("No session server (set -Dpellavan.api)");
        JsonObject body = new JsonObject();
        body.addProperty("accessToken", authenticationToken);
        body.addProperty("selectedProfile", profileId.toString().replace("-", ""));
        body.addProperty("serverId", serverId);
        HttpRequest request = HttpRequest.newBuilder(URI.create(base.replaceAll("/+$", "") + "/session/minecraft/join"))
                .timeout(Duration.ofSeconds(10)).header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
        int status;
        try {
            status = http.send(request, HttpResponse.BodyHandlers.discarding()).statusCode();
        } catch (java.io.IOException e) {
            throw new AuthenticationException("Cannot reach the session server", e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new AuthenticationException("Interrupted", e);
        }
        if (status / 100 != 2) throw new AuthenticationException("Session server refused the join (" + status + ")");
    }
}
