/*
 * Registers two plain blocks and offers capabilities on them, so the machines have somewhere to
 * push: FE goes to a battery that takes every offer and gives nothing back, and items go to a
 * 9-slot handler. The capability objects live in static maps keyed by position. Each is made on
 * the first lookup and kept after that, so tests read through BATTERIES and CRATES what arrived.
 */
package com.jalvera.cobbledynamo;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Test fixture mod: what other mods put next to the machines, a battery taking FE and a 9-slot crate, offered as capabilities. */
@Mod("dynamo_neighbours")
public class NeighbourMachines {
    static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("dynamo_neighbours");
    static final DeferredBlock<Block> BATTERY = BLOCKS.register("battery", () -> new Block(BlockBehaviour.Properties.of()));
    static final DeferredBlock<Block> CRATE = BLOCKS.register("crate", () -> new Block(BlockBehaviour.Properties.of()));
    /**
     * Entries are never removed, so a battery or crate placed again at the same position reuses
     * the earlier contents.
     */
    static final Map<BlockPos, Battery> BATTERIES = new HashMap<>();
    static final Map<BlockPos, ItemStackHandler> CRATES = new HashMap<>();

    public NeighbourMachines(IEventBus bus) {
        BLOCKS.register(bus);
        bus.addListener(RegisterCapabilitiesEvent.class, event -> {
            // The side and block entity are ignored, so every face of a battery shares one
            // storage.
            event.registerBlock(Capabilities.EnergyStorage.BLOCK, (level, pos, state, be, side) -> BATTERIES.computeIfAbsent(pos, p -> new Battery()), BATTERY.get());
            event.registerBlock(Capabilities.ItemHandler.BLOCK, (level, pos, state, be, side) -> CRATES.computeIfAbsent(pos, p -> new ItemStackHandler(9)), CRATE.get());
        });
    }

    /**
     * Its capacity reports as Integer.MAX_VALUE and it refuses extraction, so it only ever
     * collects what machines push.
     */
    static final class Battery implements IEnergyStorage {
        int stored;

        @Override public int receiveEnergy(int max, boolean simulate) {
            // A simulated offer changes nothing but reports full acceptance, just as a real one
            // does.
            if (!simulate) stored += max;
            // The whole offer is accepted each time, so a pushing machine can empty its buffer in
            // one tick.
            return max;
        }

        @Override public int extractEnergy(int max, boolean simulate) { return 0; }

        @Override public int getEnergyStored() { return stored; }

        @Override public int getMaxEnergyStored() { return Integer.MAX_VALUE; }

        @Override public boolean canExtract() { return false; }

        @Override public boolean canReceive() { return true; }
    }
}
