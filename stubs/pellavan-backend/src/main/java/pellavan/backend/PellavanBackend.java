// Stand-in for the phone's server: the PellaVan backend serving the routes cloud.pellavan.net.PhoneApi calls and
// the /v1/ws socket PhoneSocket opens, plus a session-server join route for the authlib stand-in. In memory, plain
// maps, bound to 127.0.0.1.
package pellavan.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.javalin.Javalin;
import io.javalin.http.Context;
import io.javalin.http.HandlerType;
import io.javalin.websocket.WsContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import static io.javalin.http.HandlerType.*;

public final class PellavanBackend {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int PAGE = 20;
    private static final long PRESENCE_TTL_MS = 30_000;
    private static final List<String> TIERS = List.of("free", "supporter", "patron");
    private static final Map<String, Long> QUOTA = Map.of("free", 64L << 20, "supporter", 256L << 20, "patron", 1L << 30);
    private static final Set<String> REASONS = Set.of("spam", "harassment", "inappropriate", "other");
    private static final List<Cosmetic> CATALOG = List.of(
            new Cosmetic("none", "None", null, "free", "item", null),
            new Cosmetic("pumpkin", "Pumpkin", "minecraft:carved_pumpkin", "free", "item", null),
            new Cosmetic("tophat", "Top hat", null, "free", "model", "tophat"),
            new Cosmetic("diamond", "Diamond", "minecraft:diamond", "supporter", "item", null),
            new Cosmetic("star", "Nether star", "minecraft:nether_star", "patron", "item", null));

    // ---- wire records (the shapes of cloud.pellavan.net.PhoneModels) ----
    record Profile(UUID uuid, String name) {}
    record Session(String token, Profile profile) {}
    record Contact(UUID uuid, String name, boolean online, int unread) {}
    record Member(UUID uuid, String name, boolean online) {}
    record UnreadConversation(long id, String kind, String name, int unread) {}
    record Unread(int total, List<UnreadConversation> conversations) {}
    record ConversationView(long id, String kind, String name, List<Member> members, int unread,
                            String lastBody, String lastPhotoId, long lastAt, UUID ownerUuid) {}
    record Message(long id, Long conversationId, UUID fromUuid, UUID toUuid, String body, String photoId,
                   String photoUrl, String photoKind, long createdAt) {}
    record FeedPost(String id, String url, UUID ownerUuid, String ownerName, String caption, long createdAt,
                    int likes, boolean likedByMe, int comments, boolean isPublic, String kind, int durationMs) {}
    record Feed(List<FeedPost> posts, Long nextBefore) {}
    record Comment(long id, UUID uuid, String name, String body, long createdAt) {}
    record Storage(long usedBytes, long quotaBytes, int items, String tier, String tierLabel) {}
    record PlayerProfile(UUID uuid, String name, boolean online, int posts, int followers, int following,
                         boolean isFollowing, boolean isBlocked, boolean isSelf) {}
    record Notification(long id, String kind, UUID actorUuid, String actorName, String photoId, String photoUrl,
                        long createdAt, boolean read) {}
    record Notifications(int unread, List<Notification> items) {}
    record Friend(UUID uuid, String name, long since) {}
    record Friends(List<Friend> friends, List<Friend> incoming, List<Friend> outgoing) {}
    record MatchView(long id, String game, String board, String yourToken, UUID opponentUuid, String opponentName,
                     boolean yourTurn, String state, Boolean youWon, List<Integer> winCells, long updatedAt) {}
    record ScoreEntry(int position, UUID uuid, String name, int score, boolean isYou) {}
    record Leaderboard(List<ScoreEntry> entries, int yourBest, int yourRank) {}
    record CallParticipant(UUID uuid, String state) {}
    record CallView(String id, long conversationId, UUID startedBy, List<CallParticipant> participants) {}
    record NearbyPlayer(UUID uuid, String name, int x, int y, int z, long updatedAt, boolean friend) {}
    record Cosmetic(String id, String name, String item, String tier, String kind, String model) {}
    record CosmeticCatalog(List<Cosmetic> cosmetics, String equipped) {}
    record Station(String id, String name, int tracks, String nowTitle, String nowArtist) {}
    record RadioTrack(String id, String title, String artist, String url, long durationMs) {}
    record RadioNow(RadioTrack playing, long positionMs, boolean inGap, String nextTitle, String nextArtist,
                    long serverTime, String stationId, String stationName) {}

    // ---- stored state ----
    static final class Account {
        final UUID uuid; String name; final boolean local; String salt, hash;
        String tier = "free", equipped = "none";
        final Map<UUID, Long> follows = new HashMap<>();     // whom this account follows, and since when
        final Set<UUID> blocked = new HashSet<>();
        final List<Notification> notes = new ArrayList<>();
        Account(UUID uuid, String name, boolean local) { this.uuid = uuid; this.name = name; this.local = local; }
    }
    static final class Conv {
        long id; String kind, name; UUID owner; long createdAt;
        final Set<UUID> members = new LinkedHashSet<>();
        final List<Message> messages = new ArrayList<>();
        final Map<UUID, Long> read = new HashMap<>();         // last message id each member has read
        boolean group() { return "group".equals(kind); }
    }
    static final class Photo {
        String id, kind, caption; UUID owner; byte[] bytes; boolean isPublic; long createdAt; int durationMs;
        final Set<UUID> likes = new HashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }
    static final class Match {
        long id, updatedAt; UUID a, b, turn, winner; String state = "active"; List<Integer> winCells;
        final char[] board = ".".repeat(42).toCharArray();
        boolean isActive() { return "active".equals(state); }
    }
    static final class Call {
        String id; long conversationId; UUID startedBy;
        final Map<UUID, String> state = new LinkedHashMap<>();   // ringing / joined / left
    }
    record Presence(String server, String dimension, int x, int y, int z, String mode, long at) {}
    record Track(String id, String title, String artist, byte[] bytes, long durationMs) {}
    record Radio(String id, String name, List<Track> tracks) {}
    record Report(UUID by, String photoId, UUID player, String reason, long at) {}

