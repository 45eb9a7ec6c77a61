// Stand-in for Minecraft's ItemTags: the vanilla item tags the mods read.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.BedBlock;

public final class ItemTags {
    public static final TagKey<Item> BEDS = TagKey.withMembers(create("beds"), i -> i instanceof BlockItem b && b.getBlock() instanceof BedBlock);

    private ItemTags() {}

    private static TagKey<Item> create(String name) { return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name)); }
}
