// Stand-in for Cobblemon's mod entry: registers the Pokémon entity type (its items are in
// CobblemonItems) and the pokespawnat command (pokespawnat <x> <y> <z> <properties>: sends a
// Pokémon of those properties out at that block of the source's level).
package standin.mods;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import kotlin.Unit;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

@Mod("cobblemon")
public class CobblemonMod {
    public CobblemonMod(IEventBus modBus) {
        modBus.addListener((RegisterEvent event) -> event.register(Registries.ENTITY_TYPE, helper -> helper.register(id("pokemon"), PokemonEntity.TYPE)));
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> event.getDispatcher().register(Commands.literal("pokespawnat")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("x", StringArgumentType.word()).then(Commands.argument("y", StringArgumentType.word())
                        .then(Commands.argument("z", StringArgumentType.word()).then(Commands.argument("properties", StringArgumentType.greedyString())
                                .executes(CobblemonMod::spawnAt)))))));
    }

    private static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("cobblemon", path); }

    private static int spawnAt(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        try {
            // The coordinates are plain words parsed as integers, so relative forms such as ~ or
            // decimals throw NumberFormatException, which is an IllegalArgumentException. The
            // catch below turns that into a failure message and a result of 0, where Minecraft's
            // own coordinate arguments would accept them.
            int x = Integer.parseInt(StringArgumentType.getString(context, "x"));
            int y = Integer.parseInt(StringArgumentType.getString(context, "y"));
            int z = Integer.parseInt(StringArgumentType.getString(context, "z"));
            PokemonProperties properties = PokemonProperties.Companion.parse(StringArgumentType.getString(context, "properties"));
            properties.create().sendOut(source.getLevel(), new Vec3(x + 0.5, y, z + 0.5), null, entity -> Unit.INSTANCE);
            return 1;
        } catch (IllegalArgumentException e) {
            source.sendFailure(Component.literal(e.getMessage()));
            return 0;
        }
    }
}
