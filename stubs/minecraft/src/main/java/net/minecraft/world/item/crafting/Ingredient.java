// Stand-in for Minecraft's Ingredient: the items that may fill one recipe slot.
package net.minecraft.world.item.crafting;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import java.util.Arrays;
import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(new ItemStack[0]);
    /** {"item": "ns:path"}; an unknown or missing item does not parse. */
    public static final Codec<Ingredient> CODEC_NONEMPTY = new Codec<>() {
        // Writes only the first item, unlike Minecraft, which writes an ingredient of several
        // items as a list.
        @Override public <T> DataResult<T> encode(Ingredient ingredient, DynamicOps<T> ops, T prefix) {
            if (ingredient.isEmpty()) return DataResult.error(() -> "Empty ingredient");
            Map<T, T> map = new LinkedHashMap<>();
            map.put(ops.createString("item"), ops.createString(BuiltInRegistries.ITEM.getKey(ingredient.items[0].getItem()).toString()));
            return DataResult.success(ops.createMap(map));
        }

        // Accepts only the "item" form, unlike Minecraft, which also reads "tag" entries and lists
        // of alternatives.
        @Override public <T> DataResult<Pair<Ingredient, T>> decode(DynamicOps<T> ops, T input) {
            return ops.get(input, "item").flatMap(ops::getStringValue).flatMap(id -> {
                ResourceLocation key = ResourceLocation.tryParse(id);
                Item item = key == null ? null : BuiltInRegistries.ITEM.getOptional(key).orElse(null);
                return item == null ? DataResult.error(() -> "Unknown item " + id) : DataResult.success(Pair.of(of(item), input));
            });
        }
    };
    /**
     * The same codec as CODEC_NONEMPTY here, unlike Minecraft, where CODEC also accepts an empty
     * ingredient.
     */
    public static final Codec<Ingredient> CODEC = CODEC_NONEMPTY;
    /** The items' ids. */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, ingredient) -> {
                buf.writeVarInt(ingredient.items.length);
                for (ItemStack s : ingredient.items) buf.writeUtf(BuiltInRegistries.ITEM.getKey(s.getItem()).toString());
            },
            buf -> of(java.util.stream.Stream.generate(() -> new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(buf.readUtf()))))
                    .limit(buf.readVarInt()).toArray(ItemStack[]::new)));
    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) { this.items = items; }

    public static Ingredient of(ItemLike... items) { return of(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new)); }

    public static Ingredient of(ItemStack... stacks) { return stacks.length == 0 ? EMPTY : new Ingredient(stacks); }

    public ItemStack[] getItems() { return items; }

    public boolean isEmpty() { return items.length == 0; }

    @Override public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (isEmpty()) return stack.isEmpty();
        for (ItemStack option : items) if (option.getItem() == stack.getItem()) return true;
        return false;
    }
}
