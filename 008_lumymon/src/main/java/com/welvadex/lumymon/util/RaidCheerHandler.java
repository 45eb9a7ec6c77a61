package com.welvadex.lumymon.util;

import com.welvadex.lumymon.config.LumyMonConfig;

import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

/**
 * This class is dedicated to giving players cheers into their inventory when they
 * enter a raid and takes them away when they leave a raid.
 */
public class RaidCheerHandler {

    //List of cheer IDs to match
    private static final List<String> CHEER_ITEMS = List.of(
            "cobblemonraiddens:cheer_heal",
            "cobblemonraiddens:cheer_defense",
            "cobblemonraiddens:cheer_attack"
    );
    //The cobblemon raids dimension ID to check against
    private static final String RAID_DIMENSION_ID = "cobblemonraiddens:raid_dimension";

    /**
     * Registers events to check for when a player enters and leaves a dimension.
     */
    public static void register() {
        //When a player enters the dimension
        NeoForge.EVENT_BUS.addListener((EntityJoinLevelEvent event) -> {
            // Join fires for every entity in every level, so only server players entering the raid
            // dimension pass. The top-up is queued on the server thread rather than run inside the
            // join event.
            Entity entity = event.getEntity();
            //If the entity is a player
            if (entity instanceof ServerPlayer player) {
                //If this is the server side and the player is heading to the dimension and the config option is enabled
                if (!event.getLevel().isClientSide() &&
                        event.getLevel().dimension().location().toString().equals(RAID_DIMENSION_ID) &&
                        LumyMonConfig.INSTANCE.giveCheersOnRaidStart) {
                    //Schedule replenishing cheers
                    Objects.requireNonNull(player.getServer()).execute(() -> giveCheers(player));
                }
            }
        });

        //When a player leaves the dimension
        NeoForge.EVENT_BUS.addListener((EntityLeaveLevelEvent event) -> {
            // This shares the giveCheersOnRaidStart flag, so turning it off also stops removal.
            // Removal runs immediately, not queued, whenever the player is removed from the raid
            // level.
            Entity entity = event.getEntity();
            //If the entity is a player
            if (entity instanceof ServerPlayer player) {
                //If we are not on client side, the player is leaving the dimension and the config option is enabled
                if (!event.getLevel().isClientSide() &&
                        event.getLevel().dimension().location().toString().equals(RAID_DIMENSION_ID) &&
                        LumyMonConfig.INSTANCE.giveCheersOnRaidStart) {
                    //Take the cheers away
                    removeCheers(player);
                }
            }
        });
    }

    /**
     * Gives the player cheers to their inventory, count configurable in the config.
     */
    private static void giveCheers(ServerPlayer player) {
        //Get configurable amount
        int maxCheers = LumyMonConfig.INSTANCE.raidCheerCount;

        // Set only when add() returns false. Whatever stays in the stack after add() is dropped at
        // the player's feet either way.
        boolean inventoryFull = false;
        boolean addedAny = false;

        //For all cheer items...
        for (String id : CHEER_ITEMS) {
            //Get item for use
            Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
            //If the item exists in the registry...
            if (item != Items.AIR) {
                //Get the current amount of cheers the player has
                int currentAmount = player.getInventory().countItem(item);
                //If they are at or somehow exceed the maximum amount...
                if (currentAmount >= maxCheers) {
                    //Continue skipping this cheer item
                    continue;
                }
                //Amount missing up to the maximum
                int amountToGive = maxCheers - currentAmount;
                //Give the player any needed cheers to bring them to the max
                ItemStack stack = new ItemStack(item, amountToGive);
                // Set before the add attempt, so the replenished message shows even if every cheer
                // of this type ends up dropped on the ground.
                addedAny = true;

                //Try to add to the inventory
                if (!player.getInventory().add(stack)) {
                    //If it didn't work, set that the inventory is full.
                    inventoryFull = true;
                }

                //If the item stack is still not empty after adding to the user's inventory...
                if (!stack.isEmpty()) {
                    //Make an entity representing the items to drop into the world
                    ItemEntity itemEntity = new ItemEntity(player.level(),
                            player.getX(), player.getY(), player.getZ(), stack);
                    //Set the default pickup delay
                    itemEntity.setDefaultPickUpDelay();
                    //Summon the item into the player's world
                    player.level().addFreshEntity(itemEntity);
                }
            }
        }

        //If any cheers were added to the player's inventory
        if (addedAny) {
            //Let them know the cheers have been replenished to config limits
            player.displayClientMessage(Component.translatable("message.lumymon.raid.cheers_replenished")
                    .withStyle(ChatFormatting.GREEN), false);
        }

        //If the inventory was full
        if (inventoryFull) {
            //Notify them some of the cheers dropped in front of them.
            player.displayClientMessage(Component.translatable("message.lumymon.raid.inventory_full")
                    .withStyle(ChatFormatting.RED), false);
        }
    }

    /**
     * Removes cheers from their inventory.
     */
    private static void removeCheers(ServerPlayer player) {
        // Scans every slot the inventory exposes and clears whole stacks of any cheer ID,
        // including cheers the player brought in beyond the configured count. This message goes to
        // the action bar; the other two go to chat.
        boolean removed = false;

        //For all items in their inventory...
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            //Get the stack...
            ItemStack stack = player.getInventory().getItem(i);
            //If it's not empty...
            if (!stack.isEmpty()) {
                //Get the items resource location
                ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
                //If it's one of the cheer items...
                if (CHEER_ITEMS.contains(id.toString())) {
                    //Remove the item from their inventory
                    player.getInventory().setItem(i, ItemStack.EMPTY);
                    //And mark it as having happened at least once
                    removed = true;
                }
            }
        }
        //If there were any removals...
        if (removed) {
            //Notify the player their cheers were taken
            player.displayClientMessage(Component.translatable("message.lumymon.raid.cheers_removed")
                    .withStyle(ChatFormatting.YELLOW), true);
        }
    }
}
