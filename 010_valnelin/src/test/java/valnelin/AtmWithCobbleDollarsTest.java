/*
 * Checks the ATM when CobbleDollars is loaded. A player holding one and a half times the
 * configured cost buys one coin and keeps half the cost. A second use is refused, with the
 * shortfall in the message, and leaves the coins and balance unchanged. Balances are set and read
 * through console commands.
 */
package valnelin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;
import valnelin.blocks.ModBlocks;
import valnelin.item.ModItems;

/** Runs in its own JVM with the CobbleDollars stand-in loaded (see the module's pom). */
class AtmWithCobbleDollarsTest {
    @BeforeAll static void load() { Host.load(); }

    @Test void atmTakesTheCostFromTheBalanceAndRefusesWhatIsMissing() {
        assertTrue(ModList.get().isLoaded("cobbledollars"));
        BlockPos atm = new BlockPos(0, 0, 3);
        Host.level().setBlock(atm, ModBlocks.ATM.defaultBlockState(), 3);
        ServerPlayer p = ValneLinJobsTest.player("Rich");
        int cost = ModConfig.cobbleDollarsCost;
        // Writing the balance as cost + cost / 2 keeps the later checks exact for odd costs. With
        // cost 5 the balance is 7, 2 remains after the purchase, and the refusal names a shortfall
        // of 3, which is cost - cost / 2.
        Host.console("cobbledollars add Rich " + (cost + cost / 2));

        ValneLinJobsTest.use(p, atm);
        assertEquals(1, p.getInventory().items.stream().filter(s -> s.is(ModItems.COINTCG)).mapToInt(ItemStack::getCount).sum());
        assertEquals(cost / 2, Host.console("cobbledollars query Rich"));
        assertEquals("message.valnelin.succesfullbuy", ((MutableComponent) p.receivedMessages().getLast()).getKey());

        ValneLinJobsTest.use(p, atm);
        MutableComponent refused = (MutableComponent) p.receivedMessages().getLast();
        assertEquals("message.valnelin.dineroinsuficiente", refused.getKey());
        assertArrayEquals(new Object[] {cost - cost / 2}, refused.getArgs());
        assertEquals(1, p.getInventory().items.stream().filter(s -> s.is(ModItems.COINTCG)).mapToInt(ItemStack::getCount).sum());
        assertEquals(cost / 2, Host.console("cobbledollars query Rich"));
    }
}
