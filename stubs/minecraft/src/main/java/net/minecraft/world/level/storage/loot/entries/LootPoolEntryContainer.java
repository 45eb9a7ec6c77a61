// Stand-in for Minecraft's LootPoolEntryContainer: one weighted entry of a pool.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public abstract class LootPoolEntryContainer {
    protected final int weight;

    protected LootPoolEntryContainer(int weight) { this.weight = weight; }

    public int getWeight() { return weight; }

    public abstract void createItemStack(Consumer<ItemStack> output, LootContext context);
}
