/*
 * Registers the resin tree decorator type under the minecraft namespace when the registry event
 * fires, then runs the ore generation hook.
 */
package com.welvadex.lumymon.world.gen;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.treedecorators.TreeDecoratorType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModWorldGeneration {
    /**
     * Null until the registry event runs the supplier below; the decorator's type method returns
     * this field.
     */
    public static TreeDecoratorType<ResinTreeDecorator> RESIN_TREE_DECORATOR;

    public static void generateModWorldGen(IEventBus modEventBus) {
        modEventBus.addListener(
                (RegisterEvent event) -> event.register(Registries.TREE_DECORATOR_TYPE,
                        ResourceLocation.fromNamespaceAndPath("minecraft", "resin_clump"),
                        () -> {
                            RESIN_TREE_DECORATOR = new TreeDecoratorType<>(ResinTreeDecorator.CODEC);
                            return RESIN_TREE_DECORATOR;
                        }));
        // Called directly, not deferred to the registry event.
        ModOreGeneration.generateOres();
    }
}
