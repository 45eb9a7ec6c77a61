/*
 * Turns dimension and other namespaced IDs into display text for players. Known dimension IDs get
 * a fixed region name and a fixed color. Any other ID falls back to formatToTitleCase and the
 * color DARK_AQUA. formatDimensionKey joins the color and the name into one string.
 * formatToTitleCase can also be called on its own.
 */
package com.welvadex.lumymon.util;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;

public class DimensionFormatter {

    // Translate the string ID into a readable Region name
    public static String getRegionName(String dimensionKey) {
        // IDs must match exactly, namespace included; "johto" without "lumymon:" goes to the
        // fallback.
        return switch (dimensionKey) {
            case "minecraft:overworld" -> "Overworld";
            case "lumymon:johto" -> "Johto";
            case "lumymon:hoenn" -> "Hoenn";
            case "lumymon:sinnoh" -> "Sinnoh";
            case "lumymon:unova" -> "Unova";
            case "lumymon:kalos" -> "Kalos";
            case "lumymon:alola" -> "Alola";
            case "lumymon:galar" -> "Galar";
            case "lumymon:paldea" -> "Paldea";
            case "minecraft:the_nether" -> "Nether";
            case "minecraft:the_end" -> "End";
            case "legendarymonuments:distortion_world" -> "Distortion World";
            default -> formatToTitleCase(dimensionKey);
        };
    }

    // Assign an "Official" color for each region
    public static ChatFormatting getDimensionColor(String dimensionKey) {
        return switch (dimensionKey) {
            case "minecraft:overworld" -> ChatFormatting.YELLOW;
            case "lumymon:johto" -> ChatFormatting.AQUA;
            case "lumymon:hoenn" -> ChatFormatting.DARK_GREEN;
            case "lumymon:sinnoh" -> ChatFormatting.LIGHT_PURPLE;
            case "lumymon:unova" -> ChatFormatting.WHITE;
            case "lumymon:kalos" -> ChatFormatting.BLUE;
            case "lumymon:alola" -> ChatFormatting.GOLD;
            case "lumymon:galar" -> ChatFormatting.DARK_AQUA;
            case "lumymon:paldea" -> ChatFormatting.DARK_PURPLE;
            case "minecraft:the_nether" -> ChatFormatting.RED;
            case "minecraft:the_end" -> ChatFormatting.DARK_PURPLE;
            case "legendarymonuments:distortion_world" -> ChatFormatting.DARK_GRAY;
            default -> ChatFormatting.DARK_AQUA;
        };
    }

    // Colored display string for a dimension
    public static String formatDimensionKey(String dimensionKey) {
        String name = getRegionName(dimensionKey);
        // The color's string form is its section-sign code, so "lumymon:kalos" gives the blue code
        // followed by "Kalos".
        return getDimensionColor(dimensionKey).toString() + name;
    }

    public static String formatToTitleCase(String rawName) {
        // Null and empty input both give an empty string instead of throwing.
        if (rawName == null || rawName.isEmpty()) return "";

        // 1. Cleaning the namespace (es. "lumymon:boss/guardian" -> "guardian")
        String clean = rawName;
        // Only the text after the last colon and then after the last slash is kept, so "mod:a/b:c"
        // keeps "c".
        int lastColonIndex = rawName.lastIndexOf(':');
        if (lastColonIndex != -1) clean = rawName.substring(lastColonIndex + 1);

        int lastSeparatorIndex = clean.lastIndexOf('/');
        if (lastSeparatorIndex != -1) clean = clean.substring(lastSeparatorIndex + 1);

        // 2. SPECIFIC EXCEPTIONS (Exact Names)
        // It handles Lt. Surge not being squashed into "Ltsurge"
        if (clean.equalsIgnoreCase("ltsurge")) return "Lt. Surge";
        // These checks run on the stripped name and ignore case, so "lumymon:TELL_PAT" gives "Tell
        // & Pat".
        if (clean.equalsIgnoreCase("tell_pat")) return "Tell & Pat";

        // 3. IMPROVED FORMATTING ENGINE
        String formatted = Arrays.stream(clean.replace('_', ' ').split(" "))
                .map(word -> {
                    // Protect certain abbreviations
                    if (word.equalsIgnoreCase("hq")) return "HQ";

                    // Reset the rest (es. "THE" -> "The")
                    if (word.length() <= 1) return word.toUpperCase();
                    // Worked example: "team_rocket_hq" becomes "Team Rocket HQ". A double
                    // underscore yields an empty word, so "a__b" becomes "A  B" with two spaces.
                    return word.substring(0, 1).toUpperCase() + word.substring(1).toLowerCase();
                })
                .collect(Collectors.joining(" "));

        // 4. TEMPLE DESIGNATION FORCING
        List<String> regiClassici = Arrays.asList("Regirock", "Regice", "Registeel");
        // The match is on the whole formatted name, so "lumymon:regice" gives "Regice Temple"
        // while "regice_2" stays "Regice 2".
        if (regiClassici.contains(formatted)) return formatted + " Temple";

        return formatted;
    }
}
