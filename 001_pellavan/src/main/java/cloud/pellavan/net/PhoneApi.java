/*
 * Wraps the phone server's HTTP API as static blocking methods, one per endpoint. Each endpoint
 * method builds a path and an optional body and hands it to call, which sends byte arrays raw and
 * anything else as Gson JSON; send attaches the bearer token and turns any non-2xx reply into an
 * ApiException; call then decodes the reply into the requested type. The session lives in one
 * volatile static field: it is loaded from a properties file when the class initializes, replaced
 * and saved by signedIn after any of the three sign-in routes succeeds, and cleared by signOut
 * before the server is told. The HttpClient sits in a nested holder class, so it is built on the
 * first request rather than when the session is first read.
 */
package cloud.pellavan.net;

import cloud.pellavan.PellaVan;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import net.minecraft.client.Minecraft;

/**
 * The phone's HTTP client: blocking JSON calls to the API at {@link PellaVan#apiBase()}.
 *
 * Every network call blocks, so callers run them off-thread through {@link PhoneClient#run}.
 * Failures come back as the unchecked {@link ApiException} carrying the server's message.
 * The session (bearer token + profile) is kept in memory and in
 * {@code .minecraft/pellavan/session.properties}, so a sign-in survives a restart;
 * {@link #profile()}, {@link #isSignedIn()}, {@link #token()}, {@link #isLocalAccount} and
 * {@link #appUrl} never touch the network (render code calls them every frame).
 */
public final class PhoneApi {
    /**
     * Only static members, so no instances are made.
     */
    private PhoneApi() {}

    /** A refused or failed request; the message is shown to the player as is. Status 0 = no answer. */
    public static class ApiException extends RuntimeException {
        /**
         * The HTTP status of the refused reply, or 0 when send got no reply at all (an IOException
         * or an interruption).
         */
        public final int status;

