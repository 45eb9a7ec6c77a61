/*
 * Gives setters for a menu slot's x and y positions, so slots can be moved after they are created.
 */
package valnelin.mixin;

import net.minecraft.world.inventory.Slot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Slot.class)
public interface SlotAccessor {
    @Accessor("x")
    void setX(int x);
    
    @Accessor("y")
    void setY(int y);
}
