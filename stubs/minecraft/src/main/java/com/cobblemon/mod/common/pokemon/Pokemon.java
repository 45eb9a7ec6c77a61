// Stand-in for Cobblemon's Pokemon: one Pokémon's data (species, uuid, level, friendship, health), saved
// to and loaded from NBT, and its entity while sent out. Stats are not kept: a new Pokémon has 20 HP;
// 0 HP is fainted.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import java.util.UUID;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;

public class Pokemon {
    private Species species = PokemonSpecies.getByName("bulbasaur");
    private UUID uuid = UUID.randomUUID();
    private PokemonEntity entity;
    private int level = 1;
    private int friendship;
    private int currentHealth = 20;

    public Species getSpecies() { return species; }

    public void setSpecies(Species species) { this.species = species; }

    public UUID getUuid() { return uuid; }

    /** The entity while the Pokémon is out in the world, else null. */
    public PokemonEntity getEntity() { return entity; }

    public void setEntity(PokemonEntity entity) { this.entity = entity; }

    public int getLevel() { return level; }

    public void setLevel(int level) { this.level = level; }

    public int getFriendship() { return friendship; }

    /** Friendship is kept within 0..255; answers whether it changed. */
    public boolean setFriendship(int value, boolean coerceSafe) {
        int old = friendship;
        friendship = Math.max(0, Math.min(255, value));
        return friendship != old;
    }

    public void setCurrentHealth(int health) { currentHealth = Math.max(0, health); }

    public boolean isFainted() { return currentHealth <= 0; }

    public ElementalType getPrimaryType() { return species.getPrimaryType(); }

    /** Null for a single-typed Pokémon. */
    public ElementalType getSecondaryType() { return species.getSecondaryType(); }

    public MutableComponent getDisplayName(boolean showTitle) { return species.getTranslatedName(); }

    public CompoundTag saveToNBT(RegistryAccess registries, CompoundTag tag) {
        tag.putUUID("uuid", uuid);
        tag.putString("species", species.getName());
        tag.putInt("level", level);
        tag.putInt("friendship", friendship);
        tag.putInt("health", currentHealth);
        return tag;
    }

    /** Reads what saveToNBT wrote; fails on a species the game does not know. */
    public Pokemon loadFromNBT(RegistryAccess registries, CompoundTag tag) {
        Species saved = PokemonSpecies.getByName(tag.getString("species"));
        if (saved == null) throw new IllegalArgumentException("Unknown species " + tag.getString("species"));
        uuid = tag.getUUID("uuid");
        species = saved;
        level = tag.getInt("level");
        friendship = tag.getInt("friendship");
        currentHealth = tag.getInt("health");
        return this;
    }
}
