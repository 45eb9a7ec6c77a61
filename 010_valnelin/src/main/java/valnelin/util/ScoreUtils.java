/*
 * Reads and writes integer scoreboard scores on the server, addressing each score by a plain
 * holder name and an objective name. getScore returns 0 when the objective or the score is
 * missing, so a read before any write yields 0. setScore first creates the objective, with a dummy
 * criterion and integer display, if it does not exist.
 */
package valnelin.util;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.ReadOnlyScoreInfo;
import net.minecraft.world.scores.ScoreHolder;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public class ScoreUtils {
    public static int getScore(MinecraftServer server, String holder, String objName) {
        ServerScoreboard scoreboard = server.getScoreboard();
        Objective objective = scoreboard.getObjective(objName);
        if (objective == null) return 0;

        ReadOnlyScoreInfo score = scoreboard.getPlayerScoreInfo(ScoreHolder.forNameOnly(holder), objective);
        return score != null ? score.value() : 0;
    }

    public static void setScore(MinecraftServer server, String holder, String objName, int val) {
        ServerScoreboard scoreboard = server.getScoreboard();
        Objective objective = scoreboard.getObjective(objName);

        // Crea el objetivo si aún no existe
        if (objective == null) {
            objective = scoreboard.addObjective(
                    objName,
                    ObjectiveCriteria.DUMMY,
                    Component.literal(objName),
                    ObjectiveCriteria.RenderType.INTEGER,
                    true,
                    null
            );
        }

        ScoreHolder scoreHolder = ScoreHolder.forNameOnly(holder);
        // getOrCreatePlayerScore adds the score entry when it is absent, and set then overwrites
        // any earlier value rather than adding to it.
        scoreboard.getOrCreatePlayerScore(scoreHolder, objective).set(val);
    }
}
