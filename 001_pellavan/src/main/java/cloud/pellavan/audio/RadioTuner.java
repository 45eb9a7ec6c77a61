package cloud.pellavan.audio;

import cloud.pellavan.PellaVan;
import cloud.pellavan.net.PhoneModels;

/**
 * Keeps the phone on the radio station's wall clock.
 *
 * Polls the now endpoint every few seconds. When a track changes it is fetched
 * and played at the reported offset, so tuning in mid song joins the song
 * rather than the start of it.
 */
public final class RadioTuner {

    /** How often the station is polled. */
    private static final long POLL_MS = 5000;
    /** Resync when playback is this far off the station. */
    private static final long DRIFT_LIMIT_MS = 2500;
    /** Keep the disk cache to a handful of tracks. Downloads are content addressed. */
    private static final int CACHE_KEEP = 20;
    /**
     * 64 MiB. Pruning removes the oldest files until both this limit and CACHE_KEEP hold.
     */
    private static final long CACHE_MAX_BYTES = 64 * 1024 * 1024;

    private static volatile boolean tunedIn;
    private static volatile boolean busy;
    private static long lastPollAt;
    private static volatile long clockOffsetMs;

    private static volatile PhoneModels.RadioNow state;
    private static volatile String playingTrackId;
    private static volatile String statusText = "";

    public static boolean isTunedIn() {
        return tunedIn;
    }

    public static PhoneModels.RadioNow state() {
        return state;
    }

    public static String status() {
        return statusText;
    }

    /** Switch the radio back on. Music is streamed from the station wall clock. */
    public static void tuneIn() {
        if (tunedIn) {
            return;
        }
        tunedIn = true;
        statusText = "Tuning in...";
        // Zero makes the next tick poll at once instead of waiting out POLL_MS.
        lastPollAt = 0;
    }

    /** The stations on offer. Empty until the list has loaded. */
    private static volatile java.util.List<cloud.pellavan.net.PhoneModels.Station> stations = java.util.List.of();
    private static volatile boolean stationsLoading;
    private static long stationsFetchedAt;
    private static final long STATIONS_TTL_MS = 5 * 60_000;

    public static java.util.List<cloud.pellavan.net.PhoneModels.Station> stations() {
        return stations;
    }

    /** Fetch the station list if it is missing or stale. Safe to call every frame. */
    public static void refreshStations() {
        long now = System.currentTimeMillis();
        // An empty list is refetched on every call that is not already loading; the TTL applies
        // only once stations are present.
        if (stationsLoading || (!stations.isEmpty() && now - stationsFetchedAt < STATIONS_TTL_MS)) {
            return;
        }
        stationsLoading = true;
        cloud.pellavan.net.PhoneClient.run(cloud.pellavan.net.PhoneApi::radioStations, (result, error) -> {
            stationsLoading = false;
            // On failure the old list and its timestamp are kept, so the next call retries.
            if (error != null || result == null) {
                return;
            }
            stations = result;
            stationsFetchedAt = System.currentTimeMillis();
        });
    }

    /** The saved station, or null if it is not in the loaded list. */
    public static cloud.pellavan.net.PhoneModels.Station currentStation() {
        String id = cloud.pellavan.client.PhoneSettings.radioStation();
        for (var st : stations) {
            if (st.id().equals(id)) {
                return st;
            }
        }
        return null;
    }

    public static String stationName() {
        var st = currentStation();
        if (st != null && st.name() != null && !st.name().isBlank()) {
            return st.name();
        }
        var now = state;
        if (now != null && now.stationName() != null && !now.stationName().isBlank()) {
            return now.stationName();
        }
        String saved = cloud.pellavan.client.PhoneSettings.radioStation();
        return saved == null || saved.isBlank() ? "Radio" : saved;
    }

    /** Tune to the neighbouring station, wrapping around the list. */
    public static void stepStation(int delta) {
        if (stations.size() < 2) {
            return;
        }
        String id = cloud.pellavan.client.PhoneSettings.radioStation();
        // A saved station missing from the list counts as index 0, so +1 moves to the second
        // station.
        int at = 0;
        for (int i = 0; i < stations.size(); i++) {
            if (stations.get(i).id().equals(id)) {
                at = i;
                break;
            }
        }
        // floorMod wraps negative steps: from index 0 with delta -1 and 5 stations, next is 4.
        int next = Math.floorMod(at + delta, stations.size());
        tuneTo(stations.get(next).id());
    }

