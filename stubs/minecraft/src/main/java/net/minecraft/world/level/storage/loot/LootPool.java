// Stand-in for Minecraft's LootPool: entries drawn a number of times (rolls, bonus rolls); with its
// codec {"rolls":..., "bonus_rolls":... (left out at 0), "entries":[...]}. Its conditions and functions
// are held (as the game keeps them) but neither coded nor applied here.
package net.minecraft.world.level.storage.loot;

import com.google.common.collect.ImmutableList;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntries;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.NumberProviders;
import standin.JsonCodec;

public class LootPool {
    public static final Codec<LootPool> CODEC = new JsonCodec<>(LootPool::write, LootPool::read);
    private final List<LootPoolEntryContainer> entries;
    private final List<LootItemCondition> conditions;
    private final List<LootItemFunction> functions;
    private final NumberProvider rolls;
    private final NumberProvider bonusRolls;

    LootPool(List<LootPoolEntryContainer> entries, List<LootItemCondition> conditions, List<LootItemFunction> functions, NumberProvider rolls, NumberProvider bonusRolls) {
        this.entries = entries;
        this.conditions = conditions;
        this.functions = functions;
        this.rolls = rolls;
        this.bonusRolls = bonusRolls;
    }

    public static Builder lootPool() { return new Builder(); }

    /** Draws rolls times (bonus rolls count with luck, which is 0 here), one entry by weight each time. */
    public void addRandomItems(Consumer<ItemStack> output, LootContext context) {
        // Each weight is summed as given, so a negative weight lowers the total. The game instead
        // gives each entry its weight plus quality times luck, floored and kept at 0 or more.
        int total = entries.stream().mapToInt(LootPoolEntryContainer::getWeight).sum();
        if (total <= 0) return;
        for (int n = rolls.getInt(context); n > 0; n--) {
            int pick = context.getRandom().nextInt(total);
            for (LootPoolEntryContainer entry : entries) {
                pick -= entry.getWeight();
                if (pick < 0) {
                    entry.createItemStack(output, context);
                    break;
                }
            }
        }
    }

    private static JsonElement write(LootPool pool) {
        JsonObject json = new JsonObject();
        json.add("rolls", JsonCodec.write(NumberProviders.CODEC, pool.rolls));
        if (!(pool.bonusRolls instanceof ConstantValue c && c.value() == 0)) json.add("bonus_rolls", JsonCodec.write(NumberProviders.CODEC, pool.bonusRolls));
        JsonArray entries = new JsonArray();
        for (LootPoolEntryContainer e : pool.entries) entries.add(JsonCodec.write(LootPoolEntries.CODEC, e));
        json.add("entries", entries);
        return json;
    }

    private static LootPool read(JsonElement json) {
        JsonObject o = json.getAsJsonObject();
        Builder builder = lootPool().setRolls(JsonCodec.read(NumberProviders.CODEC, o.get("rolls")));
        if (o.has("bonus_rolls")) builder.setBonusRolls(JsonCodec.read(NumberProviders.CODEC, o.get("bonus_rolls")));
        for (JsonElement e : o.getAsJsonArray("entries")) builder.entries.add(JsonCodec.read(LootPoolEntries.CODEC, e));
        return builder.build();
    }

    public static class Builder {
        private final ImmutableList.Builder<LootPoolEntryContainer> entries = ImmutableList.builder();
        private final ImmutableList.Builder<LootItemCondition> conditions = ImmutableList.builder();
        private final ImmutableList.Builder<LootItemFunction> functions = ImmutableList.builder();
        private NumberProvider rolls = ConstantValue.exactly(1.0F);
        private NumberProvider bonusRolls = ConstantValue.exactly(0.0F);

        public Builder setRolls(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder setBonusRolls(NumberProvider bonusRolls) {
            this.bonusRolls = bonusRolls;
            return this;
        }

        public Builder add(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.build());
            return this;
        }

        public Builder when(LootItemCondition.Builder condition) {
            conditions.add(condition.build());
            return this;
        }

        public Builder apply(LootItemFunction.Builder function) {
            functions.add(function.build());
            return this;
        }

        public LootPool build() { return new LootPool(entries.build(), conditions.build(), functions.build(), rolls, bonusRolls); }
    }
}
