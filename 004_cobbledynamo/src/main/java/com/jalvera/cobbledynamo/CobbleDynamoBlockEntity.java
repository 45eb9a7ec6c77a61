/*
 * Holds one Pokémon taken from a player's party as NBT, with cached level, friendship, fainted
 * flag and Electric typing, and turns those into FE each server tick. serverTick computes the rate
 * and adds it to the capped DynamoEnergy buffer. It then offers the buffer to each adjacent energy
 * capability, keeps the LIT state matching occupancy and sometimes spawns sparks. Right-clicks go
 * through interact: an empty block opens the party picker, whose callback commits the choice, and
 * an occupied one hands the Pokémon back to its owner.
 */
package com.jalvera.cobbledynamo;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.callback.PartySelectCallbacks;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.api.types.ElementalTypes;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

/**
 * Dynamo duty: stores a whole Pokémon (extracted from the owner's party), generates FE/tick
 * scaled by its Electric-type status + level + friendship, and continuously pushes
 * FE to adjacent energy machines. Right-click empty to open a party-select picker;
 * right-click while powered returns the Pokémon (owner only). Broken block → Pokémon returns to owner if online.
 */
public class CobbleDynamoBlockEntity extends BlockEntity {

    /**
     * Handed out as the block's energy capability on every side, and drained by serverTick's push
     * loop.
     */
    public final DynamoEnergy energy = new DynamoEnergy();

    // Stored Pokémon, persisted as its own NBT
    @Nullable private CompoundTag pokemonNbt;
    /**
     * Set when a Pokémon is committed. clearStored does not reset it, so reStore after a failed
     * return keeps the same owner. It is saved only while a Pokémon is stored.
     */
    @Nullable private UUID ownerId;
    /**
     * These two flags never both hold true: storeFrom sets the secondary flag only when the
     * primary is not Electric.
     */
    private boolean electricPrimary;
    private boolean electricSecondary;
    private boolean fainted;
    private int storedLevel;
    private int friendship;
    private String displayName = "";

    private int recalcCooldown = 0;

    public CobbleDynamoBlockEntity(BlockPos pos, BlockState state) {
        super(CobbleDynamo.DYNAMO_BE.get(), pos, state);
    }

    /**
     * Occupancy depends on pokemonNbt alone; it drives LIT and decides what interact does.
     */
    public boolean hasPokemon() {
        return pokemonNbt != null;
    }

