package cloud.pellavan.voice;

/**
 * The avatar's facing and state flags, packed into four bytes:
 * <ul>
 *   <li>0..1: yaw, big-endian, scaled by {@code YAW_SCALE}</li>
 *   <li>2: pitch, signed whole degrees</li>
 *   <li>3: flags ({@link #FLAG_TALKING} and the others)</li>
 * </ul>
 */
public record FaceFrame(float yaw, float pitch, int flags) {

    public static final int BYTES = 4;

    public static final int FLAG_TALKING = 1;
    public static final int FLAG_SNEAKING = 2;
    public static final int FLAG_SPRINTING = 4;
    public static final int FLAG_UNDERWATER = 8;
    public static final int FLAG_HURT = 16;

    /**
     * 180 degrees times this scale rounds to 32767, so the clamped yaw always fits a signed short.
     */
    private static final float YAW_SCALE = 182.0389f;

    public static byte[] encode(float yawDegrees, float pitchDegrees, int flags) {
        float yaw = wrapDegrees(yawDegrees);
        short scaled = (short) Math.round(clamp(yaw, -180f, 180f) * YAW_SCALE);
        // Pitch travels as whole degrees, and the clamp keeps it within a signed byte.
        byte pitch = (byte) Math.round(clamp(pitchDegrees, -90f, 90f));
        return new byte[]{
                (byte) (scaled >> 8),
                (byte) scaled,
                pitch,
                (byte) flags
        };
    }

    public static FaceFrame decode(byte[] pose) {
        if (pose == null || pose.length < BYTES) {
            // A missing or short pose decodes to a neutral frame rather than throwing.
            return new FaceFrame(0f, 0f, 0);
        }
        // The low byte is masked so its sign bit cannot spread, and the short cast restores the
        // yaw's sign. For example, 0x80 0x01 becomes -32767, about -180 degrees.
        short scaled = (short) ((pose[0] & 0xff) << 8 | (pose[1] & 0xff));
        return new FaceFrame(scaled / YAW_SCALE, pose[2], pose[3] & 0xff);
    }

    public boolean has(int flag) {
        return (flags & flag) != 0;
    }

    /**
     * Coarse facing as a quadrant index 0..3, in 90-degree sectors centred on
     * yaw 0, 90, 180 and -90.
     */
    public int headSide() {
        float yaw = wrapDegrees(yaw());
        if (yaw >= -45f && yaw < 45f) {
            return 0;
        }
        if (yaw >= 45f && yaw < 135f) {
            return 1;
        }
        if (yaw < -45f && yaw >= -135f) {
            return 3;
        }
        // Sector 2 covers both [135, 180) and [-180, -135).
        return 2;
    }

    /** Wraps any angle into the [-180, 180) range. */
    public static float wrapDegrees(float degrees) {
        // Java's % keeps the dividend's sign: 370 gives 10, 190 gives -170, and -190 gives -190
        // and then 170.
        float wrapped = degrees % 360f;
        if (wrapped >= 180f) {
            wrapped -= 360f;
        }
        if (wrapped < -180f) {
            wrapped += 360f;
        }
        return wrapped;
    }

    private static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }
}