        public ApiException(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /**
     * One Gson instance serves every worker thread; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();
    /**
     * Resolved against the game directory by sessionFile.
     */
    private static final String SESSION_FILE = "pellavan/session.properties";

    /** The token and profile; the auth routes reply with exactly this shape. */
    private record Session(String token, PhoneModels.Profile profile) {}

    /**
     * Volatile because worker threads replace it while render code reads it without locks. restore
     * runs during class initialization, so the first use of PhoneApi reads the file and needs
     * Minecraft.getInstance() to be ready.
     */
    private static volatile Session session = restore();

    /** Built on first use, so reading the session never builds the TLS context. */
    private static final class Http {
        /**
         * The JVM initializes this holder only when CLIENT is first read, which happens in send or
         * in signOut with a live session. Connects time out after 10 seconds, and TLS uses
         * PhoneTrust's context.
         */
        static final HttpClient CLIENT = HttpClient.newBuilder()
                .connectTimeout(Duration.ofSeconds(10))
                .sslContext(PhoneTrust.sslContext())
                .build();
    }

    // ---- session (no network) ----

    public static boolean isSignedIn() { return session != null; }

    /**
     * The field is copied to a local once, so the null check and the read see the same Session
     * even if another thread signs out in between.
     */
    public static String token() {
        Session s = session;
        return s == null ? null : s.token();
    }

    /** The signed-in player, or null when signed out. */
    public static PhoneModels.Profile profile() {
        // Same single read as token(), so a concurrent signOut can't cause a null dereference
        // here.
        Session s = session;
        return s == null ? null : s.profile();
    }

    /** Phone (password) accounts get name-based, version-3 ids like offline players; Mojang's are random. */
    public static boolean isLocalAccount(UUID uuid) {
        // Only the version nibble is checked: any version-3 id counts as local, and a random
        // version-4 id returns false.
        return uuid != null && uuid.version() == 3;
    }

    /** Address of one of the phone's web apps. */
    public static String appUrl(String app) {
        // Pure string building with no network, e.g. app "maps" gives apiBase + "/apps/maps".
        return PellaVan.apiBase() + "/apps/" + app;
    }

    /** Drops the session here and tells the server without waiting for it. */
    public static void signOut() {
        // The field is cleared before anything else, so the getters report signed-out at once, and
        // a failing delete or logout can't leave the session live in memory.
        Session s = session;
        session = null;
        try {
            // A failed delete is only logged; a file left behind would be restored on the next
            // launch as long as the API address still matches.
            Files.deleteIfExists(sessionFile());
        } catch (Exception e) {
            PellaVan.LOGGER.warn("PellaVan: couldn't forget the saved session: {}", e.toString());
        }
        // Logout is sent only when there was a session. sendAsync's future is never awaited, so
        // the reply and any error are ignored.
        if (s != null) {
            Http.CLIENT.sendAsync(HttpRequest.newBuilder(URI.create(PellaVan.apiBase() + "/v1/auth/logout"))
                    .header("Authorization", "Bearer " + s.token())
                    .POST(HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.discarding());
        }
    }

    /**
     * Depends on the game directory of the running Minecraft instance.
     */
    private static Path sessionFile() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve(SESSION_FILE);
    }

    /** The saved session, if it was made against the same API address. */
    private static Session restore() {
        // Any failure while reading (an unreadable file, a missing or malformed uuid) lands in the
        // catch, and the player starts signed out.
        try {
            Path file = sessionFile();
            // The first run has no file; this returns null quietly, without logging.
            if (!Files.isRegularFile(file)) return null;
            Properties p = new Properties();
            try (Reader in = Files.newBufferedReader(file)) {
                p.load(in);
            }
            // A file saved against another API address, or one without an "api" key, is ignored,
            // so a token issued by one server isn't reused against another.
            if (!PellaVan.apiBase().equals(p.getProperty("api"))) return null;
            return new Session(p.getProperty("token"),
                    new PhoneModels.Profile(UUID.fromString(p.getProperty("uuid")), p.getProperty("name")));
        } catch (Exception e) {
            PellaVan.LOGGER.warn("PellaVan: no saved session ({})", e.toString());
            return null;
        }
    }

    /**
     * The memory copy is set first, so the sign-in takes effect even if saving it fails; the save
     * only logs its failures.
     */
    private static void signedIn(Session s) {
        session = s;
        try {
            Path file = sessionFile();
            // Creates the pellavan folder on first sign-in.
            Files.createDirectories(file.getParent());
            Properties p = new Properties();
            p.setProperty("api", PellaVan.apiBase());
            p.setProperty("token", s.token());
            p.setProperty("uuid", s.profile().uuid().toString());
            p.setProperty("name", s.profile().name());
            // newBufferedWriter truncates any existing file, so each sign-in replaces the previous
            // session.
            try (Writer out = Files.newBufferedWriter(file)) {
                p.store(out, "PellaVan session");
            }
        } catch (Exception e) {
            PellaVan.LOGGER.warn("PellaVan: couldn't save the session: {}", e.toString());
        }
    }

    // ---- sign-in ----

    /** A one-time server id to join through the session service. */
    public static String startAuth() { return call("POST", "/v1/auth/start", null, String.class); }

    /** Finishes the Mojang sign-in; the server checks the join made with serverId. */
    public static void verifyAuth(String username, String serverId) {
        // The reply body is decoded straight into Session (token plus profile). If call throws,
        // signedIn is never reached and the previous session stays.
        signedIn(call("POST", "/v1/auth/verify", Map.of("username", username, "serverId", serverId), Session.class));
    }

    public static void registerLocal(String username, String password) {
        // Same flow as verifyAuth, for a password account.
        signedIn(call("POST", "/v1/auth/local/register", Map.of("username", username, "password", password), Session.class));
    }

    public static void loginLocal(String username, String password) {
        // Same flow as registerLocal, against the login route.
        signedIn(call("POST", "/v1/auth/local/login", Map.of("username", username, "password", password), Session.class));
    }

    // ---- socket frames ----

    public static PhoneModels.Message parseMessage(JsonObject json) { return GSON.fromJson(json, PhoneModels.Message.class); }

    /**
     * No network: the socket layer has already parsed the frame, and Gson maps its fields onto the
     * model.
     */
    public static PhoneModels.Call parseCall(JsonObject json) { return GSON.fromJson(json, PhoneModels.Call.class); }

    // ---- contacts and messages ----

    public static PhoneModels.Unread unread() { return call("GET", "/v1/unread", null, PhoneModels.Unread.class); }

    /**
     * listOf gives Gson a parameterized List type, so the elements become Contact objects rather
     * than generic maps.
     */
    public static List<PhoneModels.Contact> contacts() { return call("GET", "/v1/contacts", null, listOf(PhoneModels.Contact.class)); }

    public static PhoneModels.Contact addContact(String username) {
        return call("POST", "/v1/contacts", Map.of("username", username), PhoneModels.Contact.class);
    }

    public static List<PhoneModels.Contact> searchPlayers(String query) {
        // enc form-encodes the query, e.g. "a b" becomes "a+b"; a null query is sent as empty.
        return call("GET", "/v1/players/search?q=" + enc(query), null, listOf(PhoneModels.Contact.class));
    }

    public static List<PhoneModels.Message> thread(UUID other) {
        // The UUID's standard string form becomes a path segment.
        return call("GET", "/v1/messages/" + other, null, listOf(PhoneModels.Message.class));
    }

    public static PhoneModels.Message send(UUID to, String body, String photoId) {
        // message() leaves out photoId when it is null.
        return call("POST", "/v1/messages/" + to, message(body, photoId), PhoneModels.Message.class);
    }

    /**
     * Passing Void.class makes call skip decoding whatever the server replies.
     */
    public static void markRead(UUID other) { call("POST", "/v1/messages/" + other + "/read", null, Void.class); }

    public static List<PhoneModels.Conversation> conversations() {
        return call("GET", "/v1/conversations", null, listOf(PhoneModels.Conversation.class));
    }

    public static PhoneModels.Conversation createGroup(String name, List<String> usernames) {
        // The usernames list serializes as a JSON array inside the object.
        return call("POST", "/v1/conversations", Map.of("name", name, "usernames", usernames), PhoneModels.Conversation.class);
    }

    public static void renameGroup(long id, String name) {
        // PATCH goes through the builder's generic method(), like every other verb here.
        call("PATCH", "/v1/conversations/" + id, Map.of("name", name), Void.class);
    }

    public static List<PhoneModels.Message> conversationMessages(long id) {
        return call("GET", "/v1/conversations/" + id + "/messages", null, listOf(PhoneModels.Message.class));
    }

    public static PhoneModels.Message sendToConversation(long id, String body, String photoId) {
        return call("POST", "/v1/conversations/" + id + "/messages", message(body, photoId), PhoneModels.Message.class);
    }

    public static void markConversationRead(long id) {
        call("POST", "/v1/conversations/" + id + "/read", null, Void.class);
    }

    public static void addGroupMember(long id, String username) {
        call("POST", "/v1/conversations/" + id + "/members", Map.of("username", username), Void.class);
    }

    public static void removeGroupMember(long id, UUID member) {
        call("DELETE", "/v1/conversations/" + id + "/members/" + member, null, Void.class);
    }

    public static void leaveGroup(long id) { call("POST", "/v1/conversations/" + id + "/leave", null, Void.class); }

    // ---- photos, clips and the feed ----

    /** Uploads a PNG; returns its photo id. */
    public static String uploadPhoto(byte[] png, String caption, boolean share) {
        // A byte[] body makes call send it raw as application/octet-stream, so share and caption
        // travel in the query, e.g. share true and caption "hi there" give
        // "/v1/photos?share=true&caption=hi+there". The reply is decoded as a JSON string.
        return call("POST", "/v1/photos?share=" + share + captionParam(caption), png, String.class);
    }

    /** Uploads a .cpv clip; returns its id. */
    public static String uploadClip(byte[] clip, String caption, boolean share) {
        // Same raw upload path as uploadPhoto.
        return call("POST", "/v1/clips?share=" + share + captionParam(caption), clip, String.class);
    }

    /**
     * Defaults to the full feed, not only followed players.
     */
    public static PhoneModels.Feed feed(Long before) { return feed(before, false); }

    public static PhoneModels.Feed feed(Long before, boolean following) {
        // following is always present, so beforeParam can start with '&', e.g. feed(123L, true)
        // gives "/v1/feed?following=true&before=123".
        return call("GET", "/v1/feed?following=" + following + beforeParam(before), null, PhoneModels.Feed.class);
    }

    /**
     * Returns the same Feed shape as the public feed.
     */
    public static PhoneModels.Feed myPhotos() { return call("GET", "/v1/photos/mine", null, PhoneModels.Feed.class); }

    /**
     * The photo id is put into the path without encoding.
     */
    public static void deletePhoto(String photoId) { call("DELETE", "/v1/photos/" + photoId, null, Void.class); }

    /** Returns whether the photo is public now. */
    public static Boolean sharePhoto(String photoId, boolean isPublic) {
        // The reply is a JSON boolean, decoded into a Boolean.
        return call("POST", "/v1/photos/" + photoId + "/share", Map.of("public", isPublic), Boolean.class);
    }

    /** Returns the caption as saved. */
    public static String editCaption(String photoId, String caption) {
        // Returns the server's saved copy of the caption, which may differ from what was sent.
        return call("PATCH", "/v1/photos/" + photoId, Map.of("caption", caption), String.class);
    }

    /** Returns whether you like the photo now. */
    public static Boolean toggleLike(String photoId) {
        // No body is sent: the server flips the like and reports the new state.
        return call("POST", "/v1/photos/" + photoId + "/like", null, Boolean.class);
    }

    public static List<PhoneModels.Comment> comments(String photoId) {
        // The reply is a JSON array, decoded into Comment objects through listOf.
        return call("GET", "/v1/photos/" + photoId + "/comments", null, listOf(PhoneModels.Comment.class));
    }

    public static PhoneModels.Comment addComment(String photoId, String body) {
        // Returns the stored comment as the server saved it.
        return call("POST", "/v1/photos/" + photoId + "/comments", Map.of("body", body), PhoneModels.Comment.class);
    }

    public static void deleteComment(String photoId, long commentId) {
        // The comment is named by both the photo id and its own numeric id.
        call("DELETE", "/v1/photos/" + photoId + "/comments/" + commentId, null, Void.class);
    }

    /**
     * A plain GET with no parameters.
     */
    public static PhoneModels.Storage storage() { return call("GET", "/v1/storage", null, PhoneModels.Storage.class); }

    // ---- players, follows, friends ----

    public static PhoneModels.PlayerProfile profileOf(UUID uuid) {
        // The UUID goes into the path in its standard string form.
        return call("GET", "/v1/players/" + uuid, null, PhoneModels.PlayerProfile.class);
    }

    public static PhoneModels.Feed playerPosts(UUID uuid, Long before) {
        // Here before is the only parameter, so it opens the query with '?' instead of using
        // beforeParam's '&'.
        return call("GET", "/v1/players/" + uuid + "/posts" + (before == null ? "" : "?before=" + before), null,
                PhoneModels.Feed.class);
    }

    /** Follows (a friend request until they follow back); returns whether you follow them now. */
    public static Boolean follow(UUID uuid) { return call("POST", "/v1/players/" + uuid + "/follow", null, Boolean.class); }

    /**
     * Returns whether you still follow them after the call.
     */
    public static Boolean unfollow(UUID uuid) { return call("DELETE", "/v1/players/" + uuid + "/follow", null, Boolean.class); }

    /**
     * No reply is decoded.
     */
    public static void block(UUID uuid) { call("POST", "/v1/players/" + uuid + "/block", null, Void.class); }

    /**
     * Same route as block, with DELETE.
     */
    public static void unblock(UUID uuid) { call("DELETE", "/v1/players/" + uuid + "/block", null, Void.class); }

    public static void report(String photoId, UUID playerUuid, String reason) {
        // A JsonObject is used instead of Map.of because playerUuid may be null, and Map.of
        // refuses null values.
        JsonObject body = new JsonObject();
        body.addProperty("photoId", photoId);
        body.addProperty("playerUuid", playerUuid == null ? null : playerUuid.toString());
        body.addProperty("reason", reason);
        call("POST", "/v1/reports", body, Void.class);
    }

    public static PhoneModels.Notifications notifications() {
        // A plain GET; the reply decodes into Notifications.
        return call("GET", "/v1/notifications", null, PhoneModels.Notifications.class);
    }

    /**
     * No reply is decoded.
     */
    public static void markNotificationsRead() { call("POST", "/v1/notifications/read", null, Void.class); }

    /**
     * A plain GET; the reply decodes into Friends.
     */
    public static PhoneModels.Friends friends() { return call("GET", "/v1/friends", null, PhoneModels.Friends.class); }

    /** The friend calls answer with the lists as they stand afterwards. */
    public static PhoneModels.Friends acceptFriend(UUID uuid) {
        // Like the other friend calls, it answers with the updated Friends lists.
        return call("POST", "/v1/friends/" + uuid + "/accept", null, PhoneModels.Friends.class);
    }

    public static PhoneModels.Friends declineFriend(UUID uuid) {
        // Answers with the Friends lists after the decline.
        return call("POST", "/v1/friends/" + uuid + "/decline", null, PhoneModels.Friends.class);
    }

    /** Unfriends, or cancels a request you sent. */
    public static PhoneModels.Friends removeFriend(UUID uuid) {
        // Answers with the Friends lists after the removal.
        return call("DELETE", "/v1/friends/" + uuid, null, PhoneModels.Friends.class);
    }

    // ---- games ----

    public static List<PhoneModels.Match> matches() {
        // The reply is a JSON array of matches.
        return call("GET", "/v1/games/matches", null, listOf(PhoneModels.Match.class));
    }

    public static PhoneModels.Match startMatch(UUID opponent) {
        // The opponent is sent as its UUID string.
        return call("POST", "/v1/games/matches", Map.of("opponent", opponent.toString()), PhoneModels.Match.class);
    }

    public static PhoneModels.Match match(long id) {
        // Fetches one match by its numeric id.
        return call("GET", "/v1/games/matches/" + id, null, PhoneModels.Match.class);
    }

    public static PhoneModels.Match move(long id, int column) {
        // The column is sent as a JSON number; the reply is the match as it stands after the move.
        return call("POST", "/v1/games/matches/" + id + "/move", Map.of("column", column), PhoneModels.Match.class);
    }

    public static PhoneModels.Match resign(long id) {
        // Returns the match as the server left it.
        return call("POST", "/v1/games/matches/" + id + "/resign", null, PhoneModels.Match.class);
    }

    /** Returns your best score for the game. */
    public static Integer submitScore(String game, int score) {
        // Returns your best score for the game, which is not necessarily the score just sent.
        return call("POST", "/v1/arcade/" + game + "/score", Map.of("score", score), Integer.class);
    }

    public static PhoneModels.Leaderboard leaderboard(String game) {
        // The game name is put into the path without encoding.
        return call("GET", "/v1/arcade/" + game + "/leaderboard", null, PhoneModels.Leaderboard.class);
    }

    // ---- calls ----

    public static PhoneModels.Call startCall(long conversationId) {
        // The long id serializes as a JSON number.
        return call("POST", "/v1/calls", Map.of("conversationId", conversationId), PhoneModels.Call.class);
    }

    public static PhoneModels.Call acceptCall(String callId) {
        // The call id is a string, not a number as conversation ids are.
        return call("POST", "/v1/calls/" + callId + "/accept", null, PhoneModels.Call.class);
    }

    /**
     * No reply is decoded.
     */
    public static void leaveCall(String callId) { call("POST", "/v1/calls/" + callId + "/leave", null, Void.class); }

    // ---- location sharing ----

    public static void updatePresence(String serverHash, String dimension, int x, int y, int z, String mode) {
        // Map.of throws on null values, so serverHash, dimension and mode must all be non-null
        // here.
        call("PUT", "/v1/presence", Map.of("server", serverHash, "dimension", dimension, "x", x, "y", y, "z", z, "mode", mode),
                Void.class);
    }

    /**
     * Clears your presence on the server; no reply is decoded.
     */
    public static void clearPresence() { call("DELETE", "/v1/presence", null, Void.class); }

    public static List<PhoneModels.NearbyPlayer> nearby(String serverHash, String dimension) {
        // Both query values go through enc; a null becomes an empty value rather than an error.
        return call("GET", "/v1/presence/nearby?server=" + enc(serverHash) + "&dimension=" + enc(dimension), null,
                listOf(PhoneModels.NearbyPlayer.class));
    }

    // ---- cosmetics and tiers ----

    public static PhoneModels.CosmeticCatalog cosmeticCatalog() {
        // A plain GET; the reply decodes into CosmeticCatalog.
        return call("GET", "/v1/cosmetics", null, PhoneModels.CosmeticCatalog.class);
    }

    /** Returns the id now equipped; the server refuses cosmetics above your tier. */
    public static String equipCosmetic(String id) {
        // Returns the id the server reports as equipped.
        return call("POST", "/v1/cosmetics/equip", Map.of("id", id), String.class);
    }

    /** What each of up to 50 players wears; players without an account are left out. */
    public static Map<UUID, String> cosmeticsFor(List<UUID> uuids) {
        // The UUID list is the JSON array body. The parameterized Map type lets Gson turn the
        // reply's string keys into UUIDs.
        return call("POST", "/v1/cosmetics/lookup", uuids, TypeToken.getParameterized(Map.class, UUID.class, String.class).getType());
    }

    /** Supporter tier of each of up to 50 players. */
    public static Map<UUID, String> tiers(List<UUID> uuids) {
        // Same request and decoding as cosmeticsFor, against the tiers route.
        return call("POST", "/v1/tiers", uuids, TypeToken.getParameterized(Map.class, UUID.class, String.class).getType());
    }

    // ---- radio ----

    public static List<PhoneModels.Station> radioStations() {
        // The reply is a JSON array of stations.
        return call("GET", "/v1/radio/stations", null, listOf(PhoneModels.Station.class));
    }

    public static PhoneModels.RadioNow radioNow(String stationId) {
        // enc escapes the station id, so any characters are safe in the query.
        return call("GET", "/v1/radio/now?station=" + enc(stationId), null, PhoneModels.RadioNow.class);
    }

    // ---- transport ----

    /** Downloads a file (photo, clip, track); the token only goes along to the API's own address. */
    public static byte[] getBytes(String url) {
        // Downloads get 60 seconds, twice call's limit. No Content-Type is set because no body is
        // sent.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(60)).GET();
        return send(request, url.startsWith(PellaVan.apiBase() + "/"));
    }

    private static <T> T call(String method, String path, Object body, Type type) {
        // Only a byte[] counts as raw; every other non-null body is serialized by Gson.
        boolean raw = body instanceof byte[];
        // null gives an empty body, byte[] is sent as is, and anything else becomes JSON text.
        HttpRequest.BodyPublisher publisher = body == null ? HttpRequest.BodyPublishers.noBody()
                : raw ? HttpRequest.BodyPublishers.ofByteArray((byte[]) body)
                : HttpRequest.BodyPublishers.ofString(GSON.toJson(body));
        // Content-Type is set even when there is no body; bodyless requests are labelled JSON.
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(PellaVan.apiBase() + path))
                .timeout(Duration.ofSeconds(30))
                .header("Content-Type", raw ? "application/octet-stream" : "application/json")
                .method(method, publisher);
        // API calls always carry the token when one exists.
        byte[] reply = send(request, true);
        // Void.class or an empty reply gives null; otherwise the UTF-8 text is parsed, so a JSON
        // string, true or 42 decodes into String, Boolean or Integer.
        return type == Void.class || reply.length == 0 ? null : GSON.fromJson(new String(reply, StandardCharsets.UTF_8), type);
    }

