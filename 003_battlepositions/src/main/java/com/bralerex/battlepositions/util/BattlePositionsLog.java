/*
 * Wraps the mod logger and prepends a "[BattlePositions]" tag, plus an optional category tag, to
 * every message. Placeholders and arguments pass unchanged to the underlying logger.
 */
package com.bralerex.battlepositions.util;

import com.bralerex.battlepositions.CobblemonBattlePositions;

public final class BattlePositionsLog {

    /**
     * Categories only change the prefix text; nothing here filters by them.
     */
    public enum Category {
        COMBAT,
        NETWORK,
        UI,
        POKEMON,
        CONFIG,
        GENERAL
    }

    private BattlePositionsLog() {
    }

    /**
     * The overloads without a category add only the base tag.
     */
    public static void info(String message, Object... args) {
        CobblemonBattlePositions.LOGGER.info(prefix(message), args);
    }

    public static void info(Category category, String message, Object... args) {
        CobblemonBattlePositions.LOGGER.info(prefix(category, message), args);
    }

    public static void warn(String message, Object... args) {
        CobblemonBattlePositions.LOGGER.warn(prefix(message), args);
    }

    public static void warn(Category category, String message, Object... args) {
        CobblemonBattlePositions.LOGGER.warn(prefix(category, message), args);
    }

    private static String prefix(String message) {
        return "[BattlePositions] " + message;
    }

    private static String prefix(Category category, String message) {
        // Uses the enum's name, so POKEMON gives "[BattlePositions][POKEMON] " followed by the
        // message.
        return "[BattlePositions][" + category + "] " + message;
    }
}
