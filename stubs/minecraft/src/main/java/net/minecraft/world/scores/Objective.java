// Stand-in for Minecraft's Objective: a named scoreboard objective.
package net.minecraft.world.scores;

import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

/**
 * Unlike Minecraft's Objective, keeps no scoreboard or render type and offers no criteria getter.
 */
public class Objective {
    private final String name;
    private final ObjectiveCriteria criteria;
    private final Component displayName;

    public Objective(String name, ObjectiveCriteria criteria, Component displayName) {
        this.name = name;
        this.criteria = criteria;
        this.displayName = displayName;
    }

    public String getName() { return name; }

    public Component getDisplayName() { return displayName; }
}
