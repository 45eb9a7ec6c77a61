/*
 * Builds one TLS context for the API connections whose server check accepts a chain when either
 * the JVM's default trust store or the roots bundled as a PEM classpath resource validate it.
 * sslContext builds it once under the class lock and caches it; build loads the PEM into an
 * in-memory key store, makes one trust manager per store and wraps both in EitherTrustManager. Any
 * failure while building yields the JVM default context instead, and that fallback is cached the
 * same way.
 */
package cloud.pellavan.net;

import cloud.pellavan.PellaVan;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS trust for the API connections: a server chain is accepted when it validates against
 *
 *   platform trusted roots  or  the bundled roots at
 *   {@code assets/pellavan/trusted-roots.pem}
 *
 * A server cert that validates against the platform store alone is still accepted (the
 * bundle only adds trust, never revokes it).
 */
public final class PhoneTrust {
    private PhoneTrust() {}

    private static final String ROOTS_RESOURCE = "/assets/pellavan/trusted-roots.pem";

    /**
     * Volatile so the unlocked fast-path read in sslContext sees a fully built context.
     */
    private static volatile SSLContext cached;

    /** The shared, lazily-built trust context. Falls back to the default context on any error. */
    public static SSLContext sslContext() {
        SSLContext ctx = cached;
        if (ctx != null) return ctx;
        // Re-checked under the lock so concurrent first callers build only once.
        synchronized (PhoneTrust.class) {
            if (cached == null) cached = build();
            return cached;
        }
    }

    private static SSLContext build() {
        try {
            // A null key store makes the factory use the JVM's default trust store.
            X509TrustManager platform = defaultTrustManager(null);

            KeyStore extra = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading from a null stream creates an empty store for the bundled roots.
            extra.load(null, null);
            int count = 0;
            for (X509Certificate cert : loadBundledRoots())
                extra.setCertificateEntry("pellavan-root-" + (count++), cert);
            X509TrustManager bundled = defaultTrustManager(extra);

            SSLContext ctx = SSLContext.getInstance("TLS");
            // No key managers, so no client certificate is offered; the null random source selects
            // the default one.
            ctx.init(null, new TrustManager[] {new EitherTrustManager(platform, bundled)}, null);
            PellaVan.LOGGER.info("PellaVan TLS: platform truststore + {} bundled root(s)", count);
            return ctx;
        } catch (Exception e) {
            // Never leave the client with *no* TLS context — degrade to the stock default.
            PellaVan.LOGGER.warn("PellaVan TLS: falling back to the default SSLContext: {}", e.toString());
            try {
                return SSLContext.getDefault();
            } catch (Exception fatal) {
                // Reached only when even the default context cannot be created; it is rethrown
                // unchecked to the caller of sslContext.
                throw new IllegalStateException(fatal);
            }
        }
    }

    private static Collection<X509Certificate> loadBundledRoots() throws Exception {
        try (InputStream in = PhoneTrust.class.getResourceAsStream(ROOTS_RESOURCE)) {
            // A missing resource sends build to the default-context fallback, so no bundled root
            // is trusted then.
            if (in == null) throw new IllegalStateException("missing resource " + ROOTS_RESOURCE);
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            List<X509Certificate> out = new ArrayList<>();
            // Reads every certificate in the stream, not just the first.
            for (Certificate c : factory.generateCertificates(in)) out.add((X509Certificate) c);
            return out;
        }
    }

    private static X509TrustManager defaultTrustManager(KeyStore store) throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        // The first X.509 manager the factory offers is used.
        for (TrustManager tm : tmf.getTrustManagers())
            if (tm instanceof X509TrustManager x509) return x509;
        throw new IllegalStateException("no X509TrustManager available");
    }

    /** Accepts a server chain trusted by either the platform store or the bundled roots. */
    private record EitherTrustManager(X509TrustManager platform, X509TrustManager bundled)
            implements X509TrustManager {
        @Override public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            // Client chains are judged by the platform store alone.
            platform.checkClientTrusted(chain, authType);
        }

        @Override public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {
            try {
                // The platform store is tried first; if both fail, its exception is thrown with
                // the bundled failure attached as suppressed.
                platform.checkServerTrusted(chain, authType);
            } catch (CertificateException primary) {
                try {
                    bundled.checkServerTrusted(chain, authType);
                } catch (CertificateException secondary) {
                    primary.addSuppressed(secondary);
                    throw primary;
                }
            }
        }

        @Override public X509Certificate[] getAcceptedIssuers() {
            X509Certificate[] a = platform.getAcceptedIssuers();
            X509Certificate[] b = bundled.getAcceptedIssuers();
            // Platform issuers come first, followed by the bundled ones.
            X509Certificate[] all = new X509Certificate[a.length + b.length];
            System.arraycopy(a, 0, all, 0, a.length);
            System.arraycopy(b, 0, all, a.length, b.length);
            return all;
        }
    }
}
