// Stand-in for Minecraft's Villager: only an entity of that kind here (no trading of its own).
package net.minecraft.world.entity.npc;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Villager extends LivingEntity {
    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }

    @Override public ItemStack getItemInHand(InteractionHand hand) { return ItemStack.EMPTY; }
}
