package io.mivotro.bca;

import io.mivotro.bca.net.packet.RaycastBlockC2SPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Registered only on the physical client and on the game bus, so none of these handlers exist on a
 * dedicated server.
 */
@EventBusSubscriber(modid = CobblemonAdditions.MOD_ID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
public class CobblemonAdditionsClient {
    public static final Logger LOGGER = LoggerFactory.getLogger(CobblemonAdditionsClient.class);

    // ─── Air miss ────────────────────────────────────────────────────────────

    /**
     * Fires when the client right-clicks while not targeting a block.
     * For named sticks the event is cancelled even on misses.
     */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // The server-side firing of this event is ignored, so cancellation happens only on the
        // client.
        if (!event.getLevel().isClientSide()) return;

        if (isNamedStick(event.getItemStack())) {
            LOGGER.debug("Raycast missed — no block targeted.");
            event.setCanceled(true);
            // Cancelling with SUCCESS stops the stick's normal use, and nothing is sent to the
            // server on a miss.
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    // ─── Block hit ───────────────────────────────────────────────────────────

    /**
     * Fires when the client right-clicks a block.
     * For named sticks: send the packet, cancel vanilla block interaction.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!event.getLevel().isClientSide()) return;

        ItemStack heldItem = event.getItemStack();
        // Read before the check. It is null for unnamed items but only used inside the branch,
        // where isNamedStick has already ensured it is set.
        String customName = getCustomName(heldItem);

        if (isNamedStick(heldItem)) {
            BlockPos blockPos = event.getHitVec().getBlockPos();
            LOGGER.debug("Sending raycast packet for block {} with loot table '{}'", blockPos, customName);

            // The plain text of the custom name is sent as the loot table id.
            PacketDistributor.sendToServer(
                    new RaycastBlockC2SPayload(blockPos, customName)
            );
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
        }
    }

    // ─── Helpers ─────────────────────────────────────────────────────────────

    private static boolean isNamedStick(ItemStack stack) {
        return stack.is(Items.STICK) && getCustomName(stack) != null;
    }

    /**
     * Reads the custom name from the stick as the loot table ID string.
     * Returns null if no custom name is set.
     */
    public static String getCustomName(ItemStack stack) {
        Component name = stack.get(DataComponents.CUSTOM_NAME);
        // getString drops styling, so only the plain text is returned.
        return name != null ? name.getString() : null;
    }
}
