/*
 * Tests the two ways the phone opens while signed out: the open key, read on the next tick, and
 * using an iron ingot named "PellaVan" while aiming at air. Both end on the four signed-out home
 * buttons. The per-test cleanup empties the main hand so the named ingot does not carry into
 * another test.
 */
package cloud.pellavan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import cloud.pellavan.client.PhoneKeys;
import cloud.pellavan.client.PhoneScreen;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class PhoneOpensTest {
    private static final List<String> SIGNED_OUT = List.of("Sign in with Minecraft", "Use a phone account", "Map", "Lookup");

    @BeforeAll
    static void load() { Host.load(); }

    @AfterEach
    void close() {
        Host.client().setScreen(null);
        Host.client().player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
    }

    @Test
    void theOpenKeyShowsTheSignedOutHomeScreen() {
        // The key only counts if it is held through a tick, so it is set down, ticked once, then
        // released.
        PhoneKeys.OPEN.setDown(true);
        Host.tick(1);
        PhoneKeys.OPEN.setDown(false);
        assertInstanceOf(PhoneScreen.class, Phone.screen());
        assertEquals(SIGNED_OUT, Phone.labels());
    }

    @Test
    void usingTheNamedIronIngotAtAirOpensThePhoneButNotAtABlock() {
        Minecraft mc = Host.client();
        ItemStack phone = new ItemStack(Items.IRON_INGOT);
        phone.set(DataComponents.CUSTOM_NAME, Component.literal("PellaVan"));
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, phone);
        // An anonymous hit result that reports a block: using the named ingot here must leave no
        // screen open.
        mc.hitResult = new HitResult(Vec3.ZERO) { @Override public Type getType() { return Type.BLOCK; } };
        mc.clickUse();
        assertNull(mc.screen);
        // With the hit result cleared, the next use should open the phone on its signed-out home.
        mc.hitResult = null;
        mc.clickUse();
        assertEquals(SIGNED_OUT, Phone.labels());
    }
}
