/*
 * Builds one creative tab holding the BUNDLE_MEW151 block, the SEALED_MEW151 item and the coin,
 * and passes it to ModRegistry.queueTab as the class initializes. The icon and contents are
 * lambdas, so the block and item fields are read only when the tab is drawn or filled.
 */
package valnelin.item;

import valnelin.ValneLin;
import valnelin.ModRegistry;
import valnelin.blocks.ModBlocks;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class ModItemGroups {

    public static final CreativeModeTab COBLE_TCG_GROUP = ModRegistry.queueTab(
            ResourceLocation.fromNamespaceAndPath("valnelin", "cobble_tcg_group"),
            CreativeModeTab.builder()
                    .icon(() -> new ItemStack(ModBlocks.BUNDLE_MEW151))
                    .title(Component.translatable("itemgroup.cobbledtcg.cobble_tcg"))
                    .displayItems((displayContext, entries) -> {
                        entries.accept(new ItemStack(ModBlocks.BUNDLE_MEW151));
                        entries.accept(new ItemStack(ModItems.SEALED_MEW151));
                        entries.accept(new ItemStack(ModItems.COINTCG));
                    })
                    .build()
    );

    /**
     * Calling this static method loads the class, which runs the COBLE_TCG_GROUP initializer
     * first; the log line is its only other effect.
     */
    public static void registerItemGroups() {
        ValneLin.LOGGER.info("Registering ItemGroups for ValneLin valnelin");
    }
}
