// Stand-in for Minecraft's LootItem: an entry giving one item.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootContext;

public class LootItem extends LootPoolSingletonContainer {
    final Holder<Item> item;

    LootItem(Holder<Item> item, int weight, int quality) {
        super(weight, quality);
        this.item = item;
    }

    @Override public void createItemStack(Consumer<ItemStack> output, LootContext context) { output.accept(new ItemStack(item.value())); }

    /**
     * The item is held directly, not through its registry holder as the game does. The codec looks
     * its id up in the item registry when writing.
     */
    public static LootPoolSingletonContainer.Builder<?> lootTableItem(ItemLike item) {
        return new ItemBuilder(Holder.direct(item.asItem()));
    }

    private static final class ItemBuilder extends LootPoolSingletonContainer.Builder<ItemBuilder> {
        private final Holder<Item> item;

        ItemBuilder(Holder<Item> item) { this.item = item; }

        @Override public LootPoolEntryContainer build() { return new LootItem(item, weight, quality); }
    }
}
