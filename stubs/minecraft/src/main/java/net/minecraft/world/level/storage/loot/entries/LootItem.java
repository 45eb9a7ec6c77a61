// Stand-in for Minecraft's LootItem: an entry giving one item.
package net.minecraft.world.level.storage.loot.entries;

import net.minecraft.core.Holder;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class LootItem extends LootPoolSingletonContainer {
    final Holder<Item> item;

    LootItem(Holder<Item> item, int weight, int quality) {
        super(weight, quality);
        this.item = item;
    }

    public static LootPoolSingletonContainer.Builder<?> lootTableItem(ItemLike item) {
        return new ItemBuilder(Holder.direct(item.asItem()));
    }

    private static final class ItemBuilder extends LootPoolSingletonContainer.Builder<ItemBuilder> {
        private final Holder<Item> item;

        ItemBuilder(Holder<Item> item) { this.item = item; }

        @Override public LootPoolEntryContainer build() { return new LootItem(item, weight, quality); }
    }
}