    /** Move to a station and start listening to it wherever the server has it playing. */
    public static void tuneTo(String stationId) {
        cloud.pellavan.client.PhoneSettings.setRadioStation(stationId);
        // Clearing the track id makes the next poll treat whatever is on air as a new track and
        // start it.
        playingTrackId = null;
        state = null;
        cloud.pellavan.audio.MusicPlayer.stopAll();
        if (tunedIn) {
            statusText = "Tuning in...";
            // Only reset while tuned in; otherwise tuneIn() resets these when the radio is
            // switched on.
            lastPollAt = 0;
        }
    }

    /** Switch the radio off and stop playback. */
    public static void tuneOut() {
        tunedIn = false;
        playingTrackId = null;
        statusText = "";
        MusicPlayer.stopAll();
    }

    /**
     * Called every client tick. Does nothing unless the radio is tuned in and
     * the player is signed in.
     */
    public static void tick() {
        if (!tunedIn || !cloud.pellavan.net.PhoneApi.isSignedIn()) {
            return;
        }
        long now = System.currentTimeMillis();
        // busy keeps a single poll in flight, so a slow response delays the next poll instead of
        // overlapping it.
        if (busy || now - lastPollAt < POLL_MS) {
            return;
        }
        lastPollAt = now;
        long sentAt = now;
        // The station is read at send time. The answer may name a different station, which onState
        // adopts.
        String want = cloud.pellavan.client.PhoneSettings.radioStation();
        busy = true;
        cloud.pellavan.net.PhoneClient.run(() -> cloud.pellavan.net.PhoneApi.radioNow(want), (result, error) -> {
            busy = false;
            if (!tunedIn || !java.util.Objects.equals(want, cloud.pellavan.client.PhoneSettings.radioStation())) {
                return; // switched off or retuned while this poll was out
            }
            if (error != null) {
                statusText = "Station unreachable";
                return;
            }
            onState(result, sentAt);
        });
    }

    private static void onState(PhoneModels.RadioNow fresh, long sentAt) {
        state = fresh;
        // Adopt the station the server answered with, so the next poll asks for that one.
        String got = fresh.stationId();
        if (got != null && !got.equals(cloud.pellavan.client.PhoneSettings.radioStation())) {
            cloud.pellavan.client.PhoneSettings.setRadioStation(got);
        }
        long roundTrip = System.currentTimeMillis() - sentAt;
        // Our best estimate of server-time-minus-client-time. Half the round
        // trip is assumed outbound.
        clockOffsetMs = fresh.serverTime() + roundTrip / 2 - System.currentTimeMillis();

        if (!fresh.isPlaying()) {
            statusText = "Nothing on air";
            playingTrackId = null;
            MusicPlayer.stopAll();
            return;
        }
        PhoneModels.RadioTrack track = fresh.playing();
        if (fresh.inGap()) {
            statusText = "Up next: " + (fresh.nextTitle() == null ? "..." : fresh.nextTitle());
            // Leave whatever was playing ringing out rather than cutting it.
            return;
        }

        boolean changed = !track.id().equals(playingTrackId);
        boolean drifted = false;
        MusicPlayer player = MusicPlayer.current();
        // Drift is checked only while the same track is still playing; positions from different
        // tracks cannot be compared.
        if (!changed && player != null && player.isPlaying()) {
            drifted = Math.abs(player.positionMs() - fresh.positionMs()) > DRIFT_LIMIT_MS;
        }
        // A missing or finished player, for example after a failed seek, restarts the current
        // track at the reported position.
        boolean stopped = player == null || player.isFinished();

        if (changed || drifted || stopped) {
            // Set before the download starts, so the callback can tell whether a newer track has
            // replaced this one.
            playingTrackId = track.id();
            startTrack(track, fresh.positionMs(), drifted);
        } else {
            statusText = track.title() + " - " + track.artist();
        }
    }

