/*
 * Registers an operator-only /valnelin command with two subcommands. reload re-reads the
 * properties config through ModConfig.load. collector sets the shared static
 * TcgGlobalState.coleccionActiva, which picks the card collection collectors offer. The collection
 * argument is one word, tab-completed from a fixed list and checked against that same list after
 * lowercasing. register only adds a listener to the NeoForge event bus, so it must run before
 * commands are registered.
 */
package valnelin;

import valnelin.util.TcgGlobalState;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public class ModCommands {

    /**
     * Serves as both the allow-list and the tab-completion source, so adding an entry here enables
     * both. "all" is a sentinel that clears the filter rather than a real collection.
     */
    private static final List<String> COLECCIONES_VALIDAS = List.of(
            "all", "aradiance", "ascended", "baseset", "bstars", "czenith", "drivals", "eskies",
            "gchallange", "hfates", "lorigin", "mew151", "paldeanevolved", "pfates", "pflames",
            "prismaticevolutions", "rskies", "silvertempest", "ssparks", "teamup", "trocket", "ubounds",
            "bbolt", "wflare", "jtogether", "prift", "tforces", "mevolution"
    );

    /**
     * Suggests every entry on each request without looking at the partial input.
     */
    private static final SuggestionProvider<CommandSourceStack> SUGGESTIONES_COLECCION = (context, builder) -> {
        for (String coleccion : COLECCIONES_VALIDAS) {
            builder.suggest(coleccion);
        }
        return builder.buildFuture();
    };

    public static void register() {
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> {
            // Permission level 2 is checked on the root literal, so both subcommands need
            // operator-level rights.
            event.getDispatcher().register(
                    Commands.literal("valnelin")
                            .requires(source -> source.hasPermission(2))
                            .then(Commands.literal("reload")
                                    .executes(context -> {
                                        ModConfig.load();
                                        // Passing true lets the success message be broadcast to
                                        // other operators as well as the sender.
                                        context.getSource().sendSuccess(() -> Component.literal("Configuration applied from file.").withStyle(ChatFormatting.AQUA), true);
                                        return 1;
                                    })
                            )
                            .then(Commands.literal("collector")
                                    .then(Commands.argument("coleccion", StringArgumentType.word())
                                            .suggests(SUGGESTIONES_COLECCION)
                                            .executes(context -> {
                                                // Lowercasing lets "SSparks" match "ssparks", since
                                                // every list entry is lowercase.
                                                String input = StringArgumentType.getString(context, "coleccion").toLowerCase();
                                                CommandSourceStack source = context.getSource();

                                                // Returning 0 reports failure as the command result
                                                // and leaves the current filter unchanged.
                                                if (!COLECCIONES_VALIDAS.contains(input)) {
                                                    source.sendFailure(Component.literal("Invalid collection. Please choose from the tab-completed list."));
                                                    return 0;
                                                }

                                                if (input.equals("all")) {
                                                    // Null means no collection filter.
                                                    TcgGlobalState.coleccionActiva = null;
                                                    source.sendSuccess(() -> Component.literal("Collectors will now offer cards from all collections.").withStyle(ChatFormatting.AQUA), true);
                                                } else {
                                                    // Stores the lowercased name, so "/valnelin
                                                    // collector BBolt" stores "bbolt".
                                                    TcgGlobalState.coleccionActiva = input;
                                                    source.sendSuccess(() -> Component.literal("Collectors will now exclusively offer cards from: " + input).withStyle(ChatFormatting.AQUA), true);
                                                }
                                                return 1;
                                            })
                                    )
                            )
            );
        });
    }
}
