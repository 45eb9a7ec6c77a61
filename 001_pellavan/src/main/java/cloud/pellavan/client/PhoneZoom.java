package cloud.pellavan.client;

/**
 * Phone zoom: a camera zoom factor while the zoom key is held, or an
 * external camera's own factor while one is set, eased between values.
 */
public final class PhoneZoom {

	/** The factor while the zoom key is held. */
	private static final float ZOOM_FACTOR = 4.0F;
	/** How long the ease between factors takes, in milliseconds. */
	private static final long EASE_MS = 150L;
	/** An external camera's zoom factor, 0 when there is none - see
	 * {@link #setCameraFactor}. */
	private static volatile float cameraFactor;
	/** The factor the current ease starts from. */
	private static volatile float from = 1f;
	/** The factor we are easing to. */
	private static volatile float to = 1f;
	private static volatile long easeStart;

	private PhoneZoom() { }

	/** Set an external camera's factor; values at or below 1 clear it. */
	public static void setCameraFactor(float factor) {
		// Example: 1.0 or 0.5 clears it, so 0 always means "no camera".
		cameraFactor = factor > 1f ? factor : 0f;
	}

	/** Forget the external camera's factor. */
	public static void clearCameraFactor() {
		cameraFactor = 0f;
	}

	/**
	 * Picks the wanted factor: an external camera's factor wins, otherwise
	 * the zoom key (when enabled) decides.
	 *
	 * <p>A change restarts the ease from wherever the factor currently stands,
	 * so reversing mid-way stays smooth instead of snapping.
	 */
	public static void tick() {
		float camera = cameraFactor;
		float wanted;
		if (camera > 1f) {
			wanted = camera;
		} else {
			boolean wantZoom = PhoneSettings.zoomEnabled() && PhoneKeys.ZOOM.isDown();
			wanted = wantZoom ? ZOOM_FACTOR : 1f;
		}
		// Comparing with the target keeps a held key from restarting the ease every tick.
		if (wanted == to) return;
		// Must be read before to and easeStart change, since factor() uses the old ease.
		from = factor();
		easeStart = System.currentTimeMillis();
		to = wanted;
	}

	/** The current zoom factor (1 = normal), eased over {@link #EASE_MS}. */
	public static float factor() {
		float target = to;
		float origin = from;
		if (origin == target) return target;
		long elapsed = System.currentTimeMillis() - easeStart;
		if (elapsed >= EASE_MS) return target;
		// Example: 75 ms in gives t 0.5, which smoothstep leaves at 0.5, so easing 1 to 4 stands
		// at 2.5.
		float t = (float) elapsed / EASE_MS;
		t = t * t * (3f - 2f * t); // smoothstep: gentle at both ends
		return origin + (target - origin) * t;
	}

	/** True while the factor being eased to is above normal. */
	public static boolean isZooming() {
		// This turns false as soon as easing out starts, while factor() is still above 1.
		return to > 1f;
	}

	public static void restore() {
		cameraFactor = 0f;
		to = 1f;
		from = 1f;
		// With from equal to to, factor() returns 1 at once.
		easeStart = 0L;
	}
}
