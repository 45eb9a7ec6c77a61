/*
 * Holds one Magnemite, Magneton or Magnezone taken out of a player's party, and while it does,
 * pulls nearby dropped items into a buffer inventory. Each server tick it also pushes that buffer
 * into adjacent item handlers. interact either opens party selection, whose callback
 * commitSelection removes the chosen Pokémon from the party and stores it, or hands the stored one
 * back through returnPokemonTo. A non-null pokemonNbt marks the block as occupied for ticking,
 * interaction and saving. storedLevel, fainted and displayName are cached from the same Pokémon,
 * so the radius and messages never need to rebuild it.
 */
package com.jalvera.cobbledynamo;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.callback.PartySelectCallbacks;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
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
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class CobbleMagnetBlockEntity extends BlockEntity {

    /**
     * Only the path of the species identifier is compared, so the namespace is ignored and the
     * match is an exact string.
     */
    private static final Set<String> MAGNET_SPECIES = Set.of("magnemite", "magneton", "magnezone");

    /**
     * The slot count is read from config each time a block entity is constructed. Marking the
     * entity dirty on every change keeps inserted and extracted items in the saved data.
     */
    public final ItemStackHandler inventory = new ItemStackHandler(CobbleDynamo.Config.BUFFER_SLOTS.get()) {
        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
        }
    };

    // Serialized snapshot of the powering Pokémon. Only meaningful while not stored in a party.
    @Nullable private CompoundTag pokemonNbt;
    // The player who fed us - only they may take the Pokémon back.
    @Nullable private UUID ownerId;
    /**
     * Copied from the Pokémon when it is stored and not refreshed while it sits in the magnet.
     */
    private boolean fainted;
    private int storedLevel;
    /**
     * Used in chat messages, and captured before clearStored resets it to an empty string.
     */
    private String displayName = "";

    public CobbleMagnetBlockEntity(BlockPos pos, BlockState state) {
        super(CobbleDynamo.MAGNET_BE.get(), pos, state);
    }

    public boolean hasPokemon() {
        return pokemonNbt != null;
    }

    private static boolean isMagnetSpecies(Pokemon p) {
        return MAGNET_SPECIES.contains(p.getSpecies().getResourceIdentifier().getPath());
    }

    /** Pull radius scaled by the stored level; zero while empty, or while fainted if so configured. */
    public double currentRadius() {
        if (pokemonNbt == null) return 0;
        if (fainted && CobbleDynamo.Config.FAINTED_INACTIVE.get()) return 0;
        // For example, with a base of 3 and 0.1 per level, a level 50 Pokémon gives 3 + 50 × 0.1 =
        // 8 blocks.
        return CobbleDynamo.Config.BASE_RADIUS.get() + storedLevel * CobbleDynamo.Config.RADIUS_PER_LEVEL.get();
    }

    // ---------------------------------------------------------------- tick

    public static void serverTick(Level level, BlockPos pos, BlockState state, CobbleMagnetBlockEntity be) {
        // Work is done only on the server; a client-side call returns at once.
        if (!(level instanceof ServerLevel sl)) return;

        double radius = be.currentRadius();
        if (radius > 0) be.pullItems(sl, pos, radius);
        // Pushing runs even when the radius is zero, so buffered items keep draining after the
        // Pokémon is taken back.
        be.pushToNeighbors(sl, pos);

        boolean powered = radius > 0;
        // The LIT state is only written when it differs, which avoids a block update every tick.
        if (state.getValue(CobbleMagnetBlock.LIT) != powered) {
            level.setBlock(pos, state.setValue(CobbleMagnetBlock.LIT, powered), Block.UPDATE_ALL);
        }
        // Sparks appear on roughly one tick in six while powered.
        if (powered && sl.random.nextInt(6) == 0) {
            sl.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                    pos.getX() + 0.5, pos.getY() + 1.05, pos.getZ() + 0.5, 1, 0.28, 0.10, 0.28, 0);
        }
    }

    private void pullItems(ServerLevel sl, BlockPos pos, double radius) {
        Vec3 center = Vec3.atCenterOf(pos);
        // The block's box is grown by the radius on every side, so the area is a cube, and its
        // corners reach farther than the radius.
        AABB area = new AABB(pos).inflate(radius);
        List<ItemEntity> items = sl.getEntitiesOfClass(ItemEntity.class, area,
                e -> !e.getItem().isEmpty());
        for (ItemEntity ie : items) {
            Vec3 toCenter = center.subtract(ie.position());
            double dist = toCenter.length();
            // Items within 0.6 of the centre are inserted. Farther ones get velocity added toward
            // the centre, and this adds up over successive ticks.
            if (dist < 0.6) {
                // Close enough - suck it in.
                ItemStack stack = ie.getItem().copy();
                // The copy is inserted for real, merging into matching stacks before empty slots;
                // the entity is only changed once the remainder is known.
                ItemStack remainder = ItemHandlerHelper.insertItemStacked(inventory, stack, false);
                if (remainder.isEmpty()) {
                    ie.discard();
                } else if (remainder.getCount() < stack.getCount()) {
                    ie.setItem(remainder);
                }
            } else {
                Vec3 pull = toCenter.normalize().scale(CobbleDynamo.Config.PULL_SPEED.get());
                ie.setDeltaMovement(ie.getDeltaMovement().add(pull));
            }
        }
    }

    private void pushToNeighbors(ServerLevel sl, BlockPos pos) {
        // The budget counts successful insertions, each of which may move a whole stack. It is
        // only checked by the slot loop, so one slot may add up to six before scanning stops.
        int budget = CobbleDynamo.Config.MAX_ITEMS_PUSHED_PER_TICK.get();
        int moved = 0;
        for (int slot = 0; slot < inventory.getSlots() && moved < budget; slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            if (stack.isEmpty()) continue;
            for (Direction d : Direction.values()) {
                // The side passed is the neighbour's face that touches this block.
                IItemHandler neighbor = sl.getCapability(Capabilities.ItemHandler.BLOCK, pos.relative(d), d.getOpposite());
                if (neighbor == null) continue;
                ItemStack simulated = stack.copy();
                // The insert is real, and the accepted count is then extracted from this slot. For
                // example, a stack of 30 that a neighbour takes 20 of leaves 10 in the slot for
                // the next direction.
                ItemStack leftover = ItemHandlerHelper.insertItem(neighbor, simulated, false);
                int accepted = simulated.getCount() - leftover.getCount();
                if (accepted > 0) {
                    inventory.extractItem(slot, accepted, false);
                    moved++;
                    // The slot is re-read after extraction so the next direction sees the reduced
                    // stack.
                    stack = inventory.getStackInSlot(slot);
                    if (stack.isEmpty()) break;
                }
            }
        }
    }

    // -------------------------------------------------------------- feeding

    /** Right-click entry point (server side). */
    public void interact(ServerPlayer player) {
        if (level == null || level.isClientSide) return;
        if (pokemonNbt != null) {
            // A magnet with no recorded owner can be emptied by anyone.
            if (ownerId != null && !ownerId.equals(player.getUUID())) {
                player.displayClientMessage(Component.literal(
                        "This magnet isn't yours - only " + displayName + "'s owner can take it back."), true);
                return;
            }
            returnPokemonTo(player);
        } else {
            openPartySelect(player);
        }
    }

    private void openPartySelect(ServerPlayer player) {
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        List<Pokemon> mons = new ArrayList<>();
        for (Pokemon p : party) {
            if (p != null && isMagnetSpecies(p)) mons.add(p);
        }
        if (mons.isEmpty()) {
            player.displayClientMessage(Component.literal(
                    "You need a Magnemite, Magneton, or Magnezone in your party to power this."), true);
            return;
        }
        // These callbacks run later, when the player chooses or cancels in the menu, so
        // commitSelection must recheck everything.
        Function1<Pokemon, Boolean> canSelect = pokemon -> isMagnetSpecies(pokemon);   // only selectable if it can actually power
        Function1<ServerPlayer, Unit> cancel = sp -> Unit.INSTANCE;                     // cancel -> nothing to do
        Function1<Pokemon, Unit> handler = pokemon -> { commitSelection(player, pokemon); return Unit.INSTANCE; };
        PartySelectCallbacks.INSTANCE.createFromPokemon(
                player,
                Component.literal("Select a Magnemite, Magneton, or Magnezone to power the magnet"),
                mons,
                canSelect,
                cancel,
                handler
        );
    }

    private void commitSelection(ServerPlayer player, Pokemon chosen) {
        // While the menu was open the block may have been broken, or filled by another player.
        if (isRemoved() || level == null || level.isClientSide) return;
        if (pokemonNbt != null) {
            player.displayClientMessage(Component.literal("The magnet is already powered."), true);
            return;
        }
        if (!isMagnetSpecies(chosen)) {
            player.displayClientMessage(Component.literal(
                    "Only Magnemite, Magneton, or Magnezone can power this."), true);
            return;
        }
        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        // A false result means the Pokémon left the party after the menu opened, so nothing is
        // stored.
        if (!party.remove(chosen)) {
            player.displayClientMessage(Component.literal("That Pokémon is no longer in your party."), true);
            return;
        }
        storeFrom(chosen);
        ownerId = player.getUUID();
        setChanged();
        player.displayClientMessage(Component.literal(
                displayName + " is now powering the magnet - pull radius "
                        + String.format("%.1f", currentRadius()) + " blocks."), true);
    }

    private void storeFrom(Pokemon p) {
        // level is non-null here because commitSelection checks it before calling.
        pokemonNbt = p.saveToNBT(level.registryAccess(), new CompoundTag());
        storedLevel = p.getLevel();
        fainted = p.isFainted();
        displayName = p.getDisplayName(false).getString();
    }

    // ------------------------------------------------------------ recovery

    private void returnPokemonTo(ServerPlayer player) {
        // The Pokémon is rebuilt and its name captured before clearing, since clearStored wipes
        // displayName. A failed rebuild therefore leaves the block empty.
        Pokemon p = rebuildStored();
        String name = displayName;
        clearStored();
        if (p == null) {
            player.displayClientMessage(Component.literal("The magnet's Pokémon data was lost."), true);
            return;
        }
        boolean added = Cobblemon.INSTANCE.getStorage().getParty(player).add(p);
        if (added) {
            player.displayClientMessage(Component.literal(name + " returned to your party."), true);
        } else {
            // clearStored does not touch ownerId, so the same player still owns the re-stored
            // Pokémon.
            reStore(p);
            player.displayClientMessage(Component.literal(
                    "Your party is full - free a slot first."), true);
        }
    }

    /** When the block is broken while powered, tries to hand the Pokémon back to its online owner. */
    public void onBlockRemoved() {
        if (pokemonNbt == null || level == null || level.isClientSide) return;
        if (ownerId != null && level.getServer() != null) {
            ServerPlayer owner = level.getServer().getPlayerList().getPlayer(ownerId);
            if (owner != null) {
                Pokemon p = rebuildStored();
                // The fields are cleared only after the Pokémon is added to the owner's party. If
                // the owner is offline or the add fails, the method returns with the stored fields
                // unchanged.
                if (p != null && Cobblemon.INSTANCE.getStorage().getParty(owner).add(p)) {
                    String name = displayName;
                    clearStored();
                    owner.displayClientMessage(Component.literal(
                            name + " returned from a broken magnet."), true);
                    return;
                }
            }
        }
    }

    @Nullable
    private Pokemon rebuildStored() {
        if (pokemonNbt == null || level == null) return null;
        try {
            // Any exception while loading yields null, which callers report as lost data.
            return new Pokemon().loadFromNBT(level.registryAccess(), pokemonNbt);
        } catch (Exception e) {
            return null;
        }
    }

    /** Re-store a rebuilt snapshot after a failed recovery, with fresh nbt + display data. */
    private void reStore(Pokemon p) {
        storeFrom(p);
        setChanged();
    }

    /**
     * ownerId is kept here; commitSelection overwrites it on the next feed.
     */
    private void clearStored() {
        pokemonNbt = null;
        fainted = false;
        storedLevel = 0;
        displayName = "";
        setChanged();
    }

    // --------------------------------------------------------------- nbt

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        // The inventory is always written, while the Pokémon fields and owner are written only
        // while a Pokémon is stored.
        tag.put("inventory", inventory.serializeNBT(registries));
        if (pokemonNbt != null) {
            tag.put("pokemon", pokemonNbt);
            tag.putInt("level", storedLevel);
            tag.putBoolean("fainted", fainted);
            tag.putString("displayName", displayName);
            if (ownerId != null) tag.putUUID("owner", ownerId);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Without an inventory tag the current buffer contents are kept.
        if (tag.contains("inventory")) {
            inventory.deserializeNBT(registries, tag.getCompound("inventory"));
        }
        if (tag.contains("pokemon")) {
            pokemonNbt = tag.getCompound("pokemon");
            storedLevel = tag.getInt("level");
            fainted = tag.getBoolean("fainted");
            displayName = tag.getString("displayName");
            ownerId = tag.hasUUID("owner") ? tag.getUUID("owner") : null;
        } else {
            // The level, fainted and name fields keep their old values here, but currentRadius and
            // the save path ignore them while pokemonNbt is null.
            pokemonNbt = null;
            ownerId = null;
        }
    }
}
