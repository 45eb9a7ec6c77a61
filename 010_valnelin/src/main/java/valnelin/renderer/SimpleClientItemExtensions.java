/*
 * Gives NeoForge a fixed item renderer: getCustomRenderer returns the instance passed to the
 * constructor on every call, so one renderer serves every lookup for the item it is attached to.
 */
package valnelin.renderer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class SimpleClientItemExtensions implements IClientItemExtensions {
    private final BlockEntityWithoutLevelRenderer renderer;

    public SimpleClientItemExtensions(BlockEntityWithoutLevelRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return this.renderer;
    }
}
