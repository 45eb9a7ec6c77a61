package cloud.pellavan.net;

import cloud.pellavan.PellaVan;
import cloud.pellavan.client.CosmeticCache;
import cloud.pellavan.client.PhoneNotifications;
import cloud.pellavan.client.TierCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.Minecraft;

/**
 * Off-thread calls into {@link PhoneApi} with results delivered back on the
 * client thread — the pattern the whole phone UI uses, so screen code never
 * touches the network directly.
 */
public final class PhoneClient {

    /**
     * One thread, so interactive requests run one at a time in the order they were submitted.
     * Daemon, so it never keeps the JVM alive on exit.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "PellaVan-IO");
        t.setDaemon(true);
        return t;
    });
    /** A second, parallel lane for bulk fetches so a batch of them never
     *  queues behind — and stalls — ordinary requests like sending a message
     *  or pressing like. */
    private static final ExecutorService BULK = Executors.newFixedThreadPool(2, r -> {
        Thread t = new Thread(r, "PellaVan-Bulk");
        t.setDaemon(true);
        return t;
    });

    public interface Callback<T> {
        void accept(T result, Throwable error);
    }

    @FunctionalInterface
    public interface Work<T> {
        T get() throws Exception;
    }

    /** Run a blocking request off-thread; {@code callback} fires on the client thread. */
    public static <T> void run(Work<T> work, Callback<T> callback) {
        submit(IO, work, callback);
    }

    /**
     * Run a bulk/background fetch on the parallel pool instead of the interactive
     * one. Use it for fire-and-forget loads the user isn't actively blocked on,
     * so they don't queue ahead of — and slow down — the requests they did just
     * trigger.
     */
    public static <T> void runBulk(Work<T> work, Callback<T> callback) {
        submit(BULK, work, callback);
    }

    private static <T> void submit(ExecutorService on, Work<T> work, Callback<T> callback) {
        // Every Throwable is caught, Errors included, so the callback always fires. A null error
        // means success, and the result may still be null, as with the Void calls.
        on.execute(() -> {
            T result = null;
            Throwable error = null;
            try {
                result = work.get();
            } catch (Throwable t) {
                error = t;
            }
            // Effectively final copies for the lambda below.
            T r = result;
            Throwable e = error;
            // Callbacks are queued onto the client thread, never run on the worker, so they may
            // touch game and screen state.
            Minecraft.getInstance().execute(() -> callback.accept(r, e));
        });
    }

    // ---- auth ----

    /** Sign in with the local Minecraft account via Mojang, then start the
     *  realtime channel on success. */
    public static void signIn(Callback<PhoneModels.Profile> callback) {
        run(() -> {
            PhoneAuth.signIn();
            return PhoneApi.profile();
        }, (profile, error) -> {
            // The realtime channel opens only after a successful sign-in, and before the caller's
            // callback sees the profile.
            if (error == null) openRealtime();
            callback.accept(profile, error);
        });
    }

    /** Register a local PellaVan account, then start the realtime channel on success. */
    public static void registerLocal(String username, String password, Callback<PhoneModels.Profile> callback) {
        run(() -> {
            PhoneApi.registerLocal(username, password);
            return PhoneApi.profile();
        }, (profile, error) -> {
            if (error == null) openRealtime();
            callback.accept(profile, error);
        });
    }

    public static void loginLocal(String username, String password, Callback<PhoneModels.Profile> callback) {
        run(() -> {
            PhoneApi.loginLocal(username, password);
            return PhoneApi.profile();
        }, (profile, error) -> {
            if (error == null) openRealtime();
            callback.accept(profile, error);
        });
    }

    // ---- realtime ----

    private static volatile java.util.List<PhoneModels.Contact> contacts = java.util.List.of();
    private static volatile java.util.function.Consumer<PhoneModels.Message> messageListener;
    private static volatile java.util.UUID activeConversation;
    // The id-keyed twin of activeConversation, for a group thread (which has
    // no peer UUID).
    private static volatile Long activeConversationId;
    private static final java.util.Map<java.util.UUID, String> knownNames = new java.util.concurrent.ConcurrentHashMap<>();

