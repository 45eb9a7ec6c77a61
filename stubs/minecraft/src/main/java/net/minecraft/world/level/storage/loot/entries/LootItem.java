// Stand-in for Minecraft's LootItem: an entry giving a stack of one item (count from set_count, else 1).
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootItem extends LootPoolEntryContainer {
    private final Item item;
    private final NumberProvider count;

    public LootItem(Item item, int weight, NumberProvider count) {
        super(weight);
        this.item = item;
        this.count = count;
    }

    public LootItem(Item item, int weight) { this(item, weight, ConstantValue.exactly(1)); }

    public Item getItem() { return item; }

    @Override public void createItemStack(Consumer<ItemStack> output, LootContext context) {
        int n = count.getInt(context);
        if (item != null && n > 0) output.accept(new ItemStack(item, n));
    }
}
