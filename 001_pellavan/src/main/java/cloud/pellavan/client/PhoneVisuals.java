package cloud.pellavan.client;

import cloud.pellavan.PellaVan;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.ResourceLocation;

/**
 * The phone's screen treatment - an optional, per-dimension post chain that
 * grades the world.
 *
 * <p>When the setting is off only the settings lookup runs. A preset that
 * fails to build or run is switched off for the session instead of erroring
 * every frame.
 */
public final class PhoneVisuals {

	private static PostChain chain;
	/** The preset {@link #chain} was built for; a setting change rebuilds it. */
	private static String builtPreset;
	private static int lastWidth;
	private static int lastHeight;
	/** A preset that failed to build or run - not retried until cleared. */
	private static String failedPreset;

	private PhoneVisuals() { }

	/** Grade the frame with the current dimension's preset. */
	public static void render(float partialTick) {
		Minecraft mc = Minecraft.getInstance();
		// The dimension id is passed as a string such as "minecraft:overworld", or null when there
		// is no level.
		String preset = PhoneSettings.visualsFor(mc.level == null
				? null : mc.level.dimension().location().toString());
		if ("off".equals(preset) || mc.level == null) return;
		// A preset that has failed is skipped every frame until clearFailure runs.
		if (preset.equals(failedPreset)) return;
		try {
			// Rebuilt after release or when the dimension's preset changes.
			if (chain == null || !preset.equals(builtPreset)) build(mc, preset);
			if (chain == null) return;

			RenderTarget main = mc.getMainRenderTarget();
			// build already records the size, so the first frame after a build doesn't resize
			// twice.
			if (main.width != lastWidth || main.height != lastHeight) {
				lastWidth = main.width;
				lastHeight = main.height;
				chain.resize(main.width, main.height);
			}

			// Fraction of the in-game day; only advances while the world ticks.
			chain.setUniform("GameTime", (mc.level.getGameTime() % 24000L) / 24000f);
			VisualsGrade grade = PhoneSettings.visualsGrade(preset);
			chain.setUniform("Exposure", grade.exposure());
			chain.setUniform("Contrast", grade.contrast());
			chain.setUniform("Saturation", grade.saturation());
			chain.setUniform("Temperature", grade.temperature());
			chain.setUniform("BloomAmount", grade.bloom());
			chain.setUniform("VignetteAmount", grade.vignette());
			chain.setUniform("GrainAmount", grade.grain());
			// Run the chain, then bind the main target for writing again.
			chain.process(partialTick);
			main.bindWrite(false);
		} catch (Exception e) {
			PellaVan.LOGGER.error("PellaVan: visuals preset '{}' failed; switching it off", preset, e);
			// Any exception, including a missing or bad json, marks the preset failed, and release
			// drops the half-used chain.
			failedPreset = preset;
			release();
		}
	}

	private static void build(Minecraft mc, String preset) throws Exception {
		// Releasing first means a constructor that throws leaves chain and builtPreset null, never
		// the old chain under the new name.
		release();
		RenderTarget main = mc.getMainRenderTarget();
		ResourceLocation id = ResourceLocation.fromNamespaceAndPath(
				"pellavan", "shaders/post/visuals_" + preset + ".json");
		chain = new PostChain(mc.getTextureManager(), mc.getResourceManager(), main, id);
		chain.resize(main.width, main.height);
		lastWidth = main.width;
		lastHeight = main.height;
		builtPreset = preset;
		PellaVan.LOGGER.info("PellaVan: visuals preset '{}' loaded", preset);
	}

	/** Close the chain and forget what it was built for. */
	public static void release() {
		if (chain != null) {
			try {
				chain.close();
			} catch (Exception e) {
				// Cleanup on teardown; nothing useful to do with a failure.
				PellaVan.LOGGER.debug("PellaVan: visuals cleanup failed ({})", e.toString());
			}
		}
		chain = null;
		builtPreset = null;
		lastWidth = 0;
		lastHeight = 0;
	}

	/** Let a failed preset be tried again. */
	public static void clearFailure() {
		failedPreset = null;
	}
}
