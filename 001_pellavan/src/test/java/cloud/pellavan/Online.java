package cloud.pellavan;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import pellavan.backend.PellavanBackend;

/** Tests against the phone's server: it runs for the test class, with Dev signed in (Phone.online/offline). */
abstract class Online {
    static PellavanBackend backend;

    @BeforeAll
    static void online() throws Exception { backend = Phone.online(null); }

    @AfterAll
    static void offline() throws InterruptedException { Phone.offline(backend); }
}
