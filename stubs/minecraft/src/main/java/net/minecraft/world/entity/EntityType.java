// Stand-in for Minecraft's EntityType: a kind of entity.
package net.minecraft.world.entity;

import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = new EntityType<>();
    public static final EntityType<ItemEntity> ITEM = new EntityType<>();
    public static final EntityType<Villager> VILLAGER = new EntityType<>();
    public static final EntityType<ArmorStand> ARMOR_STAND = new EntityType<>();
}
