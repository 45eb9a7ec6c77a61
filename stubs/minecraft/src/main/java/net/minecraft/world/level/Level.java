// Stand-in for Minecraft's Level: a world holding block states, block entities and entities; it keeps
// the filled heights of each column for heightmap queries. Build height -64..319. Block changes
// tell the neighbours; entities joining and leaving post NeoForge's events.
package net.minecraft.world.level;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.BlockCapability;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<Long, BitSet> columns = new HashMap<>();
    private final Map<Long, Integer> chunkBlocks = new HashMap<>();
    private final ChunkSource chunkSource = new ChunkSource(this);
    protected long gameTime;
    protected long dayTime;
    private BlockPos sharedSpawn = new BlockPos(0, 64, 0);

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    @Override public boolean isClientSide() { return isClientSide; }

    public ResourceKey<Level> dimension() { return dimension; }

    public MinecraftServer getServer() { return null; }

    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    /** Tells the clients the block changed; the stand-in keeps no client copy of blocks, so there is nothing to send. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {}

    public long getGameTime() { return gameTime; }

    public long getDayTime() { return dayTime; }

    public BlockPos getSharedSpawnPos() { return sharedSpawn; }

    public void setDayTime(long time) { dayTime = time; }

    public int getMinBuildHeight() { return -64; }

    public int getMaxBuildHeight() { return 320; }

    public ChunkSource getChunkSource() { return chunkSource; }

    /** Whether the position's chunk is loaded: every chunk counts as loaded here. */
    public boolean isLoaded(BlockPos pos) { return true; }

    public RecipeManager getRecipeManager() { return getServer().getRecipeManager(); }

    /** The first free Y above the column's highest block (the build floor when the column is empty). */
    public int getHeight(Heightmap.Types type, int x, int z) {
        BitSet column = columns.get(ChunkPos.asLong(x, z));
        int top = column == null ? -1 : column.length() - 1;
        return top < 0 ? getMinBuildHeight() : top + getMinBuildHeight() + 1;
    }

    /** Stand-in only: whether any block is set in the chunk. */
    public boolean hasBlocksInChunk(int chunkX, int chunkZ) { return chunkBlocks.getOrDefault(ChunkPos.asLong(chunkX, chunkZ), 0) > 0; }

    @Override public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    /**
     * Sets the state; a block that goes is told (onRemove), an entity block that comes gets its block
     * entity; with flag 1 the six neighbours are told of the change (neighborChanged).
     */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        boolean wasAir = old.isAir();
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (wasAir != state.isAir()) track(pos, !state.isAir());
        setBlocksDirty(pos, old, state);
        old.onRemove(this, pos, state, false);
        BlockEntity be = blockEntities.get(pos);
        if (be != null) be.setBlockState(state);
        else if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(pos, state);
            if (created != null) setBlockEntity(created);
        }
        if ((flags & 1) != 0) updateNeighborsAt(pos, state.getBlock());
        return true;
    }

    public void updateNeighborsAt(BlockPos pos, Block changed) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.relative(d);
            getBlockState(n).handleNeighborChanged(this, n, changed, pos, false);
        }
    }

    /** Whether a neighbouring block gives a redstone signal. */
    public boolean hasNeighborSignal(BlockPos pos) {
        for (Direction d : Direction.values()) if (getBlockState(pos.relative(d)).isSignalSource()) return true;
        return false;
    }

    /** A block event: the block (for entity blocks, its block entity) handles it. */
    public void blockEvent(BlockPos pos, Block block, int id, int param) { getBlockState(pos).triggerEvent(this, pos, id, param); }

    /** A block changed: the client redraws the section (nothing to redraw here). */
    public void setBlocksDirty(BlockPos pos, BlockState oldState, BlockState newState) {}

    private void track(BlockPos pos, boolean filled) {
        columns.computeIfAbsent(ChunkPos.asLong(pos.getX(), pos.getZ()), k -> new BitSet()).set(pos.getY() - getMinBuildHeight(), filled);
        chunkBlocks.merge(ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4), filled ? 1 : -1, Integer::sum);
    }

    public boolean removeBlock(BlockPos pos, boolean movedByPiston) { return setBlock(pos, Blocks.AIR.defaultBlockState(), 3); }

    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public void setBlockEntity(BlockEntity be) {
        be.setLevel(this);
        be.clearRemoved();
        BlockEntity old = blockEntities.put(be.getBlockPos(), be);
        if (old != null && old != be) old.setRemoved();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.setRemoved();
    }

    /** What the block at pos offers for the capability (NeoForge's level extension); null when nothing. */
    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
    }

    /** Adds the entity unless an EntityJoinLevelEvent listener cancels it (or removes it meanwhile). */
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled() || entity.isRemoved()) return false;
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        if (entities.remove(entity)) NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    /** The entities of the class whose box meets the box (or whose position lies in it) and that pass the filter. */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(e -> !e.isRemoved() && (box.contains(e.position()) || e.getBoundingBox().intersects(box)) && filter.test(e)).toList();
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public Iterable<Entity> getAllEntities() { return List.copyOf(entities); }

    /** Sounds are not played here. */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}

    public abstract List<? extends Player> players();

    /** One game tick: runs every entity block's ticker and every entity's tick. */
    public void tick() {
        gameTime++;
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (!be.isRemoved() && be.getBlockState().getBlock() instanceof EntityBlock entityBlock) tick(entityBlock, be);
        }
        for (Entity entity : List.copyOf(entities)) if (!entity.isRemoved()) entity.tick();
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tick(EntityBlock block, T be) {
        BlockEntityTicker<T> ticker = block.getTicker(this, be.getBlockState(), (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
    }
}
