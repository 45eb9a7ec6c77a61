/*
 * Creates one block item for each of the four position blocks and registers it under the same path
 * as its block. Each item is an anonymous BlockItem whose tooltip adds a grey description line,
 * then a "Required" or "Optional" line in the item's own colour. Creation happens inside the
 * item-registry callback because it reads the ModBlocks fields, which are only set once block
 * registration has run.
 */
package com.bralerex.battlepositions.registry;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModItems {

    /**
     * Null until the item-registry callback runs; the creative tab reads them lazily for that
     * reason.
     */
    public static Item TRAINER_POKEMON_POSITION;
    public static Item PLAYER_POKEMON_POSITION;
    public static Item TRAINER_STAND_POSITION;
    public static Item PLAYER_STAND_POSITION;

    /**
     * The anonymous subclass captures the description, colour and flag, so every stack of the item
     * shows the same two tooltip lines.
     */
    private static Item createBlockItem(Block block, String description, ChatFormatting color, boolean required) {
        return new BlockItem(block, new Item.Properties()) {
            @Override
            public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag type) {
                // The description is always grey; only the second line takes the passed colour.
                tooltip.add(Component.literal(description).withStyle(ChatFormatting.GRAY));
                // For example, the trainer stand item passes false and GOLD, so it shows
                // "Optional" in gold.
                tooltip.add(Component.literal(required ? "Required" : "Optional").withStyle(color));
            }
        };
    }

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener((RegisterEvent event) -> {
            event.register(Registries.ITEM, helper -> {
                // Both Pokemon positions are marked required (red and blue), and both stand
                // positions are marked optional (gold and aqua).
                TRAINER_POKEMON_POSITION = createBlockItem(
                    ModBlocks.TRAINER_POKEMON_POSITION,
                    "Where opponent's Pokemon spawns",
                    ChatFormatting.RED,
                    true
                );
                PLAYER_POKEMON_POSITION = createBlockItem(
                    ModBlocks.PLAYER_POKEMON_POSITION,
                    "Where your Pokemon spawns",
                    ChatFormatting.BLUE,
                    true
                );
                TRAINER_STAND_POSITION = createBlockItem(
                    ModBlocks.TRAINER_STAND_POSITION,
                    "Where trainer teleports (optional)",
                    ChatFormatting.GOLD,
                    false
                );
                PLAYER_STAND_POSITION = createBlockItem(
                    ModBlocks.PLAYER_STAND_POSITION,
                    "Where you teleport (optional)",
                    ChatFormatting.AQUA,
                    false
                );

                // Paths match those used for the blocks in ModBlocks, so each block and its item
                // share one ID.
                helper.register(ResourceLocation.fromNamespaceAndPath("cobblemonbattlepositions",
                    "trainer_pokemon_position"), TRAINER_POKEMON_POSITION);
                helper.register(ResourceLocation.fromNamespaceAndPath("cobblemonbattlepositions",
                    "player_pokemon_position"), PLAYER_POKEMON_POSITION);
                helper.register(ResourceLocation.fromNamespaceAndPath("cobblemonbattlepositions",
                    "trainer_stand_position"), TRAINER_STAND_POSITION);
                helper.register(ResourceLocation.fromNamespaceAndPath("cobblemonbattlepositions",
                    "player_stand_position"), PLAYER_STAND_POSITION);
            });
        });
    }
}
