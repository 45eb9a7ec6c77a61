/*
 * Runs a summoning ritual around a summon anchor, with each pedestal holding one item. When a
 * start is requested on the server in the origin dimension, the pedestal finds an anchor within a
 * box around it and counts the pedestals near that anchor. If at least 18 of them are filled, it
 * becomes the leader, locks them all and starts a 100-tick countdown. The static tick drives that
 * countdown with sounds and particles. finishRitual then empties and unlocks every recorded
 * pedestal, strikes visual lightning on each and runs a spawn command at the anchor. The ritual
 * state is saved so a countdown can span reloads, and each server-side change is pushed to
 * clients.
 */
package com.welvadex.lumymon.block.entity.custom;

import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.block.custom.ArceusPedestal;
import com.welvadex.lumymon.block.entity.ModBlockEntities;
import com.welvadex.lumymon.world.ModDimensions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class ArceusPedestalEntity extends BlockEntity implements WorldlyContainer {

    /**
     * The single slot; getItem and setItem always use index 0, whatever slot argument they
     * receive.
     */
    private final NonNullList<ItemStack> inventory = NonNullList.withSize(1, ItemStack.EMPTY);

    /**
     * Set only on a pedestal whose tryStartRitual succeeded; tick returns at once unless it is
     * true, so only that pedestal runs the countdown and the finish step.
     */
    private boolean isRitualLeader = false;
    /**
     * Ticks left until the ritual finishes, with -1 meaning idle. tryStartRitual sets it to 100
     * and tick decrements before checking, so finishRitual runs on the 100th tick, when the timer
     * reaches 0.
     */
    private int spawnTimer = -1;
    private BlockPos anchorPos = null;
    /**
     * Positions of the pedestals found at start, stored as positions rather than entities so they
     * can be saved and looked up again in finishRitual.
     */
    private List<BlockPos> connectedPedestals = new ArrayList<>();
    /**
     * Set on each pedestal for the duration of a ritual, exposed through isLocked and cleared by
     * finishRitual.
     */
    private boolean isLocked = false;

    public ArceusPedestalEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ARCEUS_PEDESTAL_ENTITY, pos, state);
    }

    public void setLocked(boolean locked) {
        this.isLocked = locked;
        setChanged();
    }

    public boolean isLocked() {
        return isLocked;
    }

    /**
     * Reports whether another pedestal around the same summon anchor already holds this item type.
     * The caller's own position is skipped, so its own slot never counts. Returns false when there
     * is no level or no anchor in range.
     */
    public boolean isPlateAlreadyNearby(Item itemToCheck) {
        if (level == null) return false;
        BlockPos anchor = findSummonAnchor(worldPosition);
        if (anchor == null) return false;

        List<ArceusPedestalEntity> allPedestals = findAllPedestals(anchor, 20);
        for (ArceusPedestalEntity ped : allPedestals) {
            if (!ped.getBlockPos().equals(this.worldPosition) && !ped.getItem(0).isEmpty()) {
                if (ped.getItem(0).getItem() == itemToCheck) return true;
            }
        }
        return false;
    }

    public void tryStartRitual() {
        // Starting only happens on the server and in the origin dimension; clients and other
        // dimensions return without changing anything.
        if (level == null || level.isClientSide || !level.dimension().equals(ModDimensions.ORIGIN_KEY)) {
            return;
        }

        // Stored on this entity because tick and spawnArceus later use it as the point for effects
        // and the spawn.
        this.anchorPos = findSummonAnchor(this.worldPosition);
        if (anchorPos == null) return;

        List<ArceusPedestalEntity> allPedestals = findAllPedestals(anchorPos, 20);
        // At least 18 pedestals must stand within 20 blocks horizontally and 5 vertically of the
        // anchor, and at least 18 of them must hold an item. For example, 20 pedestals with 17
        // filled does nothing and locks nothing.
        if (allPedestals.size() < 18) return;

        long filledCount = allPedestals.stream().filter(p -> !p.getItem(0).isEmpty()).count();

        if (filledCount >= 18) {
            this.isRitualLeader = true;
            this.spawnTimer = 100;
            // Stream.toList gives an unmodifiable list; afterwards the list is only read, or
            // replaced whole in loadAdditional.
            this.connectedPedestals = allPedestals.stream().map(BlockEntity::getBlockPos).toList();

            for (ArceusPedestalEntity p : allPedestals) {
                p.setLocked(true);
            }

            level.players().forEach(p -> {
                // A squared distance below 1000 means players within about 31.6 blocks of the
                // anchor centre get the action-bar message (the true flag) and the sound.
                if (p.distanceToSqr(anchorPos.getCenter()) < 1000) {
                    p.displayClientMessage(Component.translatable("message.lumymon.arceus_ritual"), true);
                    p.playSound(SoundEvents.END_PORTAL_FRAME_FILL, 1.0f, 0.5f);
                }
            });
        }
    }

    public static void tick(Level world, BlockPos pos, BlockState state, ArceusPedestalEntity be) {
        // Only a leader on the server with a non-negative timer does any work, so idle pedestals
        // cost one check per call.
        if (world.isClientSide || !be.isRitualLeader || be.spawnTimer < 0) return;

        be.spawnTimer--;

        if (be.anchorPos != null && world instanceof ServerLevel serverLevel) {
            double tx = be.anchorPos.getX() + 0.5;
            double ty = be.anchorPos.getY() + 1.5;
            double tz = be.anchorPos.getZ() + 0.5;

            // With the timer counting 99 down to 0, the beacon sound plays at 95, 90 and so on
            // down to 0, and the particles over each pedestal appear on multiples of 10.
            if (be.spawnTimer % 5 == 0) {
                serverLevel.playSound(null, be.anchorPos, SoundEvents.BEACON_AMBIENT, SoundSource.BLOCKS, 2.0f, 2.0f);
            }

            // Particles rise from 1.5 blocks above the anchor on every call.
            serverLevel.sendParticles(ParticleTypes.END_ROD, tx, ty, tz, 5, 0.5, 2.0, 0.5, 0.1);

            if (be.spawnTimer % 10 == 0) {
                for (BlockPos pedPos : be.connectedPedestals) {
                    serverLevel.sendParticles(ParticleTypes.WITCH, pedPos.getX() + 0.5, pedPos.getY() + 1.0, pedPos.getZ() + 0.5, 1, 0, 0, 0, 0);
                }
            }
        }

        // Fires once, because finishRitual resets spawnTimer to -1 and later calls return at the
        // first check.
        if (be.spawnTimer == 0) {
            be.finishRitual();
        }
    }

    /**
     * Works over the saved positions. Each one that still holds a pedestal entity is unlocked and
     * emptied, has HAS_ITEM cleared, and gets visual lightning, a quiet thunder sound and block
     * event 1. Positions without a pedestal entity are skipped.
     */
    private void finishRitual() {
        if (level == null || anchorPos == null || level.isClientSide) return;

        for (BlockPos pos : connectedPedestals) {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity instanceof ArceusPedestalEntity ped) {
                ped.setLocked(false);
                ped.setItem(0, ItemStack.EMPTY);

                BlockState state = level.getBlockState(pos);
                if (state.hasProperty(ArceusPedestal.HAS_ITEM)) {
                    // Flag 3 notifies neighbours and sends the new state to clients, so the
                    // block's look follows the emptied slot.
                    level.setBlock(pos, state.setValue(ArceusPedestal.HAS_ITEM, false), 3);
                }

                LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(level);
                if (lightning != null) {
                    lightning.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
                    // Visual-only lightning does no damage and lights no fire; the quiet thunder
                    // played below stands in for the silenced bolt's own sound.
                    lightning.setVisualOnly(true);
                    lightning.setSilent(true);
                    level.addFreshEntity(lightning);
                    level.playSound(null, pos, SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 0.1f, 1.2f);
                }

                // Event id 1 reaches triggerEvent, which re-sends the block update on the client
                // side.
                level.blockEvent(pos, level.getBlockState(pos).getBlock(), 1, 0);
            }
        }

        // Spawning comes after every pedestal is cleared; the leader's flags are reset last so
        // tick goes idle.
        spawnArceus();

        isRitualLeader = false;
        isLocked = false;
        spawnTimer = -1;
    }

    // Logic de probabilité : 10% Spécial, 85% Aléatoire, 5% Normal
    private String generateArceusCommand() {
        Random random = new Random();

        // The roll is 1 to 100. A roll of 100 or 99 gives one of the two shiny sets, 96-98 the
        // level 100 plate set, 91-95 the level 90 set, 6-90 a random plate set and 1-5 the
        // fallback. For example, 97 passes the first two checks and returns the level 100
        // legend_plate line.
        int rollSpecial = random.nextInt(100) + 1;

        if (rollSpecial == 100) {
            return "arceus shiny level=90 hp_iv=31 defence_iv=31 special_defence_iv=31 speed_iv=31 " +
                    "nature=adamant moves=extremespeed,recover";
        }

        if (rollSpecial == 99) {
            return "arceus shiny level=100 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 " +
                    "special_defence_iv=31 speed_iv=31 nature=timid " +
                    "held_item=mega_showdown:legend_plate " +
                    "moves=judgment,extremespeed,recover";
        }

        if (rollSpecial >= 96) {
            return "arceus level=100 hp_iv=31 attack_iv=31 defence_iv=31 special_attack_iv=31 " +
                    "special_defence_iv=31 speed_iv=31 " +
                    "held_item=mega_showdown:legend_plate aspect=mythical " +
                    "moves=judgment,extremespeed,recover";
        }

        // Probabilité 5%
        if (rollSpecial >= 91) {
            return "arceus level=90 hp_iv=31 attack_iv=31 defence_iv=31 " +
                    "special_attack_iv=31 special_defence_iv=31 speed_iv=31 " +
                    "nature=jolly aspect=mythical";
        }

        // 85% For spawn an aléatory version
        if (rollSpecial >= 6) {

            // Each row pairs a plate item id with its moves; a roll of 6-90 picks one of the 17
            // rows uniformly.
            String[][] plateData = {
                    {"flame_plate", "judgment,fireblast"}, {"splash_plate", "judgment,surf"},
                    {"zap_plate", "judgment,thunderbolt"}, {"meadow_plate", "judgment,gigadrain"},
                    {"icicle_plate", "judgment,icebeam"}, {"iron_plate", "judgment,flashcannon"},
                    {"fist_plate", "judgment,focusblast"}, {"toxic_plate", "judgment,sludgebomb"},
                    {"earth_plate", "judgment,earthquake"}, {"sky_plate", "judgment,hurricane"},
                    {"mind_plate", "judgment,psychic"}, {"pixie_plate", "judgment,dazzlinggleam"},
                    {"insect_plate", "judgment,bugbuzz"}, {"stone_plate", "judgment,powergem"},
                    {"spooky_plate", "judgment,shadowball"}, {"draco_plate", "judgment,dragonpulse"},
                    {"dread_plate", "judgment,darkpulse"}
            };

            int index = random.nextInt(plateData.length);
            String plate = plateData[index][0];
            String moves = plateData[index][1];
            // For index 0 this yields held_item=mega_showdown:flame_plate
            // moves=judgment,fireblast,recover, so every random set ends with recover.
            return String.format("arceus level=80 aspect=mythical min_perfect_ivs=3 held_item=mega_showdown:%s moves=%s,recover", plate, moves);
        }

        // fallback Normal version
        return "arceus level=80 aspect=mythical moves=extremespeed,recover";
    }

    /**
     * Builds "pokespawnat x y z" plus the generated data, one block above the anchor. For example,
     * anchor (10, 64, -3) gives "pokespawnat 10 65 -3 arceus ...". The command runs as the server
     * at permission level 4, with output suppressed, in this level; the blast particles and
     * completion sound follow.
     */
    private void spawnArceus() {
        if (level == null || anchorPos == null || !(level instanceof ServerLevel serverLevel)) return;

        String pokemonData = generateArceusCommand();
        String cmd = String.format("pokespawnat %d %d %d %s",
                anchorPos.getX(), anchorPos.getY() + 1, anchorPos.getZ(), pokemonData);

        MinecraftServer server = serverLevel.getServer();
        server.getCommands().performPrefixedCommand(
                server.createCommandSourceStack().withPermission(4).withSuppressedOutput().withLevel(serverLevel),
                cmd
        );

        serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, anchorPos.getX() + 0.5, anchorPos.getY() + 1, anchorPos.getZ() + 0.5, 1, 0, 0, 0, 0);
        serverLevel.playSound(null, anchorPos, SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, SoundSource.MASTER, 1f, 1f);
    }

    private BlockPos findSummonAnchor(BlockPos center) {
        if (level == null) return null;
        // Scans a 41x21x41 box and returns the first anchor in scan order, not the closest.
        // immutable() is needed because betweenClosed reuses one mutable position.
        for (BlockPos b : BlockPos.betweenClosed(center.offset(-20, -10, -20), center.offset(20, 10, 20))) {
            if (level.getBlockState(b).is(ModBlocks.SUMMON_ANCHOR)) return b.immutable();
        }
        return null;
    }

    private List<ArceusPedestalEntity> findAllPedestals(BlockPos center, int range) {
        List<ArceusPedestalEntity> list = new ArrayList<>();
        if (level == null) return list;
        // The box is 2*range+1 wide and 11 high, so with range 20 a pedestal 6 blocks above the
        // anchor is not counted. The calling pedestal is included when it lies inside the box.
        for (BlockPos b : BlockPos.betweenClosed(center.offset(-range, -5, -range), center.offset(range, 5, range))) {
            if (level.getBlockEntity(b) instanceof ArceusPedestalEntity ped) list.add(ped);
        }
        return list;
    }

    @Override
    public int[] getSlotsForFace(Direction side) {
        // No slot is exposed on any face, and both transfer checks return false, so automated side
        // transfers cannot move the item.
        return new int[0];
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction direction) {
        return false;
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction direction) {
        return false;
    }

    @Override
    public void saveAdditional(CompoundTag nbt, HolderLookup.Provider registryAccess) {
        super.saveAdditional(nbt, registryAccess);
        // The lock flag, the ritual state and the item are saved, so a countdown resumes after reload.
        nbt.putBoolean("isLocked", isLocked);
        nbt.putBoolean("isRitualLeader", isRitualLeader);
        nbt.putInt("spawnTimer", spawnTimer);
        // The key is omitted when the anchor is null, and loadAdditional turns a missing key back
        // into null.
        if (anchorPos != null) nbt.putLong("anchorPos", anchorPos.asLong());
        nbt.putLongArray("connectedPedestals", connectedPedestals.stream().mapToLong(BlockPos::asLong).toArray());
        ContainerHelper.saveAllItems(nbt, inventory, registryAccess);
    }

    @Override
    public void loadAdditional(CompoundTag nbt, HolderLookup.Provider registryAccess) {
        super.loadAdditional(nbt, registryAccess);
        this.isLocked = nbt.getBoolean("isLocked");
        this.isRitualLeader = nbt.getBoolean("isRitualLeader");
        // Missing keys fall back to idle values (a -1 timer and a null anchor), so data without
        // them loads as a pedestal with no ritual.
        this.spawnTimer = nbt.contains("spawnTimer") ? nbt.getInt("spawnTimer") : -1;
        this.anchorPos = nbt.contains("anchorPos") ? BlockPos.of(nbt.getLong("anchorPos")) : null;
        List<BlockPos> pedestals = new ArrayList<>();
        for (long packed : nbt.getLongArray("connectedPedestals")) pedestals.add(BlockPos.of(packed));
        this.connectedPedestals = pedestals;
        ContainerHelper.loadAllItems(nbt, inventory, registryAccess);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider lookup) {
        // The update tag is the full saved data, so clients see the item, lock and ritual fields.
        return saveWithoutMetadata(lookup);
    }

    @Override
    public boolean triggerEvent(int id, int type) {
        // Only id 1 on the client acts, but every id is reported as handled.
        if (id == 1 && level != null && level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
        return true;
    }

    @Override public int getContainerSize() { return 1; }
    @Override public boolean isEmpty() { return inventory.get(0).isEmpty(); }
    @Override public ItemStack getItem(int slot) { return inventory.get(0); }
    @Override public void setItem(int slot, ItemStack stack) { inventory.set(0, stack); setChanged(); }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack result = ContainerHelper.removeItem(inventory, slot, amount);
        setChanged();
        return result;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack result = ContainerHelper.takeItem(inventory, slot);
        setChanged();
        return result;
    }

    @Override public boolean stillValid(Player player) { return Container.stillValidBlockEntity(this, player); }
    @Override public void clearContent() { inventory.clear(); setChanged(); }

    @Override
    public void setChanged() {
        super.setChanged();
        // Each server-side change also sends a block update with flag 3, so clients receive
        // getUpdatePacket's data. setItem, both remove methods, clearContent and setLocked all
        // pass through here.
        if (level != null && !level.isClientSide) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), 3);
        }
    }
}
