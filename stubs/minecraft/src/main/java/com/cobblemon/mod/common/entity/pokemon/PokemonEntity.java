// Stand-in for Cobblemon's PokemonEntity: a Pokémon out in the world. Making one sets it as its
// Pokémon's entity; discarding it clears that.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PokemonEntity extends Mob {
    public static final EntityType<PokemonEntity> TYPE = new EntityType<>();
    private final Pokemon pokemon;
    private int beamMode;

    public PokemonEntity(Level level, Pokemon pokemon) {
        super(TYPE, level);
        this.pokemon = pokemon;
        pokemon.setEntity(this);
    }

    public Pokemon getPokemon() { return pokemon; }

    /** 0 when idle; another value while it is beamed out or in. */
    public int getBeamMode() { return beamMode; }

    /** Where it stands when sent out at a send-out position (the stand-in keeps the position). */
    public Vec3 getAdjustedSendoutPosition(Vec3 position) { return position; }

    @Override public void discard() {
        super.discard();
        if (pokemon.getEntity() == this) pokemon.setEntity(null);
    }
}