    /** Open the live channel: inbound messages notify and update an open thread. */
    public static void openRealtime() {
        // Already open (or reconnecting), e.g. opened by PhoneSocket.tick for a saved session.
        if (PhoneSocket.wantsOpen()) return;
        // Socket messages are handed to the client thread, so this handler runs alongside screen
        // code and listener calls.
        PhoneSocket.connect(message -> Minecraft.getInstance().execute(() -> {
            // Each volatile slot is read once, so the match and the listener dispatch below use
            // the same values.
            java.util.UUID active = activeConversation;
            Long activeId = activeConversationId;
            // A 1:1 message matches the open DM by sender UUID; a group message
            // matches the open group by its conversationId.
            boolean viewing = (active != null && active.equals(message.fromUuid()))
                    || (activeId != null && message.conversationId() != null
                            && activeId.equals(message.conversationId()));
            if (viewing) {
                // The open thread renders it, and it's marked read right away.
                java.util.function.Consumer<PhoneModels.Message> listener = messageListener;
                if (listener != null) listener.accept(message);
                // The server read marker is fire-and-forget; failures are dropped.
                run(() -> {
                    if (activeId != null && activeId.equals(message.conversationId())) PhoneApi.markConversationRead(activeId);
                    else PhoneApi.markRead(message.fromUuid());
                    return null;
                }, (ignored, error) -> {});
                return;
            }
            // A self-send looks like an inbound one — check the sender against
            // our own UUID, or every message you send buzzes you a notification.
            PhoneModels.Profile me = PhoneApi.profile();
            // This check comes after the viewing branch, so a self-send into the open thread still
            // reaches its listener.
            if (me != null && message.fromUuid().equals(me.uuid())) return;
            PhoneNotifications.onIncoming(message, nameFor(message.fromUuid()));
        }));
    }

    /** The conversation currently open on screen (null = every UUID toasts). */
    public static void setActiveConversation(java.util.UUID peer, java.util.function.Consumer<PhoneModels.Message> listener) {
        // This leaves activeConversationId as it is; only clearActiveConversation resets both
        // slots.
        activeConversation = peer;
        messageListener = listener;
    }

    /** Closing the thread clears the slot so NEW messages toast instead of
     *  landing in a listener nobody is watching. */
    public static void clearActiveConversation() {
        activeConversation = null;
        activeConversationId = null;
        messageListener = null;
    }

    private static String nameFor(java.util.UUID uuid) {
        String known = knownNames.get(uuid);
        if (known != null) return known;
        // knownNames is checked first, then the cached contact list by linear scan.
        for (PhoneModels.Contact c : contacts) if (c.uuid().equals(uuid)) return c.name();
        // Unknown sender: the toast says who generically, and the unread
        // total gets a refresh.
        refreshUnread((u, e) -> {});
        return "New message";
    }

    /** Fetches the unread summary and updates the notification total. */
    public static void refreshUnread(Callback<PhoneModels.Unread> callback) {
        run(PhoneApi::unread, (unread, error) -> {
            // The total changes only on success; the caller's callback fires either way.
            if (error == null) PhoneNotifications.setTotal(unread.total());
            callback.accept(unread, error);
        });
    }

    /** Opening a thread reads it: drop that sender's toasts and clear the server
     *  side too (fire-and-forget — the thread view itself doesn't wait on this). */
    public static void markRead(java.util.UUID peer) {
        // Local toasts are dropped at once, before the server confirms; a server failure is
        // ignored.
        PhoneNotifications.clearFor(peer);
        run(() -> {
            PhoneApi.markRead(peer);
            return null;
        }, (ignored, error) -> {});
    }

    /** Sign out: close the channel, drop the session, forget everything cached. */
    public static void signOut() {
        PhoneSocket.disconnect();
        PhoneApi.signOut();
        // Cached names and contacts are cleared so a later account never sees this one's names in
        // toasts.
        contacts = java.util.List.of();
        TierCache.reset();
        CosmeticCache.reset();
        cloud.pellavan.audio.RadioTuner.tuneOut();
        knownNames.clear();
    }

    // ---- contacts ----

    public static java.util.List<PhoneModels.Contact> cachedContacts() {
        return contacts;
    }

    public static void refreshContacts(Callback<java.util.List<PhoneModels.Contact>> callback) {
        run(PhoneApi::contacts, (list, error) -> {
            if (error == null) {
                // An immutable copy is published by replacing the reference, so a list returned
                // from cachedContacts is never changed underneath its holder.
                contacts = java.util.List.copyOf(list);
                java.util.Map<java.util.UUID, Integer> counts = new java.util.HashMap<>();
                for (PhoneModels.Contact c : list) {
                    knownNames.put(c.uuid(), c.name());
                    // The server's per-contact count is the badge source.
                    if (c.unread() > 0) counts.put(c.uuid(), c.unread());
                }
                // This replaces every badge with the server's counts, as a whole set.
                PhoneNotifications.setUnread(counts);
            }
            callback.accept(list, error);
        });
    }

