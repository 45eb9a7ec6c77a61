/*
 * A Cobblemon item that, used on a Pokémon whose species name ends in "lugia", toggles the
 * "shadow" forced aspect. The server-side path checks the cooldown, the entity type and the
 * species, then flips the aspect in a copied set, stores it and has the Pokémon recompute its
 * aspects. After a toggle it sets a 100-tick cooldown, plays a dark burst when activating or a
 * bright one when reverting, and reports the new state on the action bar. The tooltip shows two
 * translated lines.
 */
package com.welvadex.lumymon.item.custom;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class ShadowSoulStone extends Item {

    // Aspect key and target species for this item
    private static final String SHADOW_ASPECT        = "shadow";
    /**
     * Matched with endsWith on the lowercased species name, so for example "Lugia" qualifies.
     */
    private static final String TARGET_SPECIES_PATH = "lugia";

    public ShadowSoulStone(Properties settings) {
        super(settings);
    }

    // Always renders with the enchantment glint
    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    /**
     * The result is FAIL during cooldown or for a non-Lugia, PASS on the client or for any entity
     * that is not a Pokémon, and SUCCESS once the aspect has flipped.
     */
    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player user, LivingEntity entity, InteractionHand hand) {
        // This check comes before the side check, so both sides refuse with FAIL while the item is
        // cooling down. The timer belongs to the item, not to a single stack.
        if (user.getCooldowns().isOnCooldown(this))
            return InteractionResult.FAIL;

        // Only the server goes past this point. The client answers PASS and changes nothing.
        if (user.level().isClientSide)
            return InteractionResult.PASS;

        if (!(entity instanceof PokemonEntity pokemonEntity))
            return InteractionResult.PASS;

        Pokemon pokemon = pokemonEntity.getPokemon();

        // Species check
        String speciesId = pokemon.getSpecies().getName();
        String speciesPathLowerCase = speciesId.toLowerCase();
        // Example: "Lugia" lowercases to "lugia" and passes, while "Ho-Oh" lowercases to "ho-oh"
        // and is rejected with the red message.
        if (!speciesPathLowerCase.endsWith(TARGET_SPECIES_PATH)) {
            user.displayClientMessage(
                    Component.literal("The ").withStyle(ChatFormatting.RED)
                            .append(Component.literal("Shadow Soul Stone").withStyle(ChatFormatting.DARK_PURPLE))
                            .append(Component.literal(" only works on Lugia")),
                    true
            );
            // No cooldown is set and no aspect changes on this path, so a wrong target costs the
            // player nothing.
            return InteractionResult.FAIL;
        }

        // Toggle the forced aspect
        Set<String> forcedAspects = new HashSet<>(pokemon.getForcedAspects());
        // Reading the flag before editing the set fixes the direction of the toggle and chooses
        // the effects later. Any other forced aspects survive untouched.
        boolean isShadowCurrently = forcedAspects.contains(SHADOW_ASPECT);

        Component statusMessage;
        if (isShadowCurrently) {
            forcedAspects.remove(SHADOW_ASPECT);
            statusMessage = Component.literal("Lugia reverted to normal").withStyle(ChatFormatting.AQUA);
        } else {
            forcedAspects.add(SHADOW_ASPECT);
            statusMessage = Component.literal("Shadow Form Activated!").withStyle(ChatFormatting.DARK_PURPLE);
        }

        // Apply and refresh the aspects
        pokemon.setForcedAspects(forcedAspects);
        // Follows setForcedAspects so that the recompute sees the updated set.
        pokemon.updateAspects();

        // Particles, sounds and cooldown on the server
        if (!user.level().isClientSide) {
            ServerLevel serverWorld = (ServerLevel) user.level();
            // Applied after either direction of the toggle. This is longer than the Rocket Armor's
            // 60 ticks.
            user.getCooldowns().addCooldown(this, 100); // 5 seconds

            // Tests the old state, so false means Shadow was just switched on.
            if (!isShadowCurrently) {
                // Shadow activation: void burst + smoke cloud
                serverWorld.sendParticles(
                        ParticleTypes.DRAGON_BREATH,
                        entity.getX(), entity.getY() + 1.5, entity.getZ(),
                        750, 0.6, 0.6, 0.6, 0.15
                );
                serverWorld.sendParticles(
                        ParticleTypes.LARGE_SMOKE,
                        entity.getX(), entity.getY() + 1.5, entity.getZ(),
                        50, 0.8, 1.2, 0.8, 0.02
                );
                serverWorld.sendParticles(
                        ParticleTypes.PORTAL,
                        entity.getX(), entity.getY() + 1.5, entity.getZ(),
                        900, 0.5, 0.5, 0.5, 0.05
                );
                // The null player argument sends the sound to everyone in range, including the
                // user.
                serverWorld.playSound(null, entity.blockPosition(), SoundEvents.WITHER_SPAWN, SoundSource.PLAYERS, 1.2F, 0.5F);
            } else {
                // Revert: cleansing radiance
                serverWorld.sendParticles(
                        ParticleTypes.INSTANT_EFFECT,
                        entity.getX(), entity.getY() + 1.5, entity.getZ(),
                        600, 0.7, 0.7, 0.7, 0.05
                );
                // The spread is 0.5 on each axis and the speed argument is 0.0.
                serverWorld.sendParticles(
                        ParticleTypes.FLASH,
                        entity.getX(), entity.getY() + 1.5, entity.getZ(),
                        50, 0.5, 0.5, 0.5, 0.0
                );
                serverWorld.playSound(null, entity.blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 0.7F, 1.2F);
            }
        }

        // true puts the status text on the action bar rather than in chat.
        user.displayClientMessage(statusMessage, true);
        return InteractionResult.SUCCESS;
    }

    /**
     * Adds the description line, then the revert hint in dark aqua italic, and then whatever super
     * contributes.
     */
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        tooltip.add(Component.translatable("tooltip.lumymon.shadow_soul_stone"));
        tooltip.add(Component.translatable("tooltip.lumymon.shadow_soul_stone_revert")
                .withStyle(ChatFormatting.DARK_AQUA, ChatFormatting.ITALIC));
        super.appendHoverText(stack, context, tooltip, type);
    }
}
