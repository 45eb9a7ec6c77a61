// Stand-in for Minecraft's MenuType: makes the client's menu of one kind when the server opens one
// (NeoForge's IMenuTypeExtension lets the factory read the extra data the server wrote).
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.npc.ClientSideMerchant;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> implements IMenuTypeExtension<T> {
    public static final MenuType<FurnaceMenu> FURNACE = new MenuType<>(FurnaceMenu::new, net.minecraft.world.flag.FeatureFlags.VANILLA_SET);
    public static final MenuType<CraftingMenu> CRAFTING = new MenuType<>(CraftingMenu::new, FeatureFlags.VANILLA_SET);
    public static final MenuType<MerchantMenu> MERCHANT = new MenuType<>((id, inv) -> new MerchantMenu(id, inv, new ClientSideMerchant(inv.player)), FeatureFlags.VANILLA_SET);
    private final MenuSupplier<T> constructor;

    /**
     * The feature flags are ignored in this stub, while Minecraft's MenuType keeps them as the
     * menu's required features.
     */
    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet requiredFeatures) { this.constructor = constructor; }

    public T create(int containerId, Inventory inventory) { return constructor.create(containerId, inventory); }

    @Override public T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf extraData) {
        return constructor instanceof IContainerFactory<T> factory ? factory.create(containerId, inventory, extraData) : create(containerId, inventory);
    }

    @FunctionalInterface
    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}
