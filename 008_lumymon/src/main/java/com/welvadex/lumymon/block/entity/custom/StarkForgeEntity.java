/*
 * Runs a furnace-like forge that burns lava. tick runs each server tick: it looks up a stark
 * forging recipe for the input and refuels only when forging can proceed. It then advances
 * cookTime and moves the result into slot 2, and sets the block's LIT property whenever burning
 * starts or stops. The four counters reach the open menu through data and are saved and loaded
 * with the inventory under fixed NBT keys.
 */
package com.welvadex.lumymon.block.entity.custom;

import com.welvadex.lumymon.block.custom.StarkForge;
import com.welvadex.lumymon.block.entity.ModBlockEntities;
import com.welvadex.lumymon.recipe.ModRecipes;
import com.welvadex.lumymon.recipe.StarkForging;
import com.welvadex.lumymon.screen.custom.StarkForgeScreenHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Slots follow the furnace: 0 input, 1 fuel (lava buckets only), 2 result. The four data values
 * are in the furnace menu's order: burn time left, burn duration, cook progress, cook total.
 */
public class StarkForgeEntity extends BlockEntity implements MenuProvider {
    // One lava bucket burns as long as in a furnace.
    private static final int LAVA_BURN_TIME = 20000;

    /**
     * Edits made through the container mark the block entity changed, so the chunk is saved;
     * stillValid ties the menu to this block entity still being valid and near the player.
     */
    private final SimpleContainer inventory = new SimpleContainer(3) {
        @Override
        public void setChanged() {
            super.setChanged();
            StarkForgeEntity.this.setChanged();
        }

        @Override
        public boolean stillValid(Player player) {
            return Container.stillValidBlockEntity(StarkForgeEntity.this, player);
        }
    };

    private int burnTime;
    private int burnDuration;
    private int cookTime;
    private int cookTimeTotal;

    /**
     * Any index above 2 maps to cookTimeTotal, not only index 3.
     */
    private final ContainerData data = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                case 0 -> burnTime;
                case 1 -> burnDuration;
                case 2 -> cookTime;
                default -> cookTimeTotal;
            };
        }

        @Override
        public void set(int index, int value) {
            switch (index) {
                case 0 -> burnTime = value;
                case 1 -> burnDuration = value;
                case 2 -> cookTime = value;
                default -> cookTimeTotal = value;
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    };

    public StarkForgeEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.STARK_FORGE_ENTITY, pos, state);
    }

    public Container getInventory() {
        return inventory;
    }

    /**
     * Server ticker. A lava bucket is burnt (leaving an empty bucket in the fuel slot) only when
     * the input has a recipe whose result fits; the block is lit while fuel burns.
     */
    public static void tick(Level world, BlockPos pos, BlockState state, StarkForgeEntity be) {
        // Read before the decrement, so a burn that ends this tick (1 to 0) counts as a change to
        // unlit unless it is refuelled below in the same tick.
        boolean wasLit = be.burnTime > 0;
        if (wasLit) be.burnTime--;

        ItemStack input = be.inventory.getItem(0);
        // An empty input skips the lookup, and no matching recipe also gives null, which makes
        // canForge false.
        StarkForging recipe = input.isEmpty() ? null : world.getRecipeManager()
                .getRecipeFor(ModRecipes.STARK_FORGING_TYPE, new SingleRecipeInput(input), world)
                .map(RecipeHolder::value).orElse(null);
        ItemStack result = be.inventory.getItem(2);
        // The result must be empty, or the same item and components with room left. For example,
        // 60 in a 64-stack plus an output of 4 gives 64 and forges, but an output of 5 gives 65
        // and does not.
        boolean canForge = recipe != null && (result.isEmpty()
                || ItemStack.isSameItemSameComponents(result, recipe.getOutput())
                && result.getCount() + recipe.getOutput().getCount() <= result.getMaxStackSize());

        // Refuels only once the previous burn is spent, so a burn is never cut short, and never
        // while nothing can be forged.
        if (be.burnTime == 0 && canForge && be.inventory.getItem(1).is(Items.LAVA_BUCKET)) {
            be.burnTime = LAVA_BURN_TIME;
            be.burnDuration = LAVA_BURN_TIME;
            be.inventory.setItem(1, new ItemStack(Items.BUCKET));
        }

        if (be.burnTime > 0 && canForge) {
            be.cookTimeTotal = recipe.getCookTime();
            // Pre-increment: with cookTime 200 the result appears on the 200th lit tick that can
            // forge, and cookTime returns to 0.
            if (++be.cookTime >= be.cookTimeTotal) {
                be.cookTime = 0;
                if (result.isEmpty()) {
                    // The copy keeps later grow calls from changing the recipe's own output stack.
                    be.inventory.setItem(2, recipe.getOutput().copy());
                } else {
                    // grow and shrink change the stacks in the container in place; the entity is
                    // still marked changed at the end because this branch only runs while lit.
                    result.grow(recipe.getOutput().getCount());
                }
                input.shrink(1);
            }
        } else {
            // Progress is lost whenever forging stops for a tick (out of fuel, no recipe, or a
            // full result slot).
            be.cookTime = 0;
        }

        boolean lit = be.burnTime > 0;
        if (wasLit != lit) {
            world.setBlock(pos, state.setValue(StarkForge.LIT, lit), 3);
        }
        // An idle forge is not marked changed each tick; any tick that was or is lit marks it, so
        // the burn counters get saved.
        if (wasLit || lit) {
            be.setChanged();
        }
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.lumymon.stark_forge");
    }

    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player player) {
        // The menu receives the live inventory and data, so it reads the current counters instead
        // of copies.
        return new StarkForgeScreenHandler(syncId, playerInventory, inventory, data, ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
        super.saveAdditional(nbt, registryLookup);
        ContainerHelper.saveAllItems(nbt, inventory.getItems(), registryLookup);
        // These keys must match the ones read in loadAdditional; a missing key reads back as 0,
        // which gives an idle forge.
        nbt.putInt("BurnTime", burnTime);
        nbt.putInt("BurnDuration", burnDuration);
        nbt.putInt("CookTime", cookTime);
        nbt.putInt("CookTimeTotal", cookTimeTotal);
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registryLookup) {
        super.loadAdditional(nbt, registryLookup);
        ContainerHelper.loadAllItems(nbt, inventory.getItems(), registryLookup);
        burnTime = nbt.getInt("BurnTime");
        burnDuration = nbt.getInt("BurnDuration");
        cookTime = nbt.getInt("CookTime");
        cookTimeTotal = nbt.getInt("CookTimeTotal");
    }
}
