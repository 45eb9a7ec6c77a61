// Stand-in for Cobblemon's BattleFormat: the rules a battle is fought under (here its battle type).
package com.cobblemon.mod.common.battles;

public class BattleFormat {
    public static final BattleFormat GEN_9_SINGLES = new BattleFormat(new BattleType("singles", 1));
    public static final BattleFormat GEN_9_DOUBLES = new BattleFormat(new BattleType("doubles", 2));

    private final BattleType battleType;

    public BattleFormat(BattleType battleType) { this.battleType = battleType; }

    public BattleType getBattleType() { return battleType; }
}
