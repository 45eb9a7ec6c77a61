package cloud.pellavan;

import cloud.pellavan.client.PhoneSettings;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared constants. The backend address is overridable with
 * {@code -Denderphone.api} or the in-game Settings screen.
 */
public final class PellaVan {

    public static final String MOD_ID = "pellavan";
    public static final Logger LOGGER = LoggerFactory.getLogger("PellaVan");

    /** Production backend. */
    public static final String DEFAULT_API_BASE = "https://api.relay-host.example";

    /**
     * Resolved API origin: the {@code -Denderphone.api} property if present,
     * else the value saved from the Settings screen, else the production URL.
     */
    public static String apiBase() {
        String prop = System.getProperty("pellavan.api");
        // A blank property counts as absent and falls through to the saved setting.
        if (prop != null && !prop.isBlank()) {
            return normalise(prop);
        }
        String saved = PhoneSettings.apiBase();
        // A blank saved value means production; anything else is normalised the same way as the
        // property.
        return saved.isBlank() ? DEFAULT_API_BASE : normalise(saved);
    }

    private static String normalise(String raw) {
        String base = raw.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        // A bare host without a scheme defaults to https.
        if (!base.startsWith("http://") && !base.startsWith("https://")) {
            base = "https://" + base;
        }
        return base;
    }

    private PellaVan() {
    }
}
