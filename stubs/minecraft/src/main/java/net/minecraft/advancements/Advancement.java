// Stand-in for Minecraft's Advancement: its criteria and requirements (each a list of criteria, one
// of which must be done); display, rewards and parents are not kept.
package net.minecraft.advancements;

import java.util.List;
import java.util.Map;

public record Advancement(Map<String, Criterion> criteria, List<List<String>> requirements) {}
