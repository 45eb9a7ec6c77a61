package cloud.pellavan.net;

import java.util.List;
import java.util.UUID;

/** Wire DTOs for the phone API. */
public final class PhoneModels {
    private PhoneModels() {}

    public record Profile(UUID uuid, String name) {}

    public record Contact(UUID uuid, String name, boolean online, int unread) {}

    /** A conversation that currently has unread messages. */
    public record UnreadConversation(long id, String kind, String name, int unread) {}

    /** A conversation member and whether they are online. */
    public record Member(UUID uuid, String name, boolean online) {}

    /** A live call: who's in it and each participant's state. */
    public record CallParticipant(UUID uuid, String state) {}
    public record Call(String id, long conversationId, UUID startedBy, List<CallParticipant> participants) {}

    /** A direct or group conversation with its latest message summary and owner. */
    public record Conversation(long id, String kind, String name, List<Member> members, int unread,
                               String lastBody, String lastPhotoId, long lastAt, UUID ownerUuid) {
        public boolean isGroup() { return "group".equals(kind); }
        /** The other member of a 1:1 — null for groups; the first member when no one else is listed. */
        public Member other(UUID me) {
            // Groups have no single counterpart, so callers must handle null here.
            if (isGroup()) return null;
            // Returns the first member whose uuid differs from me. Members need a non-null uuid; a
            // null me matches nobody, so the first member is returned.
            for (Member m : members) if (!m.uuid().equals(me)) return m;
            // When every listed member is me, fall back to the first member; an empty list gives
            // null.
            return members.isEmpty() ? null : members.get(0);
        }
    }

    /** Total unread count plus the conversations that have unread messages. */
    public record Unread(int total, List<UnreadConversation> conversations) {}

    /**
     * A single message. {@code photoKind} tells a clip attachment ("clip") from a photo.
     */
    public record Message(long id, Long conversationId, UUID fromUuid, UUID toUuid,
                          String body, String photoId, String photoUrl, String photoKind, long createdAt) {
        /**
         * fromUuid must be non-null or this throws; a null me just yields false.
         */
        public boolean sentBy(UUID me) { return fromUuid.equals(me); }
        public boolean isClip() { return "clip".equals(photoKind); }
        /**
         * Keys off photoUrl, not photoId: a message with an id but an empty or null URL has no
         * photo to show.
         */
        public boolean hasPhoto() { return photoUrl != null && !photoUrl.isEmpty(); }
    }

    /** One post (photo or clip) in the feed. */
    public record FeedPost(String id, String url, UUID ownerUuid, String ownerName, String caption,
                           long createdAt, int likes, boolean likedByMe, int comments, boolean isPublic,
                           String kind, int durationMs) {
        /** Without social fields: no likes or comments, not public, a photo. */
        public FeedPost(String id, String url, UUID ownerUuid, String ownerName, String caption, long createdAt) {
            // Defaults for posts without social data: zero likes and comments, not liked, private,
            // photo, duration 0.
            this(id, url, ownerUuid, ownerName, caption, createdAt, 0, false, 0, false, "photo", 0);
        }
        /** Without social fields; a null kind means photo. */
        public FeedPost(String id, String url, UUID ownerUuid, String ownerName, String caption,
                        long createdAt, String kind) {
            this(id, url, ownerUuid, ownerName, caption, createdAt, 0, false, 0, false,
                 kind == null ? "photo" : kind, 0);
        }
        /** Copy with the like state replaced (like count clamped at 0). */
        public FeedPost withLike(boolean liked, int likes) {
            // A negative count is clamped to 0, e.g. withLike(false, -1) gives likes 0.
            return new FeedPost(id, url, ownerUuid, ownerName, caption, createdAt, Math.max(0, likes),
                    liked, comments, isPublic, kind, durationMs);
        }
        /** True when this item is a video clip. */
        public boolean isClip() { return "clip".equals(kind); }
        /** Copy with the public flag replaced. */
        public FeedPost withPublic(boolean nowPublic) {
            return new FeedPost(id, url, ownerUuid, ownerName, caption, createdAt, likes, likedByMe,
                    comments, nowPublic, kind, durationMs);
        }
    }

    /** A player's public profile. */
    public record PlayerProfile(UUID uuid, String name, boolean online, int posts, int followers,
                                int following, boolean isFollowing, boolean isBlocked, boolean isSelf) {}

    /** One notification — a like/comment/follow about you or your post. */
    public record Notification(long id, String kind, UUID actorUuid, String actorName,
                               String photoId, String photoUrl, long createdAt, boolean read) {
        /** Human line for the kind. */
        public String text() {
            // kind must be non-null: a switch on a null String throws NullPointerException.
            // Unknown kinds still get a line.
            return switch (kind) {
                case "like" -> actorName + " liked your post";
                case "comment" -> actorName + " commented on your post";
                case "follow" -> actorName + " followed you";
                default -> actorName + " did something";
            };
        }
    }

    /** Unread count plus the notification items. */
    public record Notifications(int unread, List<Notification> items) {}

