/*
 * Shows a restock countdown above merchant screens, but only for traders picked out when the
 * screen opens. The init hook sets a per-screen flag from the title or from the tags of the entity
 * being looked at. The render hook reads that flag after the vanilla drawing has finished, so the
 * text is painted on top.
 */
package valnelin.mixin.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MerchantScreen.class)
public abstract class TraderScreenTimerMixin extends AbstractContainerScreen<MerchantMenu> {

    /**
     * Starts false for each new screen and is only ever set to true by checkNpcOnOpen; drawTimer
     * reads it every frame.
     */
    @Unique
    private boolean isVendedorValido = false;

    public TraderScreenTimerMixin(MerchantMenu handler, Inventory inventory, Component title) {
        super(handler, inventory, title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void checkNpcOnOpen(CallbackInfo ci) {
        // --- MÉTODO HÍBRIDO ---

        // 1. Revisamos si el título contiene tus palabras clave
        String t = this.title.getString().toLowerCase();
        // A title match wins first and skips the entity lookup. Matching ignores case because the
        // title was lowercased.
        if (t.contains("vendedor") || t.contains("collector") || t.contains("pack")) {
            this.isVendedorValido = true;
            return;
        }

        // 2. Revisamos los tags de la entidad que se está mirando
        if (this.minecraft != null && this.minecraft.crosshairPickEntity != null) {
            // The entity under the crosshair when the screen opens is the one checked; with
            // nothing targeted, only the title test can enable the timer.
            Entity e = this.minecraft.crosshairPickEntity;

            // Solo vinculamos si tienen los tags (para no afectar aldeanos normales)
            if (e.getTags().contains("tcg_trader") || e.getTags().contains("tcg_collector")) {
                this.isVendedorValido = true;
            }
        }
    }

    @Inject(method = "render", at = @At("TAIL"))
    private void drawTimer(GuiGraphics context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (!this.isVendedorValido) return;

        long worldTime = this.minecraft.level.getGameTime();
        long ticksCiclo = 72000L;
        // Counts down to the next multiple of 72000 ticks of game time. At tick 100 this leaves
        // 71900 ticks, and at an exact multiple it gives the full 72000 rather than 0.
        long ticksRestantes = ticksCiclo - (worldTime % ticksCiclo);

        int totalSegundos = (int) (ticksRestantes / 20L);
        // At 20 ticks per second, 71900 ticks is 3595 s, shown as 00:59:55. Hours never exceed 1
        // because the cycle is 3600 s.
        int horas = totalSegundos / 3600;
        int minutos = (totalSegundos % 3600) / 60;
        int segundos = totalSegundos % 60;

        String texto = String.format("Restock en: %02d:%02d:%02d", horas, minutos, segundos);

        int x = (this.width - this.font.width(texto)) / 2;
        int y = this.topPos - 15;

        context.drawString(this.font, texto, x, y, 0xFFFF55, true);
    }
}
