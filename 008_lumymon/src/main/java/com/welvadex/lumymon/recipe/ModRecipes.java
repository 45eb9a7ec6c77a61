/*
 * Creates the stark forging recipe type and its serializer and hands both to ModRegistry for
 * registration under lumymon:stark_forging. The serializer pairs a map codec, which reads recipe
 * JSON, with a stream codec for sending recipes over the network. Both codecs build StarkForging
 * from the same five fields in the same order. The static fields stay null until registerRecipes
 * first runs.
 */
package com.welvadex.lumymon.recipe;

import com.welvadex.lumymon.LumyMon;
import com.welvadex.lumymon.ModRegistry;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

public class ModRecipes {
    /**
     * Holds the value returned by ModRegistry.queueRecipeType. A non-null value also marks that
     * registerRecipes has already run.
     */
    public static RecipeType<StarkForging> STARK_FORGING_TYPE;
    public static RecipeSerializer<StarkForging> STARK_FORGING_SERIALIZER;

    // Registration is only queued through ModRegistry here
    public static void registerRecipes() {
        // Also run for the serializer registry: create and queue only once.
        if (STARK_FORGING_TYPE != null) return;
        LumyMon.LOGGER.info("Registering Custom Recipes for lumymon");
        // toString gives the type a readable id, the same string as its registry name.
        STARK_FORGING_TYPE = ModRegistry.queueRecipeType(ResourceLocation.fromNamespaceAndPath("lumymon", "stark_forging"), new RecipeType<StarkForging>() {
            @Override
            public String toString() {
                return "lumymon:stark_forging";
            }

        });

        STARK_FORGING_SERIALIZER = ModRegistry.queueRecipeSerializer(ResourceLocation.fromNamespaceAndPath("lumymon", "stark_forging"), new RecipeSerializer<StarkForging>() {
            
            // Decodes recipe JSON. The group field is optional and defaults to an empty string,
            // the ingredient must not be empty, and the result uses the strict item stack codec.
            // Experience and cookingtime are required, and a missing one fails decoding. Example:
            // an object with ingredient, result, experience 0.5 and cookingtime 200 yields a
            // recipe whose group is "".
            private final MapCodec<StarkForging> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                        // "group" (falls back to an empty string if omitted)
                        Codec.STRING.optionalFieldOf("group", "").forGetter(StarkForging::getGroup),
                        // "ingredient": { ... }
                        Ingredient.CODEC_NONEMPTY
                                .fieldOf("ingredient")
                                .forGetter(StarkForging::getInput),
                        // "result": { ... }
                        ItemStack.STRICT_CODEC
                                .fieldOf("result")
                                .forGetter(StarkForging::getOutput),
                        // "experience": 0.0
                        Codec.FLOAT
                                .fieldOf("experience")
                                .forGetter(StarkForging::getExperience),
                        // "cookingtime": 100
                        Codec.INT
                                .fieldOf("cookingtime")
                                .forGetter(StarkForging::getCookTime)
                )
                .apply(instance, StarkForging::new));
            
            // This is the network form of the same fields. The group is always written, even when
            // empty, and the order must stay in step with the constructor arguments.
            private final StreamCodec<RegistryFriendlyByteBuf, StarkForging> PACKET_CODEC = StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, StarkForging::getGroup,
                    Ingredient.CONTENTS_STREAM_CODEC, StarkForging::getInput,
                    ItemStack.STREAM_CODEC, StarkForging::getOutput,
                    ByteBufCodecs.FLOAT, StarkForging::getExperience,
                    ByteBufCodecs.INT, StarkForging::getCookTime,
                    StarkForging::new);
            
            @Override
            public MapCodec<StarkForging> codec() {
                return CODEC;
            }

            @Override
            public StreamCodec<RegistryFriendlyByteBuf, StarkForging> streamCodec() {
                return PACKET_CODEC;
            }
         });
    }
}
