/*
 * A Cobblemon item that, used on a Pokémon whose species name ends in "mewtwo", toggles the
 * "armored" forced aspect. On the server, interactLivingEntity checks the cooldown, the entity
 * type and the species, then flips the aspect in a copied set, stores it and asks the Pokémon to
 * recompute its aspects. On success it sets a cooldown, shows particles and sounds that differ
 * between equipping and removing, and prints a status line on the action bar. The tooltip adds two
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

public class RocketArmor extends Item {

    // Aspect key and target species for this item
    private static final String ARMORED_ASPECT    = "armored";
    /**
     * Compared with endsWith against the lowercased species name, so any name ending in these
     * letters counts.
     */
    private static final String TARGET_SPECIES_PATH = "mewtwo";

    public RocketArmor(Properties settings) {
        super(settings);
    }

    // Always renders with the enchantment glint
    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    /**
     * Returns FAIL while cooling down or for the wrong species, PASS on the client or for entities
     * that are not Pokémon, and SUCCESS after a toggle.
     */
    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player user, LivingEntity entity, InteractionHand hand) {
        // The cooldown is checked before the side, so both client and server answer FAIL during
        // it. Cooldowns are tracked per item, so every Rocket Armor stack a player holds shares
        // one timer.
        if (user.getCooldowns().isOnCooldown(this))
            return InteractionResult.FAIL;

        // The client stops here with PASS. All aspect changes, effects, messages and the cooldown
        // come from the server call.
        if (user.level().isClientSide)
            return InteractionResult.PASS;

        if (!(entity instanceof PokemonEntity pokemonEntity))
            return InteractionResult.PASS;

        Pokemon pokemon = pokemonEntity.getPokemon();

        // Species check
        String speciesId = pokemon.getSpecies().getName();
        String speciesPathLowerCase = speciesId.toLowerCase();
        // Example: "Mewtwo" becomes "mewtwo" and passes, while "Mew" becomes "mew" and fails.
        if (!speciesPathLowerCase.endsWith(TARGET_SPECIES_PATH)) {
            user.displayClientMessage(
                    Component.literal("The ").withStyle(ChatFormatting.RED)
                            .append(Component.literal("Rocket Armor").withStyle(ChatFormatting.DARK_PURPLE))
                            .append(Component.literal(" only works on Mewtwo")),
                    true
            );
            // Returns before the cooldown is set and without touching the aspects, so the player
            // can try again on another target at once.
            return InteractionResult.FAIL;
        }

        // Toggle the forced aspect
        Set<String> forcedAspects = new HashSet<>(pokemon.getForcedAspects());
        // The state before the toggle decides both the direction and which effects play below:
        // present means remove, absent means add. Other forced aspects in the set are kept as they
        // are.
        boolean isArmoredCurrently = forcedAspects.contains(ARMORED_ASPECT);

        Component statusMessage;
        if (isArmoredCurrently) {
            forcedAspects.remove(ARMORED_ASPECT);
            statusMessage = Component.literal("Armor Removed!").withStyle(ChatFormatting.AQUA);
        } else {
            forcedAspects.add(ARMORED_ASPECT);
            statusMessage = Component.literal("Rocket Armor equipped!").withStyle(ChatFormatting.DARK_PURPLE);
        }

        // Apply and refresh the aspects
        pokemon.setForcedAspects(forcedAspects);
        // Called after the new set is stored, so the recomputed aspects include the change just
        // made.
        pokemon.updateAspects();

        // Particles, sounds and cooldown on the server
        if (!user.level().isClientSide) {
            ServerLevel serverWorld = (ServerLevel) user.level();
            // Set on every successful toggle, whether equipping or removing.
            user.getCooldowns().addCooldown(this, 60); // 3 seconds

            // isArmoredCurrently still holds the old state, so false here means the armor was just
            // added.
            if (!isArmoredCurrently) {
                // Equipping: electric + metal accents
                serverWorld.sendParticles(
                        ParticleTypes.ELECTRIC_SPARK,
                        entity.getX(), entity.getY() + 1.5, entity.getZ(),
                        120, 0.6, 0.6, 0.6, 0.2
                );
                serverWorld.sendParticles(
                        ParticleTypes.CRIT,
                        entity.getX(), entity.getY() + 1.5, entity.getZ(),
                        240, 0.5, 0.7, 0.5, 0.1
                );
                // A null player means no one nearby is excluded, so the user hears it too. Two
                // sounds are layered, at pitch 1.4 and 0.9.
                serverWorld.playSound(null, entity.blockPosition(), SoundEvents.ANVIL_PLACE, SoundSource.PLAYERS, 0.8F, 1.4F);
                serverWorld.playSound(null, entity.blockPosition(), SoundEvents.SMITHING_TABLE_USE, SoundSource.PLAYERS, 0.8F, 0.9F);
            } else {
                // Removing: dusty smoke
                serverWorld.sendParticles(
                        ParticleTypes.CLOUD,
                        entity.getX(), entity.getY() + 1.2, entity.getZ(),
                        120, 0.6, 0.4, 0.6, 0.02
                );
                // ARMOR_EQUIP_IRON is a holder rather than a plain SoundEvent, so value() unwraps
                // it.
                serverWorld.playSound(null, entity.blockPosition(), SoundEvents.ARMOR_EQUIP_IRON.value(), SoundSource.PLAYERS, 1.3F, 0.7F);
            }
        }

        // true sends the message to the action bar instead of chat.
        user.displayClientMessage(statusMessage, true);
        return InteractionResult.SUCCESS;
    }

    /**
     * The second line is styled dark aqua and italic. Both keys need language entries, and super
     * runs last so its lines come after these.
     */
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        tooltip.add(Component.translatable("tooltip.lumymon.rocket_armor"));
        tooltip.add(Component.translatable("tooltip.lumymon.rocket_armor_remove")
                .withStyle(ChatFormatting.DARK_AQUA, ChatFormatting.ITALIC));
        super.appendHoverText(stack, context, tooltip, type);
    }
}
