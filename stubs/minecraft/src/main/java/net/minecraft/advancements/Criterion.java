// Stand-in for Minecraft's Criterion: one criterion of an advancement, as the data gives it (the
// trigger's id and its conditions, read when the trigger fires).
package net.minecraft.advancements;

import com.google.gson.JsonElement;
import net.minecraft.resources.ResourceLocation;

public record Criterion(ResourceLocation trigger, JsonElement conditions) {}
