// Stand-in for Cobblemon's Pokemon: one Pokémon's data (species, uuid, level, friendship, health), saved
// to and loaded from NBT, and its entity while sent out. Stats are not kept: a new Pokémon has 20 HP;
// 0 HP is fainted.
package com.cobblemon.mod.common.pokemon;

import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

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
    private boolean shiny;
    private Set<String> forcedAspects = Set.of();
    private Set<String> aspects = Set.of();
    private UUID ownerUUID;

    public Species getSpecies() { return species; }

    public void setSpecies(Species species) { this.species = species; }

    public UUID getUuid() { return uuid; }

    /** The entity while the Pokémon is out in the world, else null. */
    public PokemonEntity getEntity() { return entity; }

    public void setEntity(PokemonEntity entity) { this.entity = entity; }

    public boolean getShiny() { return shiny; }

    public void setShiny(boolean shiny) { this.shiny = shiny; }

    /** Aspects set from outside (e.g. by items); updateAspects makes them the Pokémon's aspects. */
    public Set<String> getForcedAspects() { return forcedAspects; }

    public void setForcedAspects(Set<String> aspects) { forcedAspects = Set.copyOf(aspects); }

    public Set<String> getAspects() { return aspects; }

    /** Works out the aspects again: the forced ones, plus "shiny" for a shiny. */
    public void updateAspects() {
        Set<String> next = new LinkedHashSet<>(forcedAspects);
        if (shiny) next.add("shiny");
        aspects = Set.copyOf(next);
    }

    /** Stand-in only: a player's party or PC holds it. */
    public void setOwnerUUID(UUID owner) { ownerUUID = owner; }

    public boolean isPlayerOwned() { return ownerUUID != null; }

    /** Out into the level at the position as a new entity (the mutation runs on it first); null for no level. */
    public PokemonEntity sendOut(ServerLevel level, Vec3 position, Object illusion, Function1<PokemonEntity, Unit> mutation) {
        if (level == null) return null;
        PokemonEntity entity = new PokemonEntity(level, this);
        entity.setPos(position);
        mutation.invoke(entity);
        level.addFreshEntity(entity);
        return entity;
    }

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