    public static void addContact(String username, Callback<PhoneModels.Contact> callback) {
        run(() -> PhoneApi.addContact(username), (contact, error) -> {
            if (error == null) {
                java.util.List<PhoneModels.Contact> next = new java.util.ArrayList<>(contacts);
                // Any contact with the same UUID is removed first, so adding an existing contact
                // replaces it instead of duplicating it.
                next.removeIf(c -> c.uuid().equals(contact.uuid()));
                next.add(contact);
                // The list is kept sorted by name, ignoring case.
                next.sort((a, b) -> a.name().compareToIgnoreCase(b.name()));
                contacts = java.util.List.copyOf(next);
            }
            callback.accept(contact, error);
        });
    }

    public static void thread(java.util.UUID other, Callback<java.util.List<PhoneModels.Message>> callback) {
        run(() -> PhoneApi.thread(other), callback);
    }

    public static void send(java.util.UUID to, String body, String photoId,
                            Callback<PhoneModels.Message> callback) {
        run(() -> PhoneApi.send(to, body, photoId), callback);
    }

    public static void uploadPhoto(byte[] png, String caption, boolean share, Callback<String> callback) {
        run(() -> PhoneApi.uploadPhoto(png, caption, share), callback);
    }

    // ---- social ----

    public static void feed(Long before, Callback<PhoneModels.Feed> callback) {
        run(() -> PhoneApi.feed(before), callback);
    }

    public static void deletePhoto(String photoId, Callback<Void> callback) {
        // Returning null fits a void call into Work, so the callback gets a null result on
        // success.
        run(() -> { PhoneApi.deletePhoto(photoId); return null; }, callback);
    }

    public static void deleteComment(String photoId, long commentId, Callback<Void> callback) {
        run(() -> { PhoneApi.deleteComment(photoId, commentId); return null; }, callback);
    }

    public static void renameGroup(long id, String name, Callback<Void> callback) {
        run(() -> { PhoneApi.renameGroup(id, name); return null; }, callback);
    }

    public static void removeGroupMember(long id, java.util.UUID member, Callback<Void> callback) {
        run(() -> { PhoneApi.removeGroupMember(id, member); return null; }, callback);
    }

    public static void conversations(Callback<java.util.List<PhoneModels.Conversation>> callback) {
        run(PhoneApi::conversations, callback);
    }

    public static void createGroup(String name, java.util.List<String> usernames,
                                   Callback<PhoneModels.Conversation> callback) {
        run(() -> PhoneApi.createGroup(name, usernames), callback);
    }

    public static void conversationMessages(long id, Callback<java.util.List<PhoneModels.Message>> callback) {
        run(() -> PhoneApi.conversationMessages(id), callback);
    }

    public static void sendToConversation(long id, String body, String photoId,
                                          Callback<PhoneModels.Message> callback) {
        run(() -> PhoneApi.sendToConversation(id, body, photoId), callback);
    }

    /** Marks a group conversation read (fire-and-forget, like {@link #markRead}). */
    public static void markConversationRead(long id) {
        run(() -> {
            PhoneApi.markConversationRead(id);
            return null;
        }, (ignored, error) -> {});
    }

    public static void addGroupMember(long id, String username, Callback<Void> callback) {
        run(() -> { PhoneApi.addGroupMember(id, username); return null; }, callback);
    }

    public static void leaveGroup(long id, Callback<Void> callback) {
        run(() -> { PhoneApi.leaveGroup(id); return null; }, callback);
    }

    /** The group conversation open on screen, with the listener for its new
     *  messages ({@link #setActiveConversation} covers 1:1 threads). */
    public static void setActiveConversationId(Long id, java.util.function.Consumer<PhoneModels.Message> listener) {
        // This shares messageListener with setActiveConversation, so whichever is set last owns
        // inbound messages. activeConversation is left as it is.
        activeConversationId = id;
        messageListener = listener;
    }

    public static void toggleLike(String photoId, Callback<Boolean> callback) {
        run(() -> PhoneApi.toggleLike(photoId), callback);
    }

    public static void comments(String photoId, Callback<java.util.List<PhoneModels.Comment>> callback) {
        run(() -> PhoneApi.comments(photoId), callback);
    }