    private static byte[] send(HttpRequest.Builder request, boolean withToken) {
        // The token is read once; signed-out requests go out with no Authorization header.
        String token = token();
        if (withToken && token != null) request.header("Authorization", "Bearer " + token);
        HttpResponse<byte[]> response;
        try {
            // Blocks the calling thread until the whole body has been read into memory.
            response = Http.CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
        } catch (IOException e) {
            // Status 0 marks that no answer came back.
            throw new ApiException(0, "Can't reach the PellaVan server (" + e.getMessage() + ")");
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller's thread still sees the interruption.
            Thread.currentThread().interrupt();
            throw new ApiException(0, "Request interrupted");
        }
        int status = response.statusCode();
        // Any 2xx reply returns its body, even an empty one.
        if (status >= 200 && status < 300) return response.body();
        String text = new String(response.body(), StandardCharsets.UTF_8);
        try {
            // The expected error shape is {"error": "..."}. A blank, non-JSON or field-less body
            // throws a RuntimeException here and is handled below.
            text = GSON.fromJson(text, JsonObject.class).get("error").getAsString();
        } catch (RuntimeException notJson) {
            // Short plain text is kept as the message; a blank body or one over 200 characters
            // becomes generic, e.g. a long 502 page gives "PellaVan server error 502".
            if (text.isBlank() || text.length() > 200) text = "PellaVan server error " + status;
        }
        // Every non-2xx status ends here.
        throw new ApiException(status, text);
    }

    private static Map<String, Object> message(String body, String photoId) {
        // Map.of refuses null values, so photoId is left out when null; body itself must be
        // non-null.
        return photoId == null ? Map.of("body", body) : Map.of("body", body, "photoId", photoId);
    }

    /**
     * Builds List<type> at runtime for Gson.
     */
    private static Type listOf(Class<?> type) { return TypeToken.getParameterized(List.class, type).getType(); }

    /**
     * Form encoding in UTF-8 turns spaces into '+'; null becomes an empty string.
     */
    private static String enc(String s) { return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8); }

    /**
     * Starts with '&', so a query must already be open in the path.
     */
    private static String captionParam(String caption) { return caption == null ? "" : "&caption=" + enc(caption); }

    /**
     * Starts with '&', so feed always puts following first.
     */
    private static String beforeParam(Long before) { return before == null ? "" : "&before=" + before; }
}