    /** A friend, with the time the friendship started. */
    public record Friend(UUID uuid, String name, long since) {}

    /**
     * Friends plus incoming and outgoing friend requests.
     */
    public record Friends(List<Friend> friends, List<Friend> incoming, List<Friend> outgoing) {
        public static Friends empty() {
            return new Friends(List.of(), List.of(), List.of());
        }
        /** True when there is nothing to show in any of the three sections. */
        public boolean isEmpty() {
            return friends.isEmpty() && incoming.isEmpty() && outgoing.isEmpty();
        }
    }

    /**
     * A turn-based match. {@code yourToken} says which board value is yours; {@code youWon}
     * is null when the result has no winner for you to report.
     */
    public record Match(long id, String game, String board, String yourToken,
                        UUID opponentUuid, String opponentName, boolean yourTurn,
                        String state, Boolean youWon, List<Integer> winCells, long updatedAt) {
        /**
         * Only the exact state "active" counts; any other value, including null, is treated as
         * over.
         */
        public boolean isActive() { return "active".equals(state); }
        public boolean isOver() { return !isActive(); }
        /** A short status line for the history list ("Your turn" / "They resigned" / …). */
        public String summary() {
            // Order matters: draw is checked before youWon, so a draw reads "Draw" whatever youWon
            // holds.
            if (isActive()) return yourTurn ? "Your turn" : "Their turn";
            if ("draw".equals(state)) return "Draw";
            if (youWon == null) return "Finished";
            // A win in state "resigned" means the opponent resigned; the loss branch below mirrors
            // this.
            if (youWon) return "resigned".equals(state) ? "They resigned" : "You won";
            return "resigned".equals(state) ? "You resigned" : "You lost";
        }
    }

    /** One ranked row on the leaderboard. */
    public record ScoreEntry(int position, UUID uuid, String name, int score, boolean isYou) {}

    /**
     * The top entries plus the signed-in player's best score and rank.
     */
    public record Leaderboard(List<ScoreEntry> entries, int yourBest, int yourRank) {}

    /** Account storage usage in bytes, plus the tier. */
    public record Storage(long usedBytes, long quotaBytes, int items, String tier, String tierLabel) {
        /** Whole-number percent of quota used; 0 when there is no quota. */
        public int percentUsed() {
            // Multiply before dividing in long arithmetic to keep the percent whole without
            // overflowing int. Example: 512 of 2048 bytes gives 25. Over quota gives more than
            // 100.
            return quotaBytes <= 0 ? 0 : (int) (usedBytes * 100 / quotaBytes);
        }
        /**
         * A missing or blank tier counts as free.
         */
        public boolean isFree() { return tier == null || tier.isBlank() || "free".equals(tier); }
    }

    /** One player near you. */
    public record NearbyPlayer(UUID uuid, String name, int x, int y, int z, long updatedAt,
                               boolean friend) {}

    /** A comment on a feed post. */
    public record Comment(long id, UUID uuid, String name, String body, long createdAt) {}

    /**
     * One catalog item. {@code item} is the backing item for a held cosmetic; a
     * {@code kind="model"} cosmetic uses {@code model} instead.
     */
    public record Cosmetic(String id, String name, String item, String tier, String kind, String model) {
        /**
         * kind="model" with a blank model is not a model, so it falls back to the item check and
         * is none when item is null.
         */
        public boolean isNone() { return "none".equals(id) || (!isModel() && item == null); }
        /** True when this cosmetic is a held-model override. */
        public boolean isModel() { return "model".equals(kind) && model != null && !model.isBlank(); }
    }

    /**
     * A radio track.
     */
    public record RadioTrack(String id, String title, String artist, String url, long durationMs) {}

    /**
     * What the radio is playing now. {@code playing} is null when nothing is playing;
     * {@code inGap} plus the next track's title/artist describe what comes up next.
     */
    public record RadioNow(RadioTrack playing, long positionMs, boolean inGap,
                           String nextTitle, String nextArtist, long serverTime,
                           String stationId, String stationName) {
        public boolean isPlaying() { return playing != null; }
    }

    /**
     * A radio station in the selector. {@code now*} may be null.
     */
    public record Station(String id, String name, int tracks, String nowTitle, String nowArtist) {
        /** The picker's one-line subtitle: "now playing" when known, else the station's state. */
        public String subtitle() {
            if (nowTitle != null && !nowTitle.isBlank()) {
                // Example: title "Song", artist "Band" gives "Song - Band"; a blank artist gives
                // "Song".
                return (nowArtist != null && !nowArtist.isBlank()) ? nowTitle + " - " + nowArtist : nowTitle;
            }
            // With no known now-playing, an empty station reads "no tracks yet" and any other
            // reads "off air".
            return tracks == 0 ? "no tracks yet" : "off air";
        }
    }

    /** The cosmetic catalog plus which one is equipped. */
    public record CosmeticCatalog(List<Cosmetic> cosmetics, String equipped) {}

    /** One page of posts plus a "before" cursor for the next page. */
    public record Feed(List<FeedPost> posts, Long nextBefore) {}
}
