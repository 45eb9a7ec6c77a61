// Stand-in for Cobblemon Raid Dens' RaidCrystalBlockEntity: a den's boss, its reset timer and who is in
// the raid (set through the stand-in's setters; the mod's raid flow is not stood in).
package com.necro.raid.dens.common.blocks.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class RaidCrystalBlockEntity extends BlockEntity {
    public static final BlockEntityType<RaidCrystalBlockEntity> TYPE = BlockEntityType.Builder.of(RaidCrystalBlockEntity::new).build(null);
    private ResourceLocation raidBoss;
    private long ticksUntilNextReset;
    private int playerCount;

    public RaidCrystalBlockEntity(BlockPos pos, BlockState state) { super(TYPE, pos, state); }

    public ResourceLocation getRaidBossLocation() { return raidBoss; }

    public long getTicksUntilNextReset() { return ticksUntilNextReset; }

    public int getPlayerCount() { return playerCount; }

    /** Stand-in only: the den's boss, time to reset and players, as its raid would set them. */
    public void setRaid(ResourceLocation boss, long ticksUntilNextReset, int playerCount) {
        this.raidBoss = boss;
        this.ticksUntilNextReset = ticksUntilNextReset;
        this.playerCount = playerCount;
    }
}
