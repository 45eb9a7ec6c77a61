// Stand-in for the Mega Showdown mod's entry: registers the 18 Arceus plates
// (mega_showdown:<type>_plate) that lumymon's pedestals take.
package standin.othermods;

import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod("mega_showdown")
public class MegaShowdownMod {
    private static final List<String> PLATE_NAMES = List.of("flame", "splash", "zap", "meadow", "icicle", "iron", "fist", "toxic",
            "earth", "sky", "mind", "pixie", "insect", "stone", "spooky", "draco", "dread", "legend");
    public static final List<Item> PLATES = PLATE_NAMES.stream().map(n -> new Item(new Item.Properties())).toList();

    public MegaShowdownMod(IEventBus bus) {
        bus.addListener((RegisterEvent e) -> e.register(Registries.ITEM, h -> IntStream.range(0, PLATES.size())
                .forEach(i -> h.register(ResourceLocation.fromNamespaceAndPath("mega_showdown", PLATE_NAMES.get(i) + "_plate"), PLATES.get(i)))));
    }
}
