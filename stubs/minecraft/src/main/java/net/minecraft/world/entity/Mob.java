// Stand-in for Minecraft's Mob: a living entity with AI (here only its attributes and empty hands).
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    @Override public ItemStack getItemInHand(InteractionHand hand) { return ItemStack.EMPTY; }
}
