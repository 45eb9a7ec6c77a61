package cloud.pellavan.client;

/**
 * The gentle sway of the object in your hand.
 *
 * Nothing here is random. It is several unequal sinusoids added together, so
 * the motion is slow and a little irregular. Two independent curves drive yaw
 * and pitch, and {@link #easeIn} rolls you into the pose instead of snapping.
 */
public final class HandheldShake {

    /** Maximum swing. */
    private static final float AMPLITUDE = 0.35f;

    /** Side to side. */
    public static float yaw(double seconds) {
        // The weights add up to 1.0, so the wave stays within -1 to 1 and yaw within ±0.35.
        double wave = 0.60 * Math.sin(seconds * 1.3)
                + 0.30 * Math.sin(seconds * 2.7 + 1.1)
                + 0.10 * Math.sin(seconds * 5.3 + 2.2);
        return AMPLITUDE * (float) wave;
    }

    /** Up and down, at a different rate and phase than yaw. */
    public static float pitch(double seconds) {
        // These weights also add up to 1.0, so pitch shares yaw's ±0.35 bound.
        double wave = 0.55 * Math.sin(seconds * 1.1 + 0.7)
                + 0.32 * Math.sin(seconds * 2.3 + 2.9)
                + 0.13 * Math.sin(seconds * 4.7 + 0.4);
        return AMPLITUDE * (float) wave;
    }

    /**
     * Ramps from 0 to 1 over the first 0.75 seconds, so the sway eases in
     * rather than starting at full strength.
     */
    public static float easeIn(double secondsSinceStart) {
        if (secondsSinceStart <= 0.0) {
            return 0f;
        }
        double ramp = 0.75;
        // Linear. For example, 0.3 seconds in gives 0.4, and anything from 0.75 seconds on gives
        // 1.
        return (float) Math.min(1.0, secondsSinceStart / ramp);
    }

    private HandheldShake() {
    }
}
