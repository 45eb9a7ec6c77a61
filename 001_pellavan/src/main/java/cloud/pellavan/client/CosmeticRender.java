package cloud.pellavan.client;

/**
 * The shared motion of an equipped phone cosmetic: a vertical bob and a
 * steady spin, both driven by a tick count.
 */
public final class CosmeticRender {

    /** The bob's centreline, in blocks above the entity's feet. */
    public static final float HEIGHT = 0.85f;

    /** How far the bob moves each way of the centreline, in blocks. */
    public static final float BOB_AMPLITUDE = 0.06f;

    /**
     * Radians per tick, so one full bob takes about 2π / 0.10 ≈ 63 ticks.
     */
    private static final float BOB_SPEED = 0.10f;

    /** Turn rate in degrees per tick. */
    private static final float SPIN_SPEED = 3f;

    /** Render scale of the cosmetic. */
    public static final float SCALE = 0.4f;

    private CosmeticRender() {}

    /** The bob, as a height above the entity's feet. */
    public static float bob(float tickCount) {
        return HEIGHT + (float) Math.sin(tickCount * BOB_SPEED) * BOB_AMPLITUDE;
    }

    /** The phone's turn about its own vertical axis, in degrees. */
    public static float spin(float tickCount) {
        float degrees = tickCount * SPIN_SPEED % 360f;
        // Java's % keeps the dividend's sign, so a negative tick count gives a negative remainder.
        // Adding 360 keeps the result in [0, 360): for example, -10 ticks gives -30, then 330.
        return degrees < 0 ? degrees + 360f : degrees;
    }
}
