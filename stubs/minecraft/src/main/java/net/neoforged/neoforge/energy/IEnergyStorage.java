// Stand-in for NeoForge's IEnergyStorage: a store of FE that others may fill or drain.
package net.neoforged.neoforge.energy;

public interface IEnergyStorage {
    /** Adds up to max (nothing changes when simulating); answers how much was (or would be) taken. */
    int receiveEnergy(int max, boolean simulate);

    /** Removes up to max (nothing changes when simulating); answers how much was (or would be) given. */
    int extractEnergy(int max, boolean simulate);

    int getEnergyStored();

    int getMaxEnergyStored();

    boolean canExtract();

    boolean canReceive();
}
