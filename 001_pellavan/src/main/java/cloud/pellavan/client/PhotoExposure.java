package cloud.pellavan.client;

/**
 * Camera exposure - one lookup table per exposure step.
 *
 * <p>Each step is half a stop: a channel value is multiplied by
 * {@code pow(2, steps * 0.5)}, rounded and clipped at 255.
 */
public final class PhotoExposure {

	/** Steps either way of dead-on - two stops under to two over. */
	public static final int MAX_STEPS = 4;

	private static final int LEVELS = 256;

	private PhotoExposure() {}

	/** The 256-entry channel map for {@code steps} (-MAX..MAX). */
	public static int[] table(int steps) {
		int[] out = new int[LEVELS];
		// Example: steps 2 gives a gain of 2, so level 200 maps to 400, clipped to 255; steps -4
		// gives 0.25.
		double gain = Math.pow(2, steps * 0.5);
		for (int i = 0; i < LEVELS; i++) {
			out[i] = (int) Math.min(255, Math.round(i * gain));
		}
		return out;
	}

	/** "0 EV", "+0.5 EV", "-1 EV" - the stepper's readout. */
	public static String label(int steps) {
		if (steps == 0) return "0 EV";
		double ev = steps * 0.5;
		// Whole values print without ".0", e.g. steps 3 gives "+1.5 EV" and steps -2 gives "-1
		// EV".
		String text = ev == Math.floor(ev) ? String.valueOf((int) ev) : String.valueOf(ev);
		return (steps > 0 ? "+" : "") + text + " EV";
	}

	public static int clampSteps(int steps) {
		// table() doesn't clamp, so callers pass steps through here first.
		return Math.max(-MAX_STEPS, Math.min(MAX_STEPS, steps));
	}
}
