// Stand-in for Minecraft's Player: a living entity with a game profile, an inventory, the open menu
// and stats.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;

import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stat;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final InventoryMenu inventoryMenu = new InventoryMenu(inventory, true, this);
    /** The open menu; the player's own inventory menu when none other is open. */
    public AbstractContainerMenu containerMenu = inventoryMenu;

    public Player(Level level, BlockPos pos, float yRot, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
        setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5);
    }

    @Override public float getEyeHeight() { return 1.62F; }

    public GameProfile getGameProfile() { return gameProfile; }

    public Inventory getInventory() { return inventory; }

    public ItemCooldowns getCooldowns() { return cooldowns; }


    /** NeoForge's openMenu with extra data written for the client's menu. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) { return openMenu(provider); }

    /** Wakes the player up. */
    public void stopSleepInBed(boolean wakeImmediately, boolean updateLevelForSleepingPlayers) { stopSleeping(); }



    /** The player's own save data (the selected hotbar slot here). */
    @Override public void addAdditionalSaveData(CompoundTag tag) { tag.putInt("SelectedItemSlot", inventory.selected); }

    @Override public void readAdditionalSaveData(CompoundTag tag) { inventory.selected = tag.getInt("SelectedItemSlot"); }

    @Override public void tick() {
        super.tick();
        cooldowns.tick();
    }

    @Override public Component getName() { return Component.literal(gameProfile.getName()); }

    @Override public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    /** Opens a menu; only the server side does (it returns the new container id). */
    public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }

    /** A right-click on an entity: the entity's own interaction, else the held item's on a living one. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        InteractionResult result = entity.interact(this, hand);
        if (result.consumesAction() || !(entity instanceof net.minecraft.world.entity.LivingEntity living)) return result;
        return getItemInHand(hand).interactLivingEntity(this, living, hand);
    }

    /** Throws the stack into the world at the player. */
    public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
        if (stack.isEmpty()) return null;
        ItemEntity dropped = new ItemEntity(level, getX(), getY() + 1.3, getZ(), stack);
        level.addFreshEntity(dropped);
        return dropped;
    }

    public void awardStat(ResourceLocation customStat) { awardStat(Stats.CUSTOM.get(customStat)); }

    public void awardStat(Stat<?> stat) { awardStat(stat, 1); }

    public void awardStat(Stat<?> stat, int amount) {}

    /** Back to the player's own menu. */
    public void closeContainer() { containerMenu = inventoryMenu; }

    /** Chat line (or action bar when overlay is set). */
    public void displayClientMessage(Component message, boolean overlay) {}

    public abstract boolean isCreative();

    public abstract boolean isSpectator();

    public boolean hasPermissions(int level) { return false; }

    /** Creative with operator level 2 (the game's abilities.instabuild and permission level 2). */
    public boolean canUseGameMasterBlocks() { return isCreative() && hasPermissions(2); }

    /** Whether the block's cube lies within reach (4.5 blocks, 5 in creative) plus distance, measured from the eyes. */
    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        double range = (isCreative() ? 5.0 : 4.5) + distance;
        double dx = Math.max(0, Math.max(pos.getX() - getX(), getX() - pos.getX() - 1));
        double dy = Math.max(0, Math.max(pos.getY() - getEyeY(), getEyeY() - pos.getY() - 1));
        double dz = Math.max(0, Math.max(pos.getZ() - getZ(), getZ() - pos.getZ() - 1));
        return dx * dx + dy * dy + dz * dz < range * range;
    }
}
