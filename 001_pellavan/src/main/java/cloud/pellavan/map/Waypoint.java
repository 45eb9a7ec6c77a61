package cloud.pellavan.map;

/**
 * A named place on the map. {@code colour} is ARGB, the marker's fill.
 *
 * <p>Saved one per line as {@code x|y|z|dimension|colour|name}: the name is
 * last, so it may hold anything, {@code |} included. Sent in chat as the same
 * line behind {@link #SHARE_PREFIX}.
 */
public record Waypoint(String name, int x, int y, int z, String dimension, int colour) {

    /** The marker colours offered, ARGB. */
    public static final int[] PALETTE = {
            0xFFE05050, 0xFFE0A040, 0xFFE0E050, 0xFF60C060,
            0xFF50C0E0, 0xFF5070E0, 0xFFB060E0, 0xFFF0F0F0};

    /** A chat body starting with this carries a place. */
    private static final String SHARE_PREFIX = "pellavan:place|";

    public String encode() {
        return x + "|" + y + "|" + z + "|" + dimension + "|" + colour + "|" + name;
    }

    /** The waypoint on one saved line, or null when the line is not one. */
    public static Waypoint decode(String line) {
        String[] parts = line.split("\\|", 6);
        if (parts.length < 6) return null;
        try {
            return new Waypoint(parts[5], Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                    Integer.parseInt(parts[2]), parts[3], Integer.parseInt(parts[4]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The chat message body that shares this place. */
    public String encodeShare() {
        return SHARE_PREFIX + encode();
    }

    /** The place a chat body shares, or null for any other body (null included). */
    public static Waypoint decodeShare(String body) {
        return isShare(body) ? decode(body.substring(SHARE_PREFIX.length())) : null;
    }

    /** True for a share body, even one that no longer decodes. */
    public static boolean isShare(String body) {
        return body != null && body.startsWith(SHARE_PREFIX);
    }

    /** Horizontal distance in blocks to the given column. */
    public double distanceTo(int x, int z) {
        return Math.hypot(this.x - x, this.z - z);
    }
}
