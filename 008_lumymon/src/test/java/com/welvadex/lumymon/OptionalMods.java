package com.welvadex.lumymon;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Test stand-ins for the optional mods lumymon checks by id: only the entries it looks for. */
public final class OptionalMods {
    public static final Item DISTORTION_PORTAL = new Item(new Item.Properties());
    public static final Block MONUMENT_SPAWNER = new Block(BlockBehaviour.Properties.of());
    public static final EntityType<Mob> HAPPY_GHAST = new EntityType<>(Plain::new, 4, 4);
    public static final EntityType<Mob> CREAKING = new EntityType<>(Plain::new, 0.9f, 2.7f);

    private OptionalMods() {}

    static class Plain extends Mob {
        Plain(EntityType<Mob> type, Level level) { super(type, level); }
    }

    @Mod("legendarymonuments")
    public static class LegendaryMonuments {
        public LegendaryMonuments(IEventBus bus) {
            bus.addListener((RegisterEvent e) -> {
                e.register(Registries.ITEM, h -> h.register(ResourceLocation.parse("legendarymonuments:distortion_portal"), DISTORTION_PORTAL));
                e.register(Registries.BLOCK, h -> h.register(ResourceLocation.parse("legendarymonuments:monument_spawner"), MONUMENT_SPAWNER));
            });
        }
    }

    @Mod("vanillabackport")
    public static class VanillaBackport {
        public VanillaBackport(IEventBus bus) {
            bus.addListener((RegisterEvent e) -> e.register(Registries.ENTITY_TYPE, h -> {
                h.register(ResourceLocation.withDefaultNamespace("happy_ghast"), HAPPY_GHAST);
                h.register(ResourceLocation.withDefaultNamespace("creaking"), CREAKING);
            }));
        }
    }
}
