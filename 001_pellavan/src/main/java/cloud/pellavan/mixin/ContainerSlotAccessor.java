/*
 * Gives read access to a container screen's hovered slot and image width; the key hooks cast the
 * screen to it to find the hovered item.
 */
package cloud.pellavan.mixin;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(AbstractContainerScreen.class)
public interface ContainerSlotAccessor {
	/**
	 * Null when the mouse is over no slot, which callers map to an empty stack.
	 */
	@Accessor("hoveredSlot")
	Slot pellavan$hoveredSlot();

	@Accessor("imageWidth")
	int pellavan$imageWidth();
}
