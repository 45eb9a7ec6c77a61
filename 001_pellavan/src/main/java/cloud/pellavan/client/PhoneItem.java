package cloud.pellavan.client;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Client helpers for locating the phone item model.
 */
public final class PhoneItem {

    public static final String NAME = "PellaVan";

    /** Where the geometry model lives. */
    public static final ResourceLocation MODEL_PATH =
            ResourceLocation.fromNamespaceAndPath("pellavan", "item/pellavan");

    /** The id of the standalone-baked model. */
    public static final ModelResourceLocation MODEL_ID =
            new ModelResourceLocation(MODEL_PATH, "standalone");

    private PhoneItem() {}

    /** A regular iron ingot named exactly "PellaVan". */
    public static boolean isPhone(ItemStack stack) {
        // The phone is not an item of its own. Any plain iron ingot counts, by exact,
        // case-sensitive name.
        if (stack == null || stack.isEmpty() || !stack.is(Items.IRON_INGOT)) return false;
        Component name = stack.get(DataComponents.CUSTOM_NAME);
        // getString() flattens styling, so a coloured name with the same text still matches.
        return name != null && NAME.equals(name.getString());
    }

    /** Supplies the baked model for the held phone; set through {@link #setModelLookup}. */
    private static Supplier<BakedModel> lookup = () -> null;

    public static void setModelLookup(Supplier<BakedModel> supplier) {
        // null restores the empty supplier, so model() never has to null-check lookup.
        lookup = supplier == null ? () -> null : supplier;
    }

    /** The baked phone model, or {@code null} if it hasn't been baked (or we're off-client). */
    public static BakedModel model() {
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc.getModelManager() == null) return null; // very early / headless
            BakedModel model = lookup.get();
            // Treat the "missing" model as not-ready.
            return (model == null || model == mc.getModelManager().getMissingModel()) ? null : model;
        } catch (Exception e) {
            return null; // any client/init failure: no model
        }
    }
}
