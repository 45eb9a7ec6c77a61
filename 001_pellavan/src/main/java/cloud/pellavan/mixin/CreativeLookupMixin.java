/*
 * Routes typed characters and key presses on the creative inventory to the item lookup before the
 * screen sees them. While the lookup is in typing mode, input it handles is consumed. Otherwise
 * the lookup key is tried against the hovered slot's item, and unhandled input falls through to
 * the creative screen.
 */
package cloud.pellavan.mixin;

import cloud.pellavan.client.InventoryLookup;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CreativeModeInventoryScreen.class)
public class CreativeLookupMixin {
	/**
	 * A character is consumed only when typing is on and handleChar accepts it; otherwise the
	 * creative screen handles it as usual.
	 */
	@Inject(method = "charTyped", at = @At("HEAD"), cancellable = true)
	private void pellavan$char(char codePoint, int modifiers, CallbackInfoReturnable<Boolean> cir) {
		if (InventoryLookup.typing() && InventoryLookup.handleChar(codePoint, modifiers)) {
			cir.setReturnValue(true);
		}
	}

	/**
	 * Same flow as the container key hook, but without the panel fit check, so it runs whatever
	 * the screen width or lookup setting.
	 */
	@Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
	private void pellavan$key(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
		if (InventoryLookup.typing()) {
			if (InventoryLookup.handleKey(keyCode, scanCode, modifiers)) {
				cir.setReturnValue(true);
			}
			return;
		}
		Slot slot = ((ContainerSlotAccessor) this).pellavan$hoveredSlot();
		if (InventoryLookup.handleLookupKey(Minecraft.getInstance(), keyCode, slot == null ? ItemStack.EMPTY : slot.getItem())) {
			cir.setReturnValue(true);
		}
	}
}
