// Stand-in for Minecraft's ScoreHolder: who a score belongs to (a name).
package net.minecraft.world.scores;

public interface ScoreHolder {
    String getScoreboardName();

    static ScoreHolder forNameOnly(String name) { return new Named(name); }

    record Named(String getScoreboardName) implements ScoreHolder {}
}
