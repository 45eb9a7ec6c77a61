package com.welvadex.lumymon.util;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.welvadex.lumymon.LumyMon;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class ChampionRewardManager {

    /**
     * Generates and assigns the Champion's reward Pokémon to the player.
     * @param player The server player receiving the reward.
     * @param rewardType The reward identifier (e.g., "blue", "rocco").
     */
    public static void giveReward(ServerPlayer player, String rewardType) {

        String species = "";
        boolean isShiny = false;
        // Every reward uses level 5 except lance, which overrides it to 30.
        int level = 5; // Default reward level
        String extraProps = "";

        // Matching ignores case, so "Blue" also works. Unknown types are logged and nothing is
        // given.
        switch (rewardType.toLowerCase()) {
            case "blue" -> {
                species = "eevee";
                isShiny = true;
            }
            case "lance" -> {
                species = "gyarados";
                isShiny = true;
                level = 30;
            }
            case "rocco" -> {
                species = "beldum";
                // Extra properties need their leading space to stay separate from the level token.
                extraProps = " moves=takedown";
            }
            case "camilla" -> {
                species = "gible";
                extraProps = " gender=female";
            }
            default -> {
                LumyMon.LOGGER.warn("Attempted to give reward with unknown type: {} to player {}", rewardType, player.getName().getString());
                return;
            }
        }

        // Build the property string for Cobblemon
        String shinyProp = isShiny ? " shiny=yes" : "";
        // Giving a good starting IV spread to Boss mons
        String IVS = " hp_iv=22 attack_iv=22 defence_iv=22 special_attack_iv=22 special_defence_iv=22 speed_iv=22";

        // For example, "rocco" gives "beldum level=5 moves=takedown hp_iv=22 …", with every IV set
        // to 22.
        String props = species + shinyProp + " level=" + level + extraProps + IVS;

        try {
            // Creating the Pokémon instance using Cobblemon's parser
            Pokemon pokemon = PokemonProperties.Companion.parse(props).create();

            // Accessing the player's party store of the server
            PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);

            // Check if the party is full (limit is 6)
            int occupiedSlots = 0;
            for (Pokemon p : party) {
                if (p != null) occupiedSlots++;
            }
            // Slots are counted before the add, so a party already holding 6 selects the PC
            // message.
            boolean isPartyFull = occupiedSlots >= 6;

            // Add the Pokémon to the party
            party.add(pokemon);

            // --- FEEDBACK FOR THE PLAYER ---

            // 1. Main notification line
            player.displayClientMessage(
                    Component.translatable("reward.lumymon.congratulations", species.toUpperCase())
                            .withStyle(ChatFormatting.GOLD),
                    false
            );

            // 2. Localized storage location
            String locationKey = isPartyFull ? "reward.lumymon.location.pc" : "reward.lumymon.location.party";
            player.displayClientMessage(
                    Component.translatable(locationKey).withStyle(ChatFormatting.YELLOW),
                    false
            );

        } catch (Exception e) {
            // Covers parse, create and add failures. The full property string is logged so a bad
            // spec can be reproduced.
            LumyMon.LOGGER.error("Failed to create reward Pokemon (Type: {} | Player: {}). Properties: {}", rewardType, player.getName().getString(), props, e);

            // Localized error message
            player.displayClientMessage(
                    Component.translatable("reward.lumymon.error").withStyle(ChatFormatting.RED),
                    false
            );
        }
    }
}
