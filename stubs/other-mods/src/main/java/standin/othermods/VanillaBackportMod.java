// Stand-in for the Vanilla Backport mod's entry: registers the two later-version mobs lumymon turns
// into Pokémon, minecraft:happy_ghast and minecraft:creaking, as plain mobs.
package standin.othermods;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod("vanillabackport")
public class VanillaBackportMod {
    public static final EntityType<Mob> HAPPY_GHAST = new EntityType<>(Plain::new, 4, 4);
    public static final EntityType<Mob> CREAKING = new EntityType<>(Plain::new, 0.9f, 2.7f);

    public VanillaBackportMod(IEventBus bus) {
        bus.addListener((RegisterEvent e) -> e.register(Registries.ENTITY_TYPE, h -> {
            h.register(ResourceLocation.withDefaultNamespace("happy_ghast"), HAPPY_GHAST);
            h.register(ResourceLocation.withDefaultNamespace("creaking"), CREAKING);
        }));
    }

    /**
     * A plain mob with no behaviour of its own, unlike the real happy ghast and creaking.
     */
    static class Plain extends Mob {
        Plain(EntityType<Mob> type, Level level) { super(type, level); }
    }
}