    /** FE/tick. 0 when empty, fainted (if configured), or with no Electric output. */
    public int currentRate() {
        if (pokemonNbt == null) return 0;
        if (fainted && CobbleDynamo.Config.FAINTED_NOTHING.get()) return 0;
        // The type factor is 1.0 for primary Electric, otherwise the secondary factor, otherwise
        // the non-Electric factor. With the defaults these are 1.0, 0.5 and 0.0.
        double typeF = electricPrimary ? 1.0
                : (electricSecondary ? CobbleDynamo.Config.SECONDARY_FACTOR.get()
                : CobbleDynamo.Config.NONELECTRIC_FACTOR.get());
        if (typeF <= 0) return 0;
        // With the defaults, a primary Electric Pokémon at level 50 with 255 friendship gives 40 *
        // 1.0 * 2.0 * 1.4 = 112 FE/t; as a secondary Electric type it gives 56.
        double lvlMul = 1.0 + storedLevel * CobbleDynamo.Config.LEVEL_SCALING.get();
        // Negative friendship counts as 0, and 255 gives the full bonus.
        double friendMul = 1.0 + (Math.max(0, friendship) / 255.0) * CobbleDynamo.Config.FRIENDSHIP_BONUS.get();
        // The product is rounded to the nearest long and then narrowed to int.
        return (int) Math.round(CobbleDynamo.Config.BASE_FE.get() * typeF * lvlMul * friendMul);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, CobbleDynamoBlockEntity be) {
        // generate
        int rate = be.currentRate();
        // generate clamps at the configured buffer capacity, so excess output is discarded.
        if (rate > 0) be.energy.generate(rate);

        // push to adjacent energy machines
        for (Direction d : Direction.values()) {
            // Stops checking further faces once the buffer is empty, which skips their capability
            // lookups.
            if (be.energy.getEnergyStored() <= 0) break;
            // The query asks for the neighbour's face that touches this block.
            IEnergyStorage sink = level.getCapability(Capabilities.EnergyStorage.BLOCK, pos.relative(d), d.getOpposite());
            if (sink == null || !sink.canReceive()) continue;
            // The simulated extract gives the most this neighbour may receive: the lesser of the
            // amount stored and MAX_TRANSFER. For example, with 1000 stored and the default 400,
            // the offer is 400.
            int offer = be.energy.extractEnergy(Integer.MAX_VALUE, true);
            int accepted = sink.receiveEnergy(offer, false);
            // Only what the sink actually accepted is removed, so energy a sink rejects stays
            // buffered for the next face.
            if (accepted > 0) be.energy.extractEnergy(accepted, false);
        }

        // keep the LIT blockstate in sync with having a Pokémon
        boolean lit = be.hasPokemon();
        if (state.getValue(CobbleDynamoBlock.LIT) != lit) {
            // Flag 3 both notifies neighbours and sends the change to clients; the light level
            // follows LIT.
            level.setBlock(pos, state.setValue(CobbleDynamoBlock.LIT, lit), 3);
        }

        // On average this fires on one tick in five, and only while a Pokémon is inside.
        if (lit && level instanceof ServerLevel sl && sl.random.nextInt(5) == 0) {
            sl.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                    pos.getX() + 0.5, pos.getY() + 1.05, pos.getZ() + 0.5, 2, 0.22, 0.15, 0.22, 0);
        }
        be.setChanged();
    }

    /** Player right-clicked this block. */
    public void interact(ServerPlayer player) {
        // Guards the server-only party and message calls below.
        if (level == null || level.isClientSide) return;
        if (pokemonNbt != null) {
            // powered: only the owner can take it back
            if (ownerId != null && !ownerId.equals(player.getUUID())) {
                player.displayClientMessage(Component.literal(
                        "This dynamo isn't yours - only " + displayName + "'s owner can take it back."), true);
                return;
            }
            returnPokemonTo(player);
        } else {
            openPartySelect(player);
        }
    }

    /** Open a party picker for the interacting player. */
    private void openPartySelect(ServerPlayer player) {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        List<Pokemon> mons = new ArrayList<>();
        // Empty party slots are skipped so the picker only lists real Pokémon.
        for (Pokemon p : party) {
            if (p != null) mons.add(p);
        }
        if (mons.isEmpty()) {
            player.displayClientMessage(Component.literal("No Pokémon in your party to power the dynamo."), true);
            return;
        }
        // Every listed Pokémon is selectable, and cancelling the picker changes nothing.
        Function1<Pokemon, Boolean> canSelect = p -> true;
        Function1<ServerPlayer, Unit> cancel = p -> Unit.INSTANCE;
        Function1<Pokemon, Unit> handler = chosen -> {
            // The handler runs later, when the player picks, which is why commitSelection
            // re-checks the block's state.
            commitSelection(player, chosen);
            return Unit.INSTANCE;
        };
        PartySelectCallbacks.INSTANCE.createFromPokemon(player,
                Component.literal("Select a Pokémon to power the dynamo"),
                mons, canSelect, cancel, handler);
    }

    /** Called by the callback once a Pokémon is chosen. */
    private void commitSelection(ServerPlayer player, Pokemon chosen) {
        // By the time the pick arrives, the block may have been broken or unloaded.
        if (isRemoved() || level == null || level.isClientSide) return;
        // Another player may have filled the dynamo while this picker was open.
        if (pokemonNbt != null) {
            player.displayClientMessage(Component.literal("The dynamo is already powered."), true);
            return;
        }
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        // Storing happens only after a successful removal, so the Pokémon enters the dynamo only
        // once it has left the party.
        if (!party.remove(chosen)) {
            player.displayClientMessage(Component.literal("That Pokémon is no longer in your party."), true);
            return;
        }
        storeFrom(chosen);
        ownerId = player.getUUID();
        setChanged();
        // The note text follows the stored type flags.
        String note = electricPrimary ? "" : (electricSecondary ? " (Electric secondary - half output)" : " (not Electric - no output)");
        player.displayClientMessage(Component.literal(displayName + " is now powering the dynamo — "
                + currentRate() + " FE/t" + note + "."), true);
    }

    private void storeFrom(Pokemon p) {
        // Callers reach this only with a non-null level, which registryAccess needs.
        pokemonNbt = p.saveToNBT(level.registryAccess(), new CompoundTag());
        storedLevel = p.getLevel();
        friendship = p.getFriendship();
        fainted = p.isFainted();
        displayName = p.getDisplayName(false).getString();
        ElementalType prim = p.getPrimaryType();
        ElementalType sec = p.getSecondaryType();
        electricPrimary = (prim == ElementalTypes.ELECTRIC);
        electricSecondary = !electricPrimary && (sec == ElementalTypes.ELECTRIC);
    }

    /** Give the Pokémon back to the interacting owner. */
    private void returnPokemonTo(ServerPlayer player) {
        // The Pokémon is rebuilt and its name captured before clearStored, which wipes pokemonNbt
        // and displayName.
        Pokemon p = rebuildStored();
        String name = displayName;
        clearStored();
        if (p == null) {
            player.displayClientMessage(Component.literal("The dynamo's Pokémon data was lost."), true);
            return;
        }
        // add returning false is treated as a full party; the rebuilt Pokémon is then stored
        // again.
        boolean added = Cobblemon.INSTANCE.getStorage().getParty(player).add(p);
        if (added) {
            player.displayClientMessage(Component.literal(name + " returned to your party."), true);
        } else {
            reStore(p); // party full - put it back in and tell them
            player.displayClientMessage(Component.literal("Your party is full - free a slot first."), true);
        }
    }

    /** Block broken: return the Pokémon to its owner if we can; otherwise it's forfeit. */
    public void onBlockRemoved() {
        // The method does nothing on the client, without a level, or when the dynamo is empty.
        if (pokemonNbt == null || level == null || level.isClientSide) return;
        if (ownerId != null && level.getServer() != null) {
            // The owner is looked up in the server's player list, so this succeeds only while they
            // are online.
            ServerPlayer owner = level.getServer().getPlayerList().getPlayer(ownerId);
            if (owner != null) {
                Pokemon p = rebuildStored();
                // clearStored runs only when both the rebuild and the party add succeed.
                if (p != null && Cobblemon.INSTANCE.getStorage().getParty(owner).add(p)) {
                    String name = displayName;
                    clearStored();
                    owner.displayClientMessage(Component.literal(name + " returned from a broken dynamo."), true);
                    return;
                }
            }
        }
        // could not return it - it forfeits (owner offline or their party is full)
    }

    @Nullable
    private Pokemon rebuildStored() {
        if (pokemonNbt == null || level == null) return null;
        try {
            // Any exception during loading yields null, which callers report as lost data.
            return new Pokemon().loadFromNBT(level.registryAccess(), pokemonNbt);
        } catch (Exception e) {
            return null;
        }
    }

    private void reStore(Pokemon p) {
        storeFrom(p); // restores pokemonNbt + meta fields
        setChanged();
    }

    private void clearStored() {
        pokemonNbt = null;
        fainted = false;
        electricPrimary = false;
        electricSecondary = false;
        friendship = 0;
        storedLevel = 0;
        displayName = "";
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // Energy is saved even when the dynamo is empty.
        tag.putInt("energy", energy.stored);
        // The Pokémon and its cached fields, including the owner, are written only while one is
        // stored.
        if (pokemonNbt != null) {
            tag.put("pokemon", pokemonNbt);
            tag.putInt("level", storedLevel);
            tag.putInt("friendship", friendship);
            tag.putBoolean("fainted", fainted);
            tag.putBoolean("electricPrimary", electricPrimary);
            tag.putBoolean("electricSecondary", electricSecondary);
            tag.putString("displayName", displayName);
            if (ownerId != null) tag.putUUID("owner", ownerId);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing energy key reads as 0.
        energy.stored = tag.getInt("energy");
        if (tag.contains("pokemon")) {
            pokemonNbt = tag.getCompound("pokemon");
            storedLevel = tag.getInt("level");
            friendship = tag.getInt("friendship");
            fainted = tag.getBoolean("fainted");
            electricPrimary = tag.getBoolean("electricPrimary");
            electricSecondary = tag.getBoolean("electricSecondary");
            displayName = tag.getString("displayName");
            // A missing owner key loads as null, which leaves the Pokémon retrievable by anyone.
            ownerId = tag.hasUUID("owner") ? tag.getUUID("owner") : null;
        } else {
            // Without a stored Pokémon, both the data and the owner are cleared.
            pokemonNbt = null;
            ownerId = null;
        }
    }

    /** Small buffered FE store; extract-only, drained by the ticker and by neighbouring machines. */
    public final class DynamoEnergy implements IEnergyStorage {
        /**
         * Package-private so the outer class can save and load the value directly.
         */
        int stored = 0;

        @Override
        public int receiveEnergy(int max, boolean sim) {
            // Always refuses energy, matching canReceive returning false.
            return 0; // generation is internal (Pokémon), not externally rechargeable
        }

        @Override
        public int extractEnergy(int max, boolean sim) {
            // For example, with 250 stored, a request for 1000 and a cap of 400, the result is
            // 250.
            int out = Math.min(stored, Math.min(max, CobbleDynamo.Config.MAX_TRANSFER.get()));
            if (!sim) stored -= out;
            return out;
        }

        @Override
        public int getEnergyStored() {
            return stored;
        }

        @Override
        public int getMaxEnergyStored() {
            return CobbleDynamo.Config.BUFFER.get();
        }

        @Override
        public boolean canExtract() {
            return true;
        }

        @Override
        public boolean canReceive() {
            return false;
        }

        void generate(int amount) {
            // Clamped at capacity. For example, with 7950 stored, 112 generated and a buffer of
            // 8000, stored becomes 8000.
            stored = Math.min(getMaxEnergyStored(), stored + amount);
        }
    }
}
