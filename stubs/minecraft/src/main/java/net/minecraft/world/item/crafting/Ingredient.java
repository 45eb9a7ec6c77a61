// Stand-in for Minecraft's Ingredient: which items a recipe slot takes ({"item": id} or a list of those).
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());
    /** {"item": "ns:path"}; an unknown or missing item does not parse. */
    public static final Codec<Ingredient> CODEC_NONEMPTY = new Codec<>() {
        @Override public <T> DataResult<T> encode(Ingredient ingredient, DynamicOps<T> ops, T prefix) {
            if (ingredient.items.isEmpty()) return DataResult.error(() -> "Empty ingredient");
            Map<T, T> map = new LinkedHashMap<>();
            map.put(ops.createString("item"), ops.createString(BuiltInRegistries.ITEM.getKey(ingredient.items.getFirst()).toString()));
            return DataResult.success(ops.createMap(map));
        }

        @Override public <T> DataResult<Pair<Ingredient, T>> decode(DynamicOps<T> ops, T input) {
            return ops.get(input, "item").flatMap(ops::getStringValue).flatMap(id -> {
                ResourceLocation key = ResourceLocation.tryParse(id);
                Item item = key == null ? null : BuiltInRegistries.ITEM.getOptional(key).orElse(null);
                return item == null ? DataResult.error(() -> "Unknown item " + id) : DataResult.success(Pair.of(of(item), input));
            });
        }
    };
    public static final Codec<Ingredient> CODEC = CODEC_NONEMPTY;
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, ingredient) -> {
                buf.writeVarInt(ingredient.items.size());
                ingredient.items.forEach(i -> buf.writeUtf(BuiltInRegistries.ITEM.getKey(i).toString()));
            },
            buf -> {
                int n = buf.readVarInt();
                return new Ingredient(Stream.generate(() -> BuiltInRegistries.ITEM.get(ResourceLocation.parse(buf.readUtf()))).limit(n).toList());
            });
    private final List<Item> items;

    private Ingredient(List<Item> items) { this.items = items; }

    public static Ingredient of(ItemLike... items) { return new Ingredient(Stream.of(items).map(ItemLike::asItem).toList()); }

    public ItemStack[] getItems() { return items.stream().map(ItemStack::new).toArray(ItemStack[]::new); }

    public boolean isEmpty() { return items.isEmpty(); }

    @Override public boolean test(ItemStack stack) { return stack != null && !stack.isEmpty() && items.contains(stack.getItem()); }
}
