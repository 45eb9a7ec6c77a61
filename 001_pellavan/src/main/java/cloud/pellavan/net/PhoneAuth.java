package cloud.pellavan.net;

import cloud.pellavan.compat.McCompat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;

/**
 * Sign-in through Mojang's session service.
 *
 * The phone asks its server for a one-time server id, joins it with the
 * client's own session through Mojang's {@code joinServer}, then asks the
 * server to verify the join and finish the sign-in.
 */
public final class PhoneAuth {

    public static void signIn() {
        Minecraft mc = Minecraft.getInstance();
        User user = mc.getUser();

        // The same serverId must go to both joinServer and verifyAuth; the server checks the join
        // against it.
        String serverId = PhoneApi.startAuth();   // network call — run off-thread via PhoneClient.run
        try {
            McCompat.sessionService(mc).joinServer(user.getProfileId(), user.getAccessToken(), serverId);
        } catch (Exception e) {
            // Any session-service failure becomes a 401 ApiException, so PhoneClient.describe
            // shows this text as is.
            throw new PhoneApi.ApiException(401,
                    "Couldn't verify your Minecraft account with Mojang. PellaVan needs a genuine (online-mode) Minecraft login. "
                            + e.getMessage());
        }
        // Reached only if joinServer did not throw.
        PhoneApi.verifyAuth(user.getName(), serverId);
    }

    private PhoneAuth() {}
}
