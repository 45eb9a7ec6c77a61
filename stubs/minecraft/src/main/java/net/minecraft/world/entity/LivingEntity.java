// Stand-in for Minecraft's LivingEntity: an entity with hands.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private float yHeadRot, yBodyRot;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }

    public abstract ItemStack getItemInHand(InteractionHand hand);

    private float health = 20;
    public int hurtTime;

    public float getHealth() { return health; }

    public void setHealth(float health) { this.health = Math.max(0, health); }

    public boolean isDeadOrDying() { return health <= 0; }

    /** The entity's value of the attribute, starting at the attribute's default. */
    public AttributeInstance getAttribute(Holder<Attribute> attribute) { return attributes.computeIfAbsent(attribute, AttributeInstance::new); }

    public void setYHeadRot(float rot) { yHeadRot = rot; }

    public float getYHeadRot() { return yHeadRot; }

    public void setYBodyRot(float rot) { yBodyRot = rot; }

    public float getYBodyRot() { return yBodyRot; }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }

    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }
}
