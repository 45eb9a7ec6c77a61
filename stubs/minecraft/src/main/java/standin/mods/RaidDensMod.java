// Stand-in for Cobblemon Raid Dens' mod entry: registers what the mods look up by id (the cheer
// items, the raid crystal block and its block entity type). Its raid dimension is its data
// (data/cobblemonraiddens/dimension/raid_dimension.json).
package standin.mods;

import com.necro.raid.dens.common.blocks.block.RaidCrystalBlock;
import com.necro.raid.dens.common.blocks.entity.RaidCrystalBlockEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod("cobblemonraiddens")
public class RaidDensMod {
    public static final RaidCrystalBlock RAID_CRYSTAL = new RaidCrystalBlock(BlockBehaviour.Properties.of().strength(-1.0f, 3600000.0f));

    public RaidDensMod(IEventBus modBus) {
        modBus.addListener((RegisterEvent event) -> {
            event.register(Registries.BLOCK, helper -> helper.register(id("raid_crystal"), RAID_CRYSTAL));
            event.register(Registries.ITEM, helper -> {
                for (String cheer : new String[] {"cheer_heal", "cheer_defense", "cheer_attack"}) helper.register(id(cheer), new Item(new Item.Properties()));
            });
            event.register(Registries.BLOCK_ENTITY_TYPE, helper -> helper.register(id("raid_crystal"), RaidCrystalBlockEntity.TYPE));
        });
    }

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("cobblemonraiddens", path); }
}
