package cloud.pellavan.voice;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Latest known pose per talker, client side. A pose that stops arriving is
 * treated as stale and no longer returned.
 */
public final class FaceStates {

    /** Stop animating a head that has gone quiet for this long. */
    public static final long STALE_MS = 2500;

    /**
     * How recently we must have heard them talking to count them as talking,
     * so one late packet does not cut the state off mid-sentence.
     */
    public static final long TALK_HOLD_MS = 400;

    private static final class State {
        volatile FaceFrame frame = new FaceFrame(0, 0, 0);
        volatile long lastAt;
        volatile long lastTalkingAt;
    }

    private static final Map<UUID, State> states = new ConcurrentHashMap<>();

    public static void accept(UUID sender, FaceFrame frame, long now) {
        // There is one State per sender, reused for every later pose. Entries are removed only by
        // reset.
        State state = states.computeIfAbsent(sender, k -> new State());
        state.frame = frame;
        state.lastAt = now;
        if (frame.has(FaceFrame.FLAG_TALKING)) {
            // This moves only on talking frames, so isTalking stays true for TALK_HOLD_MS after
            // the last one.
            state.lastTalkingAt = now;
        }
    }

    /** Null once the pose is too old to draw from. */
    public static FaceFrame get(UUID sender, long now) {
        State state = states.get(sender);
        // A pose exactly STALE_MS old is still returned. anyActive uses the same boundary.
        if (state == null || now - state.lastAt > STALE_MS) {
            return null;
        }
        return state.frame;
    }

    public static boolean isTalking(UUID sender, long now) {
        State state = states.get(sender);
        return state != null && now - state.lastTalkingAt < TALK_HOLD_MS;
    }

    /** The sender with the most recent fresh pose, or null if none. */
    public static UUID anyActive(long now) {
        UUID best = null;
        // Starting at 0 means a lastAt of 0 or less never wins. On a tie, the first entry in the
        // map's unspecified iteration order wins.
        long newest = 0;
        for (Map.Entry<UUID, State> entry : states.entrySet()) {
            long at = entry.getValue().lastAt;
            if (now - at <= STALE_MS && at > newest) {
                newest = at;
                best = entry.getKey();
            }
        }
        return best;
    }

    public static void reset() {
        states.clear();
    }

    private FaceStates() {
    }
}