    private static void startTrack(PhoneModels.RadioTrack track, long positionMs, boolean resync) {
        statusText = (resync ? "Resyncing: " : "Loading: ") + track.title();
        // Taken when the poll position is handed over, so the download time can be added back
        // later.
        long positionKnownAt = System.currentTimeMillis();
        cloud.pellavan.net.PhoneClient.runBulk(() -> load(track), (bytes, error) -> {
            if (error != null || bytes == null) {
                statusText = "Couldn't load " + track.title();
                PellaVan.LOGGER.warn("PellaVan: radio track {} failed: {}",
                        track.title(), error == null ? "no data" : error.getMessage());
                return;
            }
            if (!tunedIn || !track.id().equals(playingTrackId)) {
                return; // the station moved on while this was downloading
            }
            // The download took real time. Start where the song is now,
            // not where the poll said it was when the download began.
            long elapsed = System.currentTimeMillis() - positionKnownAt;
            // Example: the poll said 30000 ms and the download took 4000 ms, so playback starts at
            // 34000 ms.
            long startAt = positionMs + elapsed;
            // If the song would already be over, nothing plays for this track.
            if (startAt >= track.durationMs()) {
                statusText = "Missed " + track.title();
                return;
            }
            MusicPlayer.play(bytes, startAt, track.title() + " - " + track.artist());
            statusText = track.title() + " - " + track.artist();
        });
    }

    // ------------------------------------------------------------------
    //  Track cache, content addressed so it never goes stale
    // ------------------------------------------------------------------

    /** A content hash, which is all a cached file name is allowed to contain. */
    private static final java.util.regex.Pattern SAFE_ID = java.util.regex.Pattern.compile("[0-9a-f]{64}");

    private static java.nio.file.Path cacheDir() {
        return net.minecraft.client.Minecraft.getInstance()
                .gameDirectory.toPath().resolve("pellavan").resolve("radio-cache");
    }

    private static byte[] load(PhoneModels.RadioTrack track) {
        java.nio.file.Path dir = cacheDir();
        // The id becomes a file name, so it must be a content hash and nothing
        // more. A bad id from the server must not be able to reach outside dir.
        if (!SAFE_ID.matcher(track.id()).matches()) {
            PellaVan.LOGGER.warn("PellaVan: refusing a track id that is not a content hash");
            return null;
        }
        java.nio.file.Path file = dir.resolve(track.id() + ".ogg");
        try {
            // A cache hit skips the network. Ids are content hashes, so a cached file always
            // matches its id.
            if (java.nio.file.Files.isRegularFile(file)) {
                return java.nio.file.Files.readAllBytes(file);
            }
        } catch (java.io.IOException e) {
            PellaVan.LOGGER.warn("PellaVan: unreadable cached track {}: {}", track.id(), e.toString());
        }
        // An unreadable cached file falls through to a fresh download, and the move below replaces
        // it.
        byte[] bytes = cloud.pellavan.net.PhoneApi.getBytes(track.url());
        try {
            java.nio.file.Files.createDirectories(dir);
            // Written to a .part file and then moved, so a partial write never leaves an .ogg that
            // the cache check above would accept.
            java.nio.file.Path tmp = dir.resolve(track.id() + ".part");
            java.nio.file.Files.write(tmp, bytes);
            java.nio.file.Files.move(tmp, file, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            prune(dir);
        } catch (java.io.IOException e) {
            // A caching failure still returns the downloaded bytes, so playback goes ahead.
            PellaVan.LOGGER.warn("PellaVan: could not cache track {}: {}", track.id(), e.toString());
        }
        return bytes;
    }

    private static void prune(java.nio.file.Path dir) {
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.list(dir)) {
            java.util.List<java.nio.file.Path> oggs = files
                    .filter(p -> p.toString().endsWith(".ogg"))
                    .sorted(java.util.Comparator.comparingLong(p -> p.toFile().lastModified()))
                    .toList();
            long total = 0;
            for (java.nio.file.Path p : oggs) {
                total += p.toFile().length();
            }
            for (int i = 0; i < oggs.size(); i++) {
                // Example: with 23 files, the three oldest are over the count. Deletion stops once
                // at most 20 files and 64 MiB remain.
                boolean overCount = oggs.size() - i > CACHE_KEEP;
                boolean overBytes = total > CACHE_MAX_BYTES;
                if (!overCount && !overBytes) {
                    break;
                }
                long size = oggs.get(i).toFile().length();
                if (java.nio.file.Files.deleteIfExists(oggs.get(i))) {
                    total -= size;
                }
            }
        } catch (java.io.IOException ignored) {
            // Pruning is housekeeping; a failure here must never fail a play.
        }
    }

    private RadioTuner() {
    }
}
