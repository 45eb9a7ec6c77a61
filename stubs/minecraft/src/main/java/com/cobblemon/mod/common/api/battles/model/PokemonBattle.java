// Stand-in for Cobblemon's PokemonBattle: two sides under a format. Making one gives each actor its
// side, showdown id (side 1: p1, p3; side 2: p2, p4) and active slots; start() and end() mark the
// battle's course, end() runs the end handlers.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleSide;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PokemonBattle {
    private final BattleFormat format;
    private final BattleSide side1, side2;
    private final UUID battleId = UUID.randomUUID();
    private final List<Function1<PokemonBattle, Unit>> onEndHandlers = new ArrayList<>();
    private boolean started, ended;

    public PokemonBattle(BattleFormat format, BattleSide side1, BattleSide side2) {
        this.format = format;
        this.side1 = side1;
        this.side2 = side2;
        for (BattleSide side : List.of(side1, side2)) {
            side.setBattle(this);
            BattleActor[] actors = side.getActors();
            for (int i = 0; i < actors.length; i++) {
                actors[i].setSide(side);
                actors[i].setBattle(this);
                actors[i].setShowdownId("p" + (2 * i + (side == side1 ? 1 : 2)));
                for (int slot = 0; slot < Math.max(1, format.getBattleType().getPokemonPerSide() / actors.length); slot++) {
                    actors[i].getActivePokemon().add(new ActiveBattlePokemon(actors[i]));
                }
            }
        }
    }

    public BattleFormat getFormat() { return format; }

    public BattleSide getSide1() { return side1; }

    public BattleSide getSide2() { return side2; }

    public UUID getBattleId() { return battleId; }

    public List<BattleActor> getActors() { return Stream.concat(Arrays.stream(side1.getActors()), Arrays.stream(side2.getActors())).toList(); }

    /** Players against NPC trainers. */
    public boolean isPvN() { return has(ActorType.PLAYER) && has(ActorType.NPC) && !has(ActorType.WILD); }

    /** Players only. */
    public boolean isPvP() { return getActors().stream().allMatch(a -> a.getType() == ActorType.PLAYER); }

    private boolean has(ActorType type) { return getActors().stream().anyMatch(a -> a.getType() == type); }

    /** The actor and active slot a showdown position names, e.g. "p2b": the actor p2, its second slot. */
    public Pair<BattleActor, ActiveBattlePokemon> getActorAndActiveSlotFromPNX(String pnx) {
        BattleActor actor = getActors().stream().filter(a -> a.getShowdownId().equals(pnx.substring(0, 2))).findFirst().orElseThrow();
        return new Pair<>(actor, actor.getActivePokemon().get(pnx.charAt(2) - 'a'));
    }

    public boolean getStarted() { return started; }

    /**
     * Only sets the flag and notifies BattleRegistry; no turns are played, unlike Cobblemon, whose
     * battles are run by its Showdown engine.
     */
    public void start() {
        started = true;
        com.cobblemon.mod.common.battles.BattleRegistry.INSTANCE.started(this);
    }

    public List<Function1<PokemonBattle, Unit>> getOnEndHandlers() { return onEndHandlers; }

    public void end() {
        ended = true;
        com.cobblemon.mod.common.battles.BattleRegistry.INSTANCE.ended(this);
        for (Function1<PokemonBattle, Unit> handler : List.copyOf(onEndHandlers)) handler.invoke(this);
    }
}
