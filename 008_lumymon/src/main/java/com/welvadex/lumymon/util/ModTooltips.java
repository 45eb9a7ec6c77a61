/*
 * Adds extra tooltip lines, on the client, to items that carry this mod's structure-map or locator
 * data components. registerTooltips hooks a listener on the NeoForge event bus that passes each
 * tooltip event's stack, context, flags and mutable line list to onItemTooltip, which appends to
 * that list in place. Details appear only while the sneak key is physically held; otherwise one
 * hint line names the key that expands them. Stacks with a structure name get a map layout
 * (header, structure, region, range, duplicate mode); other tagged stacks show only range and
 * duplicate mode.
 */
package com.welvadex.lumymon.util;

import com.welvadex.lumymon.component.ModComponents;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public class ModTooltips {
    /**
     * Dimension value meaning a map is not tied to one dimension; it is compared
     * case-insensitively, so "ANY" matches as well.
     */
    private static final String ANY_DIMENSION_KEY = "any";

    public static void registerTooltips() {
        // The lambda's parameter type tells the bus which event to deliver; each call adds another
        // listener, so calling this twice would append every line twice.
        NeoForge.EVENT_BUS.addListener((ItemTooltipEvent event) ->
                onItemTooltip(event.getItemStack(), event.getContext(), event.getFlags(), event.getToolTip())
        );
    }

    private static void onItemTooltip(ItemStack stack, Item.TooltipContext context, TooltipFlag type, List<Component> lines) {
        boolean isMapItem = stack.has(ModComponents.STRUCTURE_NAME);
        // A stack is a map when it has a structure name and a locator when it has either a range
        // or a duplicate-finds flag; when both hold, the map branch below wins because it tests
        // isMapItem.
        boolean isLocatorItem = stack.has(ModComponents.LOCATOR_RANGE) || stack.has(ModComponents.DISALLOW_DUPLICATE_FINDS);

        if (!isMapItem && !isLocatorItem) return;

        Minecraft mc = Minecraft.getInstance();
        // Reads the live key state from the raw window using whatever key is currently bound to
        // sneak, so rebinding sneak changes which key expands the tooltip.
        boolean isSneaking = InputConstants.isKeyDown(mc.getWindow().getWindow(), mc.options.keyShift.getKey().getValue());

        if (!isSneaking) {
            // A keybind component renders the player's own sneak key name rather than a fixed
            // label.
            Component sneakName = Component.keybind("key.sneak").withStyle(ChatFormatting.YELLOW);
            lines.add(Component.empty());
            lines.add(Component.translatable("tooltip.lumymon.expand", sneakName)
                    .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        } else {
            lines.add(Component.empty());

            if (!isMapItem) {
                // Locator Stick Tooltip

                // Show Range
                int range = stack.getOrDefault(ModComponents.LOCATOR_RANGE, 10000);
                lines.add(Component.literal("Search Range: ")
                        .withStyle(ChatFormatting.WHITE)
                        .append(Component.literal(range + " blocks")
                                .withStyle(ChatFormatting.GREEN)));
                // Returns closest or non-mapped structure
                boolean disallowDuplicateFinds = (boolean) stack.getOrDefault(ModComponents.DISALLOW_DUPLICATE_FINDS, true);
                if (disallowDuplicateFinds){
                    lines.add(Component.literal("Locates only structures not yet mapped")
                            .withStyle(ChatFormatting.DARK_GREEN, ChatFormatting.ITALIC));
                } else {
                    lines.add(Component.literal("Locates the closest structure")
                            .withStyle(ChatFormatting.RED, ChatFormatting.ITALIC));
                }
            } else {
                // Map Tooltip

                String structure = stack.get(ModComponents.STRUCTURE_NAME);
                // Maps without a stored dimension are treated as overworld maps for colour and
                // region name.
                String dimension = stack.getOrDefault(ModComponents.DIMENSION_ID, "minecraft:overworld");

                if (structure == null) {
                    lines.add(Component.literal("[ERROR] Missing structure definition!").withStyle(ChatFormatting.DARK_RED));
                    return;
                }

                // --- THE DYNAMIC HEADER ---
                ChatFormatting color = DimensionFormatter.getDimensionColor(dimension);
                // Unbound maps show "Any" in the header; otherwise both name and colour come from
                // DimensionFormatter for the stored ID.
                String regionName = dimension.equalsIgnoreCase(ANY_DIMENSION_KEY)
                        ? "Any" : DimensionFormatter.getRegionName(dimension);

                MutableComponent coloredPart = Component.literal(regionName)
                        .append(Component.translatable("tooltip.lumymon.cartography_table_suffix"))
                        .withStyle(color);

                MutableComponent yellowPart = Component.translatable("tooltip.lumymon.insert_into")
                        .withStyle(ChatFormatting.YELLOW);

                // Appending the coloured part to the yellow prefix keeps each part's own style,
                // giving one line in two colours.
                lines.add(yellowPart.append(coloredPart));

                // Format the structure name
                String cleanStructureName = DimensionFormatter.formatToTitleCase(structure);

                lines.add(Component.literal("Structure: ").withStyle(ChatFormatting.WHITE)
                        .append(Component.literal(cleanStructureName).withStyle(ChatFormatting.AQUA)));

                // Maps for any dimension show the current world as the region
                if (dimension.equalsIgnoreCase(ANY_DIMENSION_KEY)) {
                    String formattedWorldName;
                    // mc.level is null when no world is loaded, for instance in a menu, which
                    // selects the fallback text below.
                    Level world = mc.level;

                    if (world != null) {
                        // Get the current world's key and convert it to the string ID (e.g., "minecraft:overworld")
                        ResourceLocation currentDimId = world.dimension().location();
                        String worldIdString = currentDimId.toString();

                        // Format the current world ID to a clean name
                        formattedWorldName = DimensionFormatter.formatDimensionKey(worldIdString);
                    } else {
                        // Fallback if the world is null
                        formattedWorldName = DimensionFormatter.getDimensionColor(ANY_DIMENSION_KEY).toString() + "All Dimensions";
                    }

                    lines.add(Component.literal("Region: ").withStyle(ChatFormatting.WHITE)
                            .append(Component.literal(formattedWorldName.replaceAll("§[0-9a-fk-or]", "")) // Remove formatting codes for literal string
                                    .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)));
                } else {
                    String formattedWorldName = DimensionFormatter.getRegionName(dimension);

                    lines.add(Component.literal("Region: ").withStyle(ChatFormatting.WHITE)
                            .append(Component.literal(formattedWorldName)
                                    .withStyle(color, ChatFormatting.BOLD)));
                }

                int range = stack.getOrDefault(ModComponents.LOCATOR_RANGE, 10000);
                lines.add(Component.literal("Search Range: ")
                        .withStyle(ChatFormatting.WHITE)
                        .append(Component.literal(range + " blocks")
                                .withStyle(ChatFormatting.GREEN)));

                // Maps default to false, so a map without the flag reads as locating the closest
                // structure.
                boolean disallowDuplicateFinds = (boolean) stack.getOrDefault(ModComponents.DISALLOW_DUPLICATE_FINDS, false);
                if (disallowDuplicateFinds){
                    lines.add(Component.literal("Locates only structures not yet mapped")
                            .withStyle(ChatFormatting.DARK_GREEN, ChatFormatting.ITALIC));
                } else {
                    lines.add(Component.literal("Locates the closest structure")
                            .withStyle(ChatFormatting.RED, ChatFormatting.ITALIC));
                }
            }
        }
    }
}
