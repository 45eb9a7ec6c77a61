// Stand-in for the Legendary Monuments mod's entry: registers what lumymon looks up by id (the
// distortion portal item, a monument spawner block). Its Distortion World is its data
// (data/legendarymonuments/dimension/distortion_world.json), as is one advancement, `visited`,
// standing in for the mod's advancements (an elevator can be gated on it).
package standin.othermods;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod("legendarymonuments")
public class LegendaryMonumentsMod {
    public static final Item DISTORTION_PORTAL = new Item(new Item.Properties());
    public static final Block MONUMENT_SPAWNER = new Block(BlockBehaviour.Properties.of());

    public LegendaryMonumentsMod(IEventBus bus) {
        bus.addListener((RegisterEvent e) -> {
            e.register(Registries.ITEM, h -> h.register(ResourceLocation.parse("legendarymonuments:distortion_portal"), DISTORTION_PORTAL));
            e.register(Registries.BLOCK, h -> h.register(ResourceLocation.parse("legendarymonuments:monument_spawner"), MONUMENT_SPAWNER));
        });
    }
}
