package pellavan.backend;

/** Test-only: a paid supporter tier on the stand-in server, as a donation would give it. The server itself never grants one. */
public final class Donations {
    private Donations() {}

    public static void setTier(PellavanBackend backend, String name, String tier) {
        synchronized (backend) {
            backend.named(name).tier = tier;
        }
    }
}
