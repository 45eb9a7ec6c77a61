// Stand-in for Minecraft's ContextAwarePredicate: conditions on the player (none are read here).
package net.minecraft.advancements.critereon;

public class ContextAwarePredicate {}
