// Stand-in for the RCT API's Events: the event types handlers register for.
package com.gitlab.srcmc.rctapi.api.events;

import com.gitlab.srcmc.rctapi.api.battle.BattleState;

public final class Events {
    public static final EventType<BattleState> BATTLE_ENDED = new EventType<>("battle_ended");

    private Events() {}

    public record EventType<T>(String name) {}
}