    static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    private final Map<UUID, Account> accounts = new LinkedHashMap<>();
    private final Map<String, UUID> tokens = new HashMap<>();
    private final Set<String> issued = new HashSet<>();       // serverIds handed out by /v1/auth/start
    private final Map<String, UUID> joins = new HashMap<>();  // serverId -> profile that joined it
    private final Map<Long, Conv> convs = new LinkedHashMap<>();
    private final Map<String, Long> directs = new HashMap<>();
    private final Map<String, Photo> photos = new LinkedHashMap<>();
    private final Map<Long, Match> matches = new LinkedHashMap<>();
    private final Map<String, Map<UUID, long[]>> scores = new HashMap<>();   // game -> player -> {best, when}
    private final Map<UUID, Presence> presence = new HashMap<>();
    private final Map<String, Call> calls = new HashMap<>();
    private final List<Report> reports = new ArrayList<>();
    private final List<Radio> stations = new ArrayList<>();
    private final Map<UUID, Map<String, WsContext>> sockets = new ConcurrentHashMap<>();
    private final long radioEpoch = System.currentTimeMillis();
    private long seq, clock;
    private final Javalin app;

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("pellavan.port", 0);
        Path radio = args.length > 1 ? Path.of(args[1]) : radioProperty();
        PellavanBackend backend = start(port, radio);
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println("PellaVan backend stand-in on http://127.0.0.1:" + backend.port());
    }

    /** Starts on 127.0.0.1 (port 0 = a free one), with radio stations from -Dpellavan.radio if set. */
    public static PellavanBackend start(int port) { return start(port, radioProperty()); }

    /** radioDir holds one folder per station (its id), each with "Artist - Title.ogg" tracks; null = no stations. */
    public static PellavanBackend start(int port, Path radioDir) { return new PellavanBackend(port, radioDir); }

    public int port() { return app.port(); }

    public void stop() { app.stop(); }

    private static Path radioProperty() {
        String dir = System.getProperty("pellavan.radio");
        return dir == null || dir.isBlank() ? null : Path.of(dir);
    }

    private PellavanBackend(int port, Path radioDir) {
        if (radioDir != null) loadRadio(radioDir);
        app = Javalin.create(cfg -> {
            cfg.showJavalinBanner = false;
            cfg.http.maxRequestSize = 16L << 20;
            cfg.jetty.modifyWebSocketServletFactory(f -> {
                f.setIdleTimeout(Duration.ofDays(1));
                f.setMaxBinaryMessageSize(4 << 20);
            });
        });
        app.exception(Fail.class, (e, ctx) -> error(ctx, e.status, e.getMessage()));
        app.exception(Exception.class, (e, ctx) -> error(ctx, 400, "Bad request: " + e));
        routes();
        app.start("127.0.0.1", port);
    }

    private static void error(Context ctx, int status, String message) {
        ctx.status(status).contentType("application/json").result(GSON.toJson(Map.of("error", message)));
    }

    // ---- routing helpers ----
    private interface Route { Object run(Context ctx, Account me) throws Exception; }

    /** A route that needs a signed-in caller (Authorization: Bearer). */
    private void on(HandlerType type, String path, Route route) { handle(type, path, route, true); }

    /** A route open to anyone. */
    private void open(HandlerType type, String path, Route route) { handle(type, path, route, false); }

    private void handle(HandlerType type, String path, Route route, boolean signedIn) {
        app.addHttpHandler(type, path, ctx -> {
            synchronized (this) {
                Object out = route.run(ctx, signedIn ? me(ctx.header("Authorization")) : null);
                if (out == null) ctx.status(204);
                else if (out instanceof byte[] bytes) ctx.result(bytes);
                else ctx.contentType("application/json").result(GSON.toJson(out));
            }
        });
    }

    private Account me(String header) {
        UUID id = header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7)) : null;
        if (id == null) throw new Fail(401, "Sign in to PellaVan first");
        return accounts.get(id);
    }

    private static JsonObject body(Context ctx) { return JsonParser.parseString(ctx.body()).getAsJsonObject(); }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean blank(String s) { return s == null || s.isBlank(); }

    private static UUID uuid(String s) {
        return UUID.fromString(s.length() == 32 ? s.replaceFirst("(.{8})(.{4})(.{4})(.{4})(.{12})", "$1-$2-$3-$4-$5") : s);
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    private static String sha256(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Strictly increasing milliseconds, so time stamps double as paging cursors. */
    private long now() { return clock = Math.max(System.currentTimeMillis(), clock + 1); }

    private String origin() { return "http://127.0.0.1:" + port(); }

    Account named(String name) {
        for (Account a : accounts.values()) if (a.name.equalsIgnoreCase(name)) return a;
        return null;
    }

    /** A player by the name others type: exact, or a phone account's name without its "~". */
    private Account find(String name) {
        Account a = blank(name) ? null : Optional.ofNullable(named(name.trim())).orElse(named(name.trim() + "~"));
        if (a == null) throw new Fail(404, "No player called " + name);
        return a;
    }

    private Account account(UUID id) {
        Account a = accounts.get(id);
        if (a == null) throw new Fail(404, "No such player");
        return a;
    }

    private Account account(Context ctx) { return account(UUID.fromString(ctx.pathParam("uuid"))); }

    private boolean blocked(Account a, UUID other) {
        return a.blocked.contains(other) || accounts.containsKey(other) && accounts.get(other).blocked.contains(a.uuid);
    }

    private boolean friends(Account a, Account b) { return a.follows.containsKey(b.uuid) && b.follows.containsKey(a.uuid); }

    private boolean online(UUID id) { return !sockets.getOrDefault(id, Map.of()).isEmpty(); }

    private Session session(Account a) {
        String token = hex(32);
        tokens.put(token, a.uuid);
        return new Session(token, new Profile(a.uuid, a.name));
    }

    private static String hash(String salt, String password) {
        return sha256((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    // ---- socket pushes ----
    private static String frame(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return GSON.toJson(m);
    }

    private void send(UUID to, Object data) {
        for (WsContext ws : sockets.getOrDefault(to, Map.of()).values()) {
            synchronized (ws) {
                try {
                    if (data instanceof String text) ws.send(text); else ws.send(ByteBuffer.wrap((byte[]) data));
                } catch (Exception e) {
                    System.err.println("PellaVan backend: send to " + to + " failed: " + e);
                }
            }
        }
    }

    /** Binary call frames: [16B call id][type]...; relayed to the call's other joined participants only. */
    private void relay(UUID from, byte[] frame) {
        if (from == null || frame.length < 17) return;
        ByteBuffer b = ByteBuffer.wrap(frame);
        List<UUID> to;
        synchronized (this) {
            Call call = calls.get(new UUID(b.getLong(), b.getLong()).toString());
            if (call == null || !"joined".equals(call.state.get(from))) return;
            to = call.state.entrySet().stream()
                    .filter(e -> "joined".equals(e.getValue()) && !e.getKey().equals(from)).map(Map.Entry::getKey).toList();
        }
        for (UUID u : to) send(u, frame);
    }

    // ---- views ----
    private int unread(Conv c, UUID me) {
        long seen = c.read.getOrDefault(me, 0L);
        return (int) c.messages.stream().filter(m -> m.id() > seen && !m.fromUuid().equals(me)).count();
    }

    private Account other(Conv c, UUID me) {
        for (UUID u : c.members) if (!u.equals(me)) return accounts.get(u);
        return accounts.get(me);
    }

    private String title(Conv c, UUID me) { return c.group() ? c.name : other(c, me).name; }

    private ConversationView view(Conv c, UUID me) {
        Message last = c.messages.isEmpty() ? null : c.messages.getLast();
        List<Member> members = c.members.stream().map(accounts::get).map(a -> new Member(a.uuid, a.name, online(a.uuid))).toList();
        return new ConversationView(c.id, c.kind, title(c, me), members, unread(c, me), last == null ? null : last.body(),
                last == null ? null : last.photoId(), last == null ? c.createdAt : last.createdAt(), c.owner);
    }

    private Contact contact(Account a, UUID me) {
        Conv c = direct(me, a.uuid, false);
        return new Contact(a.uuid, a.name, online(a.uuid), c == null ? 0 : unread(c, me));
    }

    private String url(Photo p) {
        return "photo".equals(p.kind) ? origin() + "/cdn/photos/" + p.id.substring(0, 2) + "/" + p.id + ".png"
                : origin() + "/cdn/clips/" + p.id + ".cpv";
    }

    private FeedPost post(Photo p, Account me) {
        return new FeedPost(p.id, url(p), p.owner, accounts.get(p.owner).name, p.caption, p.createdAt, p.likes.size(),
                p.likes.contains(me.uuid), p.comments.size(), p.isPublic, p.kind, p.durationMs);
    }

    private Feed page(Stream<Photo> candidates, Long before, Account me) {
        List<Photo> list = candidates.filter(p -> before == null || p.createdAt < before)
                .sorted(Comparator.comparingLong((Photo p) -> p.createdAt).reversed()).limit(PAGE + 1).toList();
        boolean more = list.size() > PAGE;
        List<Photo> shown = more ? list.subList(0, PAGE) : list;
        return new Feed(shown.stream().map(p -> post(p, me)).toList(), more ? shown.getLast().createdAt : null);
    }

    private Friends friendsOf(Account me) {
        List<Friend> friends = new ArrayList<>(), incoming = new ArrayList<>(), outgoing = new ArrayList<>();
        for (Account a : accounts.values()) {
            Long mine = me.follows.get(a.uuid), theirs = a.follows.get(me.uuid);
            if (mine != null && theirs != null) friends.add(new Friend(a.uuid, a.name, Math.max(mine, theirs)));
            else if (theirs != null) incoming.add(new Friend(a.uuid, a.name, theirs));
            else if (mine != null) outgoing.add(new Friend(a.uuid, a.name, mine));
        }
        for (List<Friend> l : List.of(friends, incoming, outgoing)) l.sort(Comparator.comparing(f -> f.name().toLowerCase()));
        return new Friends(friends, incoming, outgoing);
    }

    private MatchView view(Match m, Account me) {
        Account them = accounts.get(me.uuid.equals(m.a) ? m.b : m.a);
        return new MatchView(m.id, "connect4", new String(m.board), me.uuid.equals(m.a) ? "R" : "Y", them.uuid, them.name,
                m.isActive() && me.uuid.equals(m.turn), m.state, m.winner == null ? null : m.winner.equals(me.uuid),
                m.winCells, m.updatedAt);
    }

    private CallView view(Call c) {
        return new CallView(c.id, c.conversationId, c.startedBy,
                c.state.entrySet().stream().map(e -> new CallParticipant(e.getKey(), e.getValue())).toList());
    }

    private void notify(UUID to, Account actor, String kind, Photo photo) {
        if (to.equals(actor.uuid)) return;
        accounts.get(to).notes.add(new Notification(++seq, kind, actor.uuid, actor.name, photo == null ? null : photo.id,
                photo == null ? null : url(photo), now(), false));
    }

    // ---- conversations ----
    private Conv direct(UUID a, UUID b, boolean create) {
        String key = a.compareTo(b) < 0 ? a + ":" + b : b + ":" + a;
        Long id = directs.get(key);
        if (id != null || !create) return id == null ? null : convs.get(id);
        Conv c = newConv("direct", null, null);
        c.members.addAll(List.of(a, b));
        directs.put(key, c.id);
        return c;
    }

    private Conv newConv(String kind, String name, UUID owner) {
        Conv c = new Conv();
        c.id = ++seq; c.kind = kind; c.name = name; c.owner = owner; c.createdAt = now();
        convs.put(c.id, c);
        return c;
    }

    private Conv member(Context ctx, Account me) {
        Conv c = convs.get(Long.parseLong(ctx.pathParam("id")));
        if (c == null || !c.members.contains(me.uuid)) throw new Fail(404, "No such conversation");
        return c;
    }

    private Conv group(Context ctx, Account me, boolean ownerOnly) {
        Conv c = member(ctx, me);
        if (!c.group()) throw new Fail(400, "That is not a group");
        if (ownerOnly && !me.uuid.equals(c.owner)) throw new Fail(403, "Only the group's owner can do that");
        return c;
    }

    private static String groupName(String name) {
        if (blank(name) || name.trim().length() > 40) throw new Fail(400, "A group name needs 1-40 characters");
        return name.trim();
    }

    private Message postTo(Conv c, Account me, JsonObject b) {
        String text = Objects.requireNonNullElse(str(b, "body"), ""), photoId = str(b, "photoId");
        Photo p = photoId == null ? null : photos.get(photoId);
        if (photoId != null && (p == null || !p.owner.equals(me.uuid) && !p.isPublic)) throw new Fail(404, "No such photo");
        if (text.isBlank() && p == null) throw new Fail(400, "Nothing to send");
        if (text.length() > 2000) throw new Fail(400, "That message is too long");
        Account to = c.group() ? null : other(c, me.uuid);
        if (to != null && blocked(me, to.uuid)) throw new Fail(403, "You can't message this player");
        Message m = new Message(++seq, c.id, me.uuid, to == null ? null : to.uuid, text, photoId,
                p == null ? null : url(p), p == null ? null : p.kind, now());
        c.messages.add(m);
        c.read.put(me.uuid, m.id());
        String frame = frame("type", "message", "message", m);
        for (UUID u : c.members) if (!u.equals(me.uuid)) send(u, frame);
        return m;
    }

    private void markRead(Conv c, UUID me) {
        if (c != null && !c.messages.isEmpty()) c.read.put(me, c.messages.getLast().id());
    }

    // ---- photos ----
    private Photo visible(Context ctx, Account me) {
        Photo p = photos.get(ctx.pathParam("id"));
        if (p == null || !p.isPublic && !p.owner.equals(me.uuid) || blocked(me, p.owner)) throw new Fail(404, "No such photo");
        return p;
    }

    private Photo own(Context ctx, Account me) {
        Photo p = visible(ctx, me);
        if (!p.owner.equals(me.uuid)) throw new Fail(403, "That isn't yours");
        return p;
    }

    private static String caption(String caption) {
        if (caption != null && caption.length() > 200) throw new Fail(400, "Captions are 200 characters at most");
        return caption == null ? "" : caption.trim();
    }

    private long used(Account me) {
        return photos.values().stream().filter(p -> p.owner.equals(me.uuid)).mapToLong(p -> p.bytes.length).sum();
    }

    private String upload(Context ctx, Account me, String kind) {
        byte[] data = ctx.bodyAsBytes();
        boolean ok = kind.equals("photo")
                ? data.length > 8 && data[0] == (byte) 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G'
                : data.length >= 16 && data[0] == 'C' && data[1] == 'P' && data[2] == 'V' && data[3] == '1';
        if (!ok) throw new Fail(400, kind.equals("photo") ? "That is not a PNG image" : "That is not a clip");
        if (used(me) + data.length > QUOTA.get(me.tier)) throw new Fail(413, "Your storage is full");
        Photo p = new Photo();
        p.id = hex(16); p.kind = kind; p.owner = me.uuid; p.bytes = data; p.createdAt = now();
        p.caption = caption(ctx.queryParam("caption"));
        p.isPublic = "true".equals(ctx.queryParam("share"));
        p.durationMs = kind.equals("clip") ? ByteBuffer.wrap(data, 12, 4).getInt() : 0;
        photos.put(p.id, p);
        return p.id;
    }

    private static Long before(Context ctx) {
        String before = ctx.queryParam("before");
        return blank(before) ? null : Long.parseLong(before);
    }

    private byte[] file(Context ctx, String prefix, String kind, String suffix, String type) {
        String name = ctx.pathParam("file");
        Photo p = name.endsWith(suffix) ? photos.get(name.substring(0, name.length() - suffix.length())) : null;
        if (p == null || !p.kind.equals(kind) || !p.id.startsWith(prefix)) throw new Fail(404, "Not found");
        ctx.contentType(type);
        return p.bytes;
    }

    // ---- connect 4 ----
    private Match match(Context ctx, Account me) {
        Match m = matches.get(Long.parseLong(ctx.pathParam("id")));
        if (m == null || !m.a.equals(me.uuid) && !m.b.equals(me.uuid)) throw new Fail(404, "No such match");
        return m;
    }

    private static List<Integer> line(char[] board, int row, int col) {
        char t = board[row * 7 + col];
        for (int[] d : new int[][] {{0, 1}, {1, 0}, {1, 1}, {1, -1}}) {
            List<Integer> cells = new ArrayList<>(List.of(row * 7 + col));
            for (int s = -1; s <= 1; s += 2) {
                for (int r = row + s * d[0], c = col + s * d[1];
                     r >= 0 && r < 6 && c >= 0 && c < 7 && board[r * 7 + c] == t; r += s * d[0], c += s * d[1]) {
                    cells.add(r * 7 + c);
                }
            }
            if (cells.size() >= 4) {
                Collections.sort(cells);
                return cells;
            }
        }
        return null;
    }

    // ---- calls ----
    private Call call(Context ctx, Account me) {
        Call c = calls.get(ctx.pathParam("id"));
        if (c == null || !c.state.containsKey(me.uuid)) throw new Fail(404, "That call has ended");
        return c;
    }

    // ---- radio ----
    private void loadRadio(Path dir) {
        try (Stream<Path> folders = Files.list(dir)) {
            for (Path folder : folders.filter(Files::isDirectory).sorted().toList()) {
                String id = folder.getFileName().toString();
                if (!id.matches("[a-z0-9-]{1,32}")) continue;
                List<Track> tracks = new ArrayList<>();
                try (Stream<Path> files = Files.list(folder)) {
                    for (Path f : files.filter(p -> p.toString().endsWith(".ogg")).sorted().toList()) {
                        byte[] bytes = Files.readAllBytes(f);
                        long ms = oggDurationMs(bytes);
                        String base = f.getFileName().toString().replaceFirst("\\.ogg$", "");
                        int dash = base.indexOf(" - ");
                        if (ms > 0) tracks.add(new Track(sha256(bytes), dash < 0 ? base : base.substring(dash + 3),
                                dash < 0 ? "" : base.substring(0, dash), bytes, ms));
                        else System.err.println("PellaVan backend: skipping " + f + " (not Ogg Vorbis)");
                    }
                }
                String name = Character.toUpperCase(id.charAt(0)) + id.substring(1).replace('-', ' ');
                stations.add(new Radio(id, name, tracks));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Couldn't read radio folder " + dir, e);
        }
    }

    /** Length of an Ogg Vorbis file: the last page's granule position over the identification header's rate. */
    private static long oggDurationMs(byte[] b) {
        if (b.length < 58 || b[0] != 'O' || b[1] != 'g' || b[2] != 'g' || b[3] != 'S') return -1;
        int packet = 27 + (b[26] & 0xFF);
        if (b[packet] != 1 || !new String(b, packet + 1, 6, StandardCharsets.US_ASCII).equals("vorbis")) return -1;
        ByteBuffer le = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        int rate = le.getInt(packet + 12);
        for (int i = b.length - 27; i >= 0; i--) {
            if (b[i] == 'O' && b[i + 1] == 'g' && b[i + 2] == 'g' && b[i + 3] == 'S') {
                return rate <= 0 ? -1 : le.getLong(i + 6) * 1000 / rate;
            }
        }
        return -1;
    }

    /** What a station plays now: its tracks loop back to back from the server's start. */
    private RadioNow onAir(Radio s) {
        long now = System.currentTimeMillis(), total = s.tracks.stream().mapToLong(Track::durationMs).sum();
        if (total == 0) return new RadioNow(null, 0, false, null, null, now, s.id, s.name);
        long at = (now - radioEpoch) % total;
        for (int i = 0; ; i++) {
            Track t = s.tracks.get(i);
            if (at < t.durationMs()) {
                Track next = s.tracks.get((i + 1) % s.tracks.size());
                RadioTrack playing = new RadioTrack(t.id(), t.title(), t.artist(),
                        origin() + "/v1/radio/tracks/" + t.id() + ".ogg", t.durationMs());
                return new RadioNow(playing, at, false, next.title(), next.artist(), now, s.id, s.name);
            }
            at -= t.durationMs();
        }
    }

    // ---- routes ----
    private void routes() {
        // sign-in
        open(POST, "/v1/auth/start", (ctx, x) -> {
            String serverId = hex(20);
            issued.add(serverId);
            return serverId;
        });
        open(POST, "/session/minecraft/join", (ctx, x) -> {
            JsonObject b = body(ctx);
            String serverId = str(b, "serverId"), profile = str(b, "selectedProfile");
            // Only checks that the three fields are present: any non-blank accessToken is accepted
            // and is never matched to the profile, where Minecraft's session server rejects a
            // token that is not valid for that profile; the empty 204 answer matches its success
            // reply.
            if (blank(str(b, "accessToken")) || blank(profile) || blank(serverId)) {
                throw new Fail(400, "accessToken, selectedProfile and serverId are needed");
            }
            joins.put(serverId, uuid(profile));
            return null;
        });
        open(POST, "/v1/auth/verify", (ctx, x) -> {
            JsonObject b = body(ctx);
            String name = str(b, "username"), serverId = str(b, "serverId");
            UUID joined = serverId == null ? null : joins.remove(serverId);
            boolean ours = serverId != null && issued.remove(serverId);
            Account a = joined == null ? null : accounts.get(joined);
            if (!ours || joined == null || blank(name) || a != null && a.local) {
                throw new Fail(401, "No session join for this sign-in: PellaVan needs a genuine (online-mode) Minecraft login");
            }
            if (a == null) accounts.put(joined, a = new Account(joined, name, false));
            a.name = name;
            return session(a);
        });
        open(POST, "/v1/auth/local/register", (ctx, x) -> {
            JsonObject b = body(ctx);
            String name = str(b, "username"), password = str(b, "password");
            if (name == null || !name.matches("[A-Za-z0-9_]{3,16}")) throw new Fail(400, "Name needs 3-16 letters, numbers or _");
            if (password == null || password.length() < 8) throw new Fail(400, "Password needs 8+ characters");
            UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
            if (accounts.containsKey(id) || named(name + "~") != null) throw new Fail(409, "That name is taken");
            Account a = new Account(id, name + "~", true);
            a.salt = hex(16);
            a.hash = hash(a.salt, password);
            accounts.put(id, a);
            return session(a);
        });
        open(POST, "/v1/auth/local/login", (ctx, x) -> {
            JsonObject b = body(ctx);
            String name = str(b, "username"), password = Objects.requireNonNullElse(str(b, "password"), "");
            Account a = blank(name) ? null : named(name.trim() + "~");
            if (a == null || !a.local || !a.hash.equals(hash(a.salt, password))) throw new Fail(401, "Wrong name or password");
            return session(a);
        });
        on(POST, "/v1/auth/logout", (ctx, me) -> {
            tokens.remove(ctx.header("Authorization").substring(7));
            return null;
        });

        // contacts and direct messages
        on(GET, "/v1/unread", (ctx, me) -> {
            List<UnreadConversation> list = convs.values().stream().filter(c -> c.members.contains(me.uuid) && unread(c, me.uuid) > 0)
                    .map(c -> new UnreadConversation(c.id, c.kind, title(c, me.uuid), unread(c, me.uuid))).toList();
            return new Unread(list.stream().mapToInt(UnreadConversation::unread).sum(), list);
        });
        on(GET, "/v1/contacts", (ctx, me) -> convs.values().stream().filter(c -> !c.group() && c.members.contains(me.uuid))
                .map(c -> contact(other(c, me.uuid), me.uuid)).sorted(Comparator.comparing(c -> c.name().toLowerCase())).toList());
        on(POST, "/v1/contacts", (ctx, me) -> {
            Account a = find(str(body(ctx), "username"));
            if (a == me) throw new Fail(400, "That's you");
            if (blocked(me, a.uuid)) throw new Fail(403, "You can't add this player");
            direct(me.uuid, a.uuid, true);
            return contact(a, me.uuid);
        });
        on(GET, "/v1/players/search", (ctx, me) -> {
            String q = Objects.requireNonNullElse(ctx.queryParam("q"), "").trim().toLowerCase();
            return accounts.values().stream().filter(a -> !q.isEmpty() && a.name.toLowerCase().contains(q) && !blocked(me, a.uuid))
                    .sorted(Comparator.comparing(a -> a.name.toLowerCase())).limit(20).map(a -> contact(a, me.uuid)).toList();
        });
        on(GET, "/v1/messages/{uuid}", (ctx, me) -> {
            Conv c = direct(me.uuid, account(ctx).uuid, false);
            return c == null ? List.of() : c.messages;
        });
        on(POST, "/v1/messages/{uuid}", (ctx, me) -> {
            Account to = account(ctx);
            if (to == me) throw new Fail(400, "That's you");
            if (blocked(me, to.uuid)) throw new Fail(403, "You can't message this player");
            return postTo(direct(me.uuid, to.uuid, true), me, body(ctx));
        });
        on(POST, "/v1/messages/{uuid}/read", (ctx, me) -> {
            markRead(direct(me.uuid, account(ctx).uuid, false), me.uuid);
            return null;
        });

        // conversations and groups
        on(GET, "/v1/conversations", (ctx, me) -> convs.values().stream().filter(c -> c.members.contains(me.uuid))
                .map(c -> view(c, me.uuid)).sorted(Comparator.comparingLong(ConversationView::lastAt).reversed()).toList());
        on(POST, "/v1/conversations", (ctx, me) -> {
            JsonObject b = body(ctx);
            String name = groupName(str(b, "name"));
            List<Account> others = new ArrayList<>();
            for (JsonElement e : b.getAsJsonArray("usernames")) {
                Account a = find(e.getAsString());
                if (a != me && !others.contains(a)) others.add(a);
            }
            if (others.isEmpty()) throw new Fail(400, "Add someone to the group");
            Conv c = newConv("group", name, me.uuid);
            c.members.add(me.uuid);
            others.forEach(a -> c.members.add(a.uuid));
            return view(c, me.uuid);
        });
        on(PATCH, "/v1/conversations/{id}", (ctx, me) -> {
            group(ctx, me, true).name = groupName(str(body(ctx), "name"));
            return null;
        });
        on(GET, "/v1/conversations/{id}/messages", (ctx, me) -> member(ctx, me).messages);
        on(POST, "/v1/conversations/{id}/messages", (ctx, me) -> postTo(member(ctx, me), me, body(ctx)));
        on(POST, "/v1/conversations/{id}/read", (ctx, me) -> {
            markRead(member(ctx, me), me.uuid);
            return null;
        });
        on(POST, "/v1/conversations/{id}/members", (ctx, me) -> {
            Conv c = group(ctx, me, false);
            Account a = find(str(body(ctx), "username"));
            if (!c.members.add(a.uuid)) throw new Fail(409, a.name + " is already in the group");
            return null;
        });
        on(DELETE, "/v1/conversations/{id}/members/{uuid}", (ctx, me) -> {
            Conv c = group(ctx, me, true);
            UUID gone = UUID.fromString(ctx.pathParam("uuid"));
            if (gone.equals(me.uuid)) throw new Fail(400, "Leave the group instead");
            if (!c.members.remove(gone)) throw new Fail(404, "Not in this group");
            c.read.remove(gone);
            return null;
        });
        on(POST, "/v1/conversations/{id}/leave", (ctx, me) -> {
            Conv c = group(ctx, me, false);
            c.members.remove(me.uuid);
            c.read.remove(me.uuid);
            if (me.uuid.equals(c.owner)) c.owner = c.members.stream().findFirst().orElse(null);
            if (c.members.isEmpty()) convs.remove(c.id);
            return null;
        });

        // photos, clips, feed
        on(POST, "/v1/photos", (ctx, me) -> upload(ctx, me, "photo"));
        on(POST, "/v1/clips", (ctx, me) -> upload(ctx, me, "clip"));
        on(GET, "/v1/photos/mine", (ctx, me) -> new Feed(photos.values().stream().filter(p -> p.owner.equals(me.uuid))
                .sorted(Comparator.comparingLong((Photo p) -> p.createdAt).reversed()).map(p -> post(p, me)).toList(), null));
        on(GET, "/v1/feed", (ctx, me) -> {
            boolean following = "true".equals(ctx.queryParam("following"));
            return page(photos.values().stream().filter(p -> p.isPublic && !blocked(me, p.owner)
                    && (!following || me.follows.containsKey(p.owner))), before(ctx), me);
        });
        on(PATCH, "/v1/photos/{id}", (ctx, me) -> own(ctx, me).caption = caption(str(body(ctx), "caption")));
        on(DELETE, "/v1/photos/{id}", (ctx, me) -> {
            photos.remove(own(ctx, me).id);
            return null;
        });
        on(POST, "/v1/photos/{id}/share", (ctx, me) -> own(ctx, me).isPublic = body(ctx).get("public").getAsBoolean());
        on(POST, "/v1/photos/{id}/like", (ctx, me) -> {
            Photo p = visible(ctx, me);
            if (p.likes.remove(me.uuid)) return false;
            p.likes.add(me.uuid);
            notify(p.owner, me, "like", p);
            return true;
        });
        on(GET, "/v1/photos/{id}/comments", (ctx, me) -> visible(ctx, me).comments);
        on(POST, "/v1/photos/{id}/comments", (ctx, me) -> {
            Photo p = visible(ctx, me);
            String text = str(body(ctx), "body");
            if (blank(text) || text.length() > 500) throw new Fail(400, "A comment needs 1-500 characters");
            Comment c = new Comment(++seq, me.uuid, me.name, text.trim(), now());
            p.comments.add(c);
            notify(p.owner, me, "comment", p);
            return c;
        });
        on(DELETE, "/v1/photos/{id}/comments/{commentId}", (ctx, me) -> {
            Photo p = visible(ctx, me);
            long id = Long.parseLong(ctx.pathParam("commentId"));
            Comment c = p.comments.stream().filter(k -> k.id() == id).findFirst().orElseThrow(() -> new Fail(404, "No such comment"));
            if (!c.uuid().equals(me.uuid) && !p.owner.equals(me.uuid)) throw new Fail(403, "That isn't yours");
            p.comments.remove(c);
            return null;
        });
        on(GET, "/v1/storage", (ctx, me) -> new Storage(used(me), QUOTA.get(me.tier),
                (int) photos.values().stream().filter(p -> p.owner.equals(me.uuid)).count(), me.tier,
                Character.toUpperCase(me.tier.charAt(0)) + me.tier.substring(1)));
        open(GET, "/cdn/photos/{prefix}/{file}", (ctx, x) -> file(ctx, ctx.pathParam("prefix"), "photo", ".png", "image/png"));
        open(GET, "/cdn/clips/{file}", (ctx, x) -> file(ctx, "", "clip", ".cpv", "application/octet-stream"));

        // players, follows, blocks, reports, notifications
        on(GET, "/v1/players/{uuid}", (ctx, me) -> {
            Account a = account(ctx);
            boolean self = a == me;
            int posts = (int) photos.values().stream().filter(p -> p.owner.equals(a.uuid) && (p.isPublic || self)).count();
            int followers = (int) accounts.values().stream().filter(o -> o.follows.containsKey(a.uuid)).count();
            return new PlayerProfile(a.uuid, a.name, online(a.uuid), posts, followers, a.follows.size(),
                    me.follows.containsKey(a.uuid), me.blocked.contains(a.uuid), self);
        });
        on(GET, "/v1/players/{uuid}/posts", (ctx, me) -> {
            Account a = account(ctx);
            return page(photos.values().stream().filter(p -> p.owner.equals(a.uuid) && (p.isPublic || a == me)
                    && !blocked(me, a.uuid)), before(ctx), me);
        });
        on(POST, "/v1/players/{uuid}/follow", (ctx, me) -> {
            Account a = account(ctx);
            if (a == me) throw new Fail(400, "That's you");
            if (blocked(me, a.uuid)) throw new Fail(403, "You can't follow this player");
            if (me.follows.putIfAbsent(a.uuid, now()) == null) notify(a.uuid, me, "follow", null);
            return true;
        });
        on(DELETE, "/v1/players/{uuid}/follow", (ctx, me) -> {
            me.follows.remove(account(ctx).uuid);
            return false;
        });
        on(POST, "/v1/players/{uuid}/block", (ctx, me) -> {
            Account a = account(ctx);
            if (a == me) throw new Fail(400, "That's you");
            me.blocked.add(a.uuid);
            me.follows.remove(a.uuid);
            a.follows.remove(me.uuid);
            return null;
        });
        on(DELETE, "/v1/players/{uuid}/block", (ctx, me) -> {
            me.blocked.remove(account(ctx).uuid);
            return null;
        });
        on(POST, "/v1/reports", (ctx, me) -> {
            JsonObject b = body(ctx);
            String photoId = str(b, "photoId"), player = str(b, "playerUuid"), reason = str(b, "reason");
            if (!REASONS.contains(reason)) throw new Fail(400, "Pick a reason");
            if (photoId == null && player == null) throw new Fail(400, "Report a photo or a player");
            if (photoId != null && !photos.containsKey(photoId)) throw new Fail(404, "No such photo");
            UUID who = player == null ? null : account(UUID.fromString(player)).uuid;
            reports.add(new Report(me.uuid, photoId, who, reason, now()));
            return null;
        });
        on(GET, "/v1/notifications", (ctx, me) -> new Notifications((int) me.notes.stream().filter(n -> !n.read()).count(),
                me.notes.reversed().stream().limit(50).toList()));
        on(POST, "/v1/notifications/read", (ctx, me) -> {
            me.notes.replaceAll(n -> new Notification(n.id(), n.kind(), n.actorUuid(), n.actorName(), n.photoId(),
                    n.photoUrl(), n.createdAt(), true));
            return null;
        });

        // friends: a friend is a mutual follow; a one-way follow is a request
        on(GET, "/v1/friends", (ctx, me) -> friendsOf(me));
        on(POST, "/v1/friends/{uuid}/accept", (ctx, me) -> {
            Account a = account(ctx);
            if (!a.follows.containsKey(me.uuid)) throw new Fail(404, "No request from " + a.name);
            if (me.follows.putIfAbsent(a.uuid, now()) == null) notify(a.uuid, me, "follow", null);
            return friendsOf(me);
        });
        on(POST, "/v1/friends/{uuid}/decline", (ctx, me) -> {
            Account a = account(ctx);
            if (a.follows.remove(me.uuid) == null) throw new Fail(404, "No request from " + a.name);
            return friendsOf(me);
        });
        on(DELETE, "/v1/friends/{uuid}", (ctx, me) -> {
            Account a = account(ctx);
            me.follows.remove(a.uuid);
            a.follows.remove(me.uuid);
            return friendsOf(me);
        });

        // connect 4
        on(GET, "/v1/games/matches", (ctx, me) -> matches.values().stream().filter(m -> m.a.equals(me.uuid) || m.b.equals(me.uuid))
                .sorted(Comparator.comparingLong((Match m) -> m.updatedAt).reversed()).map(m -> view(m, me)).toList());
        on(POST, "/v1/games/matches", (ctx, me) -> {
            Account them = account(UUID.fromString(str(body(ctx), "opponent")));
            if (them == me) throw new Fail(400, "Pick someone else to play");
            if (blocked(me, them.uuid)) throw new Fail(403, "You can't play this player");
            Match m = new Match();
            m.id = ++seq; m.a = me.uuid; m.b = them.uuid; m.turn = me.uuid; m.updatedAt = now();
            matches.put(m.id, m);
            return view(m, me);
        });
        on(GET, "/v1/games/matches/{id}", (ctx, me) -> view(match(ctx, me), me));
        on(POST, "/v1/games/matches/{id}/move", (ctx, me) -> {
            Match m = match(ctx, me);
            int col = body(ctx).get("column").getAsInt();
            if (!m.isActive()) throw new Fail(409, "The game is over");
            if (!m.turn.equals(me.uuid)) throw new Fail(409, "It's not your turn");
            if (col < 0 || col > 6) throw new Fail(400, "No such column");
            int row = 5;
            while (row >= 0 && m.board[row * 7 + col] != '.') row--;
            if (row < 0) throw new Fail(409, "That column is full");
            m.board[row * 7 + col] = me.uuid.equals(m.a) ? 'R' : 'Y';
            m.winCells = line(m.board, row, col);
            if (m.winCells != null) { m.state = "won"; m.winner = me.uuid; }
            else if (new String(m.board).indexOf('.') < 0) m.state = "draw";
            else m.turn = me.uuid.equals(m.a) ? m.b : m.a;
            m.updatedAt = now();
            return view(m, me);
        });
        on(POST, "/v1/games/matches/{id}/resign", (ctx, me) -> {
            Match m = match(ctx, me);
            if (!m.isActive()) throw new Fail(409, "The game is over");
            m.state = "resigned";
            m.winner = me.uuid.equals(m.a) ? m.b : m.a;
            m.updatedAt = now();
            return view(m, me);
        });

        // arcade
        on(POST, "/v1/arcade/{game}/score", (ctx, me) -> {
            String game = ctx.pathParam("game");
            int score = body(ctx).get("score").getAsInt();
            if (!game.matches("[a-z0-9]{1,16}") || score < 0) throw new Fail(400, "Bad score");
            Map<UUID, long[]> board = scores.computeIfAbsent(game, g -> new HashMap<>());
            long[] best = board.get(me.uuid);
            if (best == null || score > best[0]) board.put(me.uuid, best = new long[] {score, now()});
            return (int) best[0];
        });
        on(GET, "/v1/arcade/{game}/leaderboard", (ctx, me) -> {
            List<Map.Entry<UUID, long[]>> ranked = scores.getOrDefault(ctx.pathParam("game"), Map.of()).entrySet().stream()
                    .sorted(Comparator.comparingLong((Map.Entry<UUID, long[]> e) -> -e.getValue()[0])
                            .thenComparingLong(e -> e.getValue()[1])).toList();
            List<ScoreEntry> top = new ArrayList<>();
            int yourBest = 0, yourRank = 0;
            for (int i = 0; i < ranked.size(); i++) {
                UUID u = ranked.get(i).getKey();
                int score = (int) ranked.get(i).getValue()[0];
                if (u.equals(me.uuid)) { yourBest = score; yourRank = i + 1; }
                if (i < 10) top.add(new ScoreEntry(i + 1, u, accounts.get(u).name, score, u.equals(me.uuid)));
            }
            return new Leaderboard(top, yourBest, yourRank);
        });

        // calls: control frames over the socket, audio/video/face frames relayed by relay()
        on(POST, "/v1/calls", (ctx, me) -> {
            Conv conv = convs.get(body(ctx).get("conversationId").getAsLong());
            if (conv == null || !conv.members.contains(me.uuid)) throw new Fail(404, "No such conversation");
            if (conv.members.size() < 2) throw new Fail(400, "Nobody to call");
            Call c = new Call();
            c.id = UUID.randomUUID().toString(); c.conversationId = conv.id; c.startedBy = me.uuid;
            for (UUID u : conv.members) c.state.put(u, u.equals(me.uuid) ? "joined" : "ringing");
            calls.put(c.id, c);
            String frame = frame("type", "call.incoming", "call", view(c));
            for (UUID u : conv.members) if (!u.equals(me.uuid)) send(u, frame);
            return view(c);
        });
        on(POST, "/v1/calls/{id}/accept", (ctx, me) -> {
            Call c = call(ctx, me);
            if (!"ringing".equals(c.state.get(me.uuid))) throw new Fail(409, "Not ringing");
            c.state.put(me.uuid, "joined");
            String frame = frame("type", "call.accepted", "callId", c.id, "uuid", me.uuid);
            c.state.forEach((u, s) -> { if (!u.equals(me.uuid) && !"left".equals(s)) send(u, frame); });
            return view(c);
        });
        on(POST, "/v1/calls/{id}/leave", (ctx, me) -> {
            Call c = call(ctx, me);
            c.state.put(me.uuid, "left");
            List<UUID> still = c.state.entrySet().stream().filter(e -> !"left".equals(e.getValue())).map(Map.Entry::getKey).toList();
            boolean over = still.size() < 2 || !c.state.containsValue("joined");
            if (over) calls.remove(c.id);
            String frame = over ? frame("type", "call.ended", "callId", c.id) : frame("type", "call.left", "callId", c.id, "uuid", me.uuid);
            for (UUID u : still) send(u, frame);
            return null;
        });

        // location sharing
        on(PUT, "/v1/presence", (ctx, me) -> {
            JsonObject b = body(ctx);
            String server = str(b, "server"), dimension = str(b, "dimension"), mode = str(b, "mode");
            if (server == null || !server.matches("[0-9a-f]{64}") || blank(dimension)) throw new Fail(400, "Bad server or dimension");
            if (!"mutuals".equals(mode) && !"everyone".equals(mode)) throw new Fail(400, "Bad share mode");
            presence.put(me.uuid, new Presence(server, dimension, b.get("x").getAsInt(), b.get("y").getAsInt(),
                    b.get("z").getAsInt(), mode, now()));
            return null;
        });
        on(DELETE, "/v1/presence", (ctx, me) -> {
            presence.remove(me.uuid);
            return null;
        });
        on(GET, "/v1/presence/nearby", (ctx, me) -> {
            String server = ctx.queryParam("server"), dimension = ctx.queryParam("dimension");
            long fresh = System.currentTimeMillis() - PRESENCE_TTL_MS;
            List<NearbyPlayer> out = new ArrayList<>();
            presence.forEach((u, p) -> {
                Account a = accounts.get(u);
                boolean friend = friends(me, a);
                if (a != me && p.server().equals(server) && p.dimension().equals(dimension) && p.at() >= fresh
                        && !blocked(me, u) && ("everyone".equals(p.mode()) || friend)) {
                    out.add(new NearbyPlayer(u, a.name, p.x(), p.y(), p.z(), p.at(), friend));
                }
            });
            return out;
        });

        // cosmetics and tiers
        on(GET, "/v1/cosmetics", (ctx, me) -> new CosmeticCatalog(CATALOG, me.equipped));
        on(POST, "/v1/cosmetics/equip", (ctx, me) -> {
            String id = str(body(ctx), "id");
            Cosmetic c = CATALOG.stream().filter(k -> k.id().equals(id)).findFirst().orElseThrow(() -> new Fail(404, "No such cosmetic"));
            if (TIERS.indexOf(c.tier()) > TIERS.indexOf(me.tier)) throw new Fail(403, c.name() + " needs the " + c.tier() + " tier");
            return me.equipped = c.id();
        });
        on(POST, "/v1/cosmetics/lookup", (ctx, me) -> lookup(ctx, a -> a.equipped));
        on(POST, "/v1/tiers", (ctx, me) -> lookup(ctx, a -> a.tier));

        // radio
        on(GET, "/v1/radio/stations", (ctx, me) -> stations.stream().map(s -> {
            RadioNow now = onAir(s);
            return new Station(s.id(), s.name(), s.tracks().size(), now.playing() == null ? null : now.playing().title(),
                    now.playing() == null ? null : now.playing().artist());
        }).toList());
        on(GET, "/v1/radio/now", (ctx, me) -> {
            String want = ctx.queryParam("station");
            Radio s = stations.stream().filter(r -> r.id().equals(want)).findFirst().orElse(stations.isEmpty() ? null : stations.getFirst());
            return s == null ? new RadioNow(null, 0, false, null, null, System.currentTimeMillis(), null, null) : onAir(s);
        });
        open(GET, "/v1/radio/tracks/{file}", (ctx, x) -> {
            String id = ctx.pathParam("file").replaceFirst("\\.ogg$", "");
            Track t = stations.stream().flatMap(s -> s.tracks().stream()).filter(k -> k.id().equals(id)).findFirst()
                    .orElseThrow(() -> new Fail(404, "No such track"));
            ctx.contentType("audio/ogg");
            return t.bytes();
        });

        // the phone's web apps (PhoneApi.appUrl)
        open(GET, "/apps/{app}", (ctx, x) -> {
            String name = ctx.pathParam("app").replaceAll("[^a-z0-9-]", "");
            ctx.contentType("text/html");
            return ("<!doctype html><title>" + name + "</title><h1>" + name + "</h1>").getBytes(StandardCharsets.UTF_8);
        });

        // the live socket
        app.wsBeforeUpgrade("/v1/ws", ctx -> { synchronized (this) { me(ctx.header("Authorization")); } });
        app.ws("/v1/ws", ws -> {
            ws.onConnect(c -> {
                UUID id;
                synchronized (this) { id = me(c.header("Authorization")).uuid; }
                c.attribute("uuid", id);
                sockets.computeIfAbsent(id, k -> new ConcurrentHashMap<>()).put(c.sessionId(), c);
            });
            ws.onClose(c -> {
                UUID id = c.attribute("uuid");
                if (id != null) sockets.getOrDefault(id, new HashMap<>()).remove(c.sessionId());
            });
            ws.onBinaryMessage(c -> relay(c.attribute("uuid"), Arrays.copyOfRange(c.data(), c.offset(), c.offset() + c.length())));
        });
    }

    private Map<UUID, String> lookup(Context ctx, java.util.function.Function<Account, String> what) {
        Map<UUID, String> out = new LinkedHashMap<>();
        var ids = JsonParser.parseString(ctx.body()).getAsJsonArray();
        if (ids.size() > 50) throw new Fail(400, "At most 50 players at a time");
        for (JsonElement e : ids) {
            Account a = accounts.get(UUID.fromString(e.getAsString()));
            if (a != null) out.put(a.uuid, what.apply(a));
        }
        return out;
    }
}