    public static void addComment(String photoId, String body, Callback<PhoneModels.Comment> callback) {
        run(() -> PhoneApi.addComment(photoId, body), callback);
    }

    // ---- social finishing ----

    public static void myPhotos(Callback<PhoneModels.Feed> callback) {
        run(PhoneApi::myPhotos, callback);
    }

    public static void sharePhoto(String photoId, boolean isPublic, Callback<Boolean> callback) {
        run(() -> PhoneApi.sharePhoto(photoId, isPublic), callback);
    }

    public static void uploadClip(byte[] clip, String caption, boolean share, Callback<String> callback) {
        run(() -> PhoneApi.uploadClip(clip, caption, share), callback);
    }

    public static void storage(Callback<PhoneModels.Storage> callback) {
        run(PhoneApi::storage, callback);
    }

    public static void feed(Long before, boolean following, Callback<PhoneModels.Feed> callback) {
        run(() -> PhoneApi.feed(before, following), callback);
    }

    public static void profileOf(java.util.UUID uuid, Callback<PhoneModels.PlayerProfile> callback) {
        run(() -> PhoneApi.profileOf(uuid), callback);
    }

    public static void playerPosts(java.util.UUID uuid, Long before, Callback<PhoneModels.Feed> callback) {
        run(() -> PhoneApi.playerPosts(uuid, before), callback);
    }

    public static void follow(java.util.UUID uuid, Callback<Boolean> callback) {
        run(() -> PhoneApi.follow(uuid), callback);
    }

    public static void unfollow(java.util.UUID uuid, Callback<Boolean> callback) {
        run(() -> PhoneApi.unfollow(uuid), callback);
    }

    public static void searchPlayers(String query, Callback<java.util.List<PhoneModels.Contact>> callback) {
        run(() -> PhoneApi.searchPlayers(query), callback);
    }

    public static void editCaption(String photoId, String caption, Callback<String> callback) {
        run(() -> PhoneApi.editCaption(photoId, caption), callback);
    }

    // ---- games ----

    public static void matches(Callback<java.util.List<PhoneModels.Match>> callback) {
        run(PhoneApi::matches, callback);
    }

    public static void startMatch(java.util.UUID opponent, Callback<PhoneModels.Match> callback) {
        run(() -> PhoneApi.startMatch(opponent), callback);
    }

    public static void match(long id, Callback<PhoneModels.Match> callback) {
        run(() -> PhoneApi.match(id), callback);
    }

    public static void move(long id, int column, Callback<PhoneModels.Match> callback) {
        run(() -> PhoneApi.move(id, column), callback);
    }

    public static void resign(long id, Callback<PhoneModels.Match> callback) {
        run(() -> PhoneApi.resign(id), callback);
    }

    // ---- arcade ----

    public static void submitScore(String game, int score, Callback<Integer> callback) {
        run(() -> PhoneApi.submitScore(game, score), callback);
    }

    public static void leaderboard(String game, Callback<PhoneModels.Leaderboard> callback) {
        run(() -> PhoneApi.leaderboard(game), callback);
    }

    // ---- notifications ----

    public static void notifications(Callback<PhoneModels.Notifications> callback) {
        run(PhoneApi::notifications, callback);
    }

    public static void markNotificationsRead(Callback<Void> callback) {
        run(() -> { PhoneApi.markNotificationsRead(); return null; }, callback);
    }

    // ---- block / report ----

    public static void block(java.util.UUID uuid, Callback<Void> callback) {
        run(() -> { PhoneApi.block(uuid); return null; }, callback);
    }

    public static void unblock(java.util.UUID uuid, Callback<Void> callback) {
        run(() -> { PhoneApi.unblock(uuid); return null; }, callback);
    }

    public static void report(String photoId, java.util.UUID playerUuid, String reason,
                              Callback<Void> callback) {
        run(() -> { PhoneApi.report(photoId, playerUuid, reason); return null; }, callback);
    }

    /** Friendlier text for an error thrown off {@link #run} — a {@link PhoneApi.ApiException}
     *  already carries the server's message. */
    public static String describe(Throwable error) {
        if (error instanceof PhoneApi.ApiException api) return api.getMessage();
        // Only errors that are not ApiException get logged. A message-less error, such as a bare
        // NullPointerException, falls back to toString.
        PellaVan.LOGGER.warn("PellaVan request failed", error);
        return error.getMessage() == null ? error.toString() : error.getMessage();
    }

    private PhoneClient() {}
}
