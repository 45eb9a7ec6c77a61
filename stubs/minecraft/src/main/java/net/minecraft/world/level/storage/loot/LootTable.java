// Stand-in for Minecraft's LootTable: pools rolled for real (see LootPool); tables come from
// data/<namespace>/loot_table/<path>.json (standin.DataPacks reads them).
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    public static final LootTable EMPTY = new LootTable(List.of());
    private final List<LootPool> pools;

    public LootTable(List<LootPool> pools) { this.pools = new ArrayList<>(pools); }

    public void getRandomItems(LootParams params, Consumer<ItemStack> output) {
        LootContext context = new LootContext(params);
        for (LootPool pool : pools) pool.addRandomItems(output, context);
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        getRandomItems(params, out::add);
        return out;
    }
}
