/*
 * Exposes Screen's protected addRenderableWidget so mixins can register widgets on a screen that
 * already exists.
 */
package cloud.pellavan.mixin;

import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarratableEntry;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Screen.class)
public interface ContainerScreenAccessor {
	/**
	 * The bound requires one object that is a listener, renderable and narratable, as buttons and
	 * edit boxes are.
	 */
	@Invoker("addRenderableWidget")
	<T extends GuiEventListener & Renderable & NarratableEntry> T pellavan$add(T widget);
}
