// Stand-in for Minecraft's Scoreboard: objectives and each holder's scores in them.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.numbers.NumberFormat;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public class Scoreboard {
    private final Map<String, Objective> objectives = new HashMap<>();
    private final Map<String, Map<Objective, int[]>> scores = new HashMap<>();

    public Objective getObjective(String name) { return objectives.get(name); }

    /**
     * Render type, auto-update flag and number format are ignored in this stub; Minecraft's
     * objective keeps them.
     */
    public Objective addObjective(String name, ObjectiveCriteria criteria, Component displayName, ObjectiveCriteria.RenderType renderType, boolean displayAutoUpdate, NumberFormat numberFormat) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
        Objective objective = new Objective(name, criteria, displayName);
        objectives.put(name, objective);
        return objective;
    }

    /** The holder's score, or null when it has none in the objective. */
    public ReadOnlyScoreInfo getPlayerScoreInfo(ScoreHolder holder, Objective objective) {
        int[] value = scores.getOrDefault(holder.getScoreboardName(), Map.of()).get(objective);
        return value == null ? null : () -> value[0];
    }

    public ScoreAccess getOrCreatePlayerScore(ScoreHolder holder, Objective objective) {
        int[] value = scores.computeIfAbsent(holder.getScoreboardName(), k -> new HashMap<>()).computeIfAbsent(objective, k -> new int[1]);
        return new ScoreAccess() {
            @Override public int get() { return value[0]; }

            @Override public void set(int v) { value[0] = v; }
        };
    }
}
