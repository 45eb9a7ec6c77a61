// Stand-in for Minecraft's Entity: something in a level with a position and a UUID.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;

import net.minecraft.core.Direction;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.phys.AABB;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final java.util.concurrent.atomic.AtomicInteger IDS = new java.util.concurrent.atomic.AtomicInteger();
    private final EntityType<?> type;
    private final int id = IDS.incrementAndGet();
    protected Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    protected UUID uuid = UUID.randomUUID();
    private boolean removed;
    private boolean onGround, inWater, shiftKeyDown, silent;
    /** Motion was changed and should be sent to the client. */
    public boolean hurtMarked;
    private int remainingFireTicks;
    private int airSupply = 300;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return type; }

    public Level level() { return level; }

    public int getId() { return id; }

    /** Stand-in only: the level an entity is added to becomes its level. */
    public void setLevel(Level level) { this.level = level; }

    public MinecraftServer getServer() { return level == null ? null : level.getServer(); }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vec3 position() { return new Vec3(x, y, z); }

    public void setPos(Vec3 v) { setPos(v.x, v.y, v.z); }

    public void moveTo(double x, double y, double z) { setPos(x, y, z); }

    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }

    /** Moves the entity into the level (leaving its old one) at the position and rotation. */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<?> relative, float yRot, float xRot) {
        if (this.level != level && this.level != null) this.level.removeEntity(this);
        moveTo(x, y, z, yRot, xRot);
        if (this.level != level) {
            removed = false;
            level.addFreshEntity(this);
        }
        return true;
    }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public void setXRot(float xRot) { this.xRot = xRot; }

    public void setDeltaMovement(double dx, double dy, double dz) { setDeltaMovement(new Vec3(dx, dy, dz)); }

    public float getBbWidth() { return type.getWidth(); }

    public float getBbHeight() { return type.getHeight(); }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    public double distanceToSqr(Vec3 v) { return position().distanceToSqr(v); }

    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }

    public boolean onGround() { return onGround; }

    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public boolean isInWaterOrBubble() { return inWater; }

    /** Stand-in only: whether the entity is in water. */
    public void setInWater(boolean inWater) { this.inWater = inWater; }

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    public boolean isSilent() { return silent; }

    public void setSilent(boolean silent) { this.silent = silent; }

    public boolean isOnFire() { return remainingFireTicks > 0; }

    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }

    public int getRemainingFireTicks() { return remainingFireTicks; }

    public void clearFire() { remainingFireTicks = 0; }

    public int getAirSupply() { return airSupply; }

    public void setAirSupply(int air) { airSupply = air; }

    public int getMaxAirSupply() { return 300; }

    public Entity getVehicle() { return vehicle; }

    public boolean isPassenger() { return vehicle != null; }

    public List<Entity> getPassengers() { return List.copyOf(passengers); }

    public boolean startRiding(Entity mount) {
        if (mount == this || vehicle != null) return false;
        vehicle = mount;
        mount.passengers.add(this);
        return true;
    }

    public void stopRiding() {
        if (vehicle != null) vehicle.passengers.remove(this);
        vehicle = null;
    }

    /** Sounds are not played here. */
    public void playSound(SoundEvent sound, float volume, float pitch) {}

    /** Position and rotation at once (yaw, pitch in degrees). */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** The horizontal direction the entity faces. */
    public Direction getDirection() { return Direction.fromYRot(yRot); }

    /** Adds to the entity's motion. */
    public void push(double dx, double dy, double dz) { setDeltaMovement(getDeltaMovement().add(dx, dy, dz)); }

    public float getYRot() { return yRot; }

    public float getXRot() { return xRot; }

    public float getEyeHeight() { return 0; }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }

    public boolean isAlive() { return !removed; }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }

    public UUID getUUID() { return uuid; }

    public Component getName() { return Component.literal(getClass().getSimpleName()); }

    public boolean isRemoved() { return removed; }

    public void discard() {
        removed = true;
        if (level != null) level.removeEntity(this);
    }

    public void tick() {
        if (remainingFireTicks > 0) remainingFireTicks--;
    }

    public void sendSystemMessage(Component message) {}

    /** The entity's save: position, rotation, then its own data (what a chunk or player file holds). */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putDouble("x", x);
        tag.putDouble("y", y);
        tag.putDouble("z", z);
        tag.putFloat("yRot", yRot);
        tag.putFloat("xRot", xRot);
        addAdditionalSaveData(tag);
        return tag;
    }

    /** Reads a save written by saveWithoutId. */
    public void load(CompoundTag tag) {
        moveTo(tag.getDouble("x"), tag.getDouble("y"), tag.getDouble("z"), tag.getFloat("yRot"), tag.getFloat("xRot"));
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {}

    protected void readAdditionalSaveData(CompoundTag tag) {}
}
