// Stand-in for Cobblemon's entity extension functions (EntityExtensions.kt).
package com.cobblemon.mod.common.util;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class EntityExtensionsKt {
    private EntityExtensionsKt() {}

    /** Moves the entity there (the stand-in's levels have no collision to avoid); true when moved. */
    public static boolean setPositionSafely(Entity entity, Vec3 position) {
        entity.setPos(position.x, position.y, position.z);
        return true;
    }
}
