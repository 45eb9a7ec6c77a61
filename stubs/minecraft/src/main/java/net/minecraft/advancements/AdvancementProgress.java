// Stand-in for Minecraft's AdvancementProgress: a player's criteria of one advancement; done when
// every requirement has a criterion done.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdvancementProgress {
    private final List<List<String>> requirements;
    private final Map<String, CriterionProgress> criteria = new LinkedHashMap<>();

    public AdvancementProgress(Advancement advancement) {
        requirements = advancement.requirements();
        advancement.criteria().keySet().forEach(name -> criteria.put(name, new CriterionProgress()));
    }

    /** The criterion's progress, or null when the advancement has no such criterion. */
    public CriterionProgress getCriterion(String name) { return criteria.get(name); }

    public boolean grantProgress(String name) {
        CriterionProgress progress = criteria.get(name);
        if (progress == null || progress.isDone()) return false;
        progress.grant();
        return true;
    }

    public boolean isDone() {
        return !requirements.isEmpty() && requirements.stream().allMatch(any -> any.stream().anyMatch(n -> criteria.get(n) != null && criteria.get(n).isDone()));
    }
}
