// Stand-in for the CobbleDollars mod: keeps each player's balance (by name, in memory) and registers
// `cobbledollars query <player>` (result: the balance), `cobbledollars add <player> <amount>` and
// `cobbledollars remove <player> <amount>` (result 1, or a failure when the balance is short),
// operators only.
package standin.cobbledollars;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

@Mod("cobbledollars")
public class CobbleDollarsStandIn {
    /**
     * Keyed by the name as typed, so a word that names no player still gets a balance, and every
     * balance is gone when the game stops; the real CobbleDollars mod keeps balances across
     * restarts.
     */
    private static final Map<String, Integer> BALANCES = new HashMap<>();

    public CobbleDollarsStandIn() {
        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> event.getDispatcher().register(Commands.literal("cobbledollars")
                .requires(source -> source.hasPermission(2))
                .then(Commands.literal("query").then(Commands.argument("player", StringArgumentType.word()).executes(c -> {
                    int balance = BALANCES.getOrDefault(player(c), 0);
                    c.getSource().sendSuccess(() -> Component.literal(player(c) + " has " + balance), false);
                    return balance;
                })))
                .then(Commands.literal("add").then(Commands.argument("player", StringArgumentType.word())
                        .then(Commands.argument("amount", IntegerArgumentType.integer(0)).executes(c -> {
                            BALANCES.merge(player(c), IntegerArgumentType.getInteger(c, "amount"), Integer::sum);
                            return 1;
                        }))))
                .then(Commands.literal("remove").then(Commands.argument("player", StringArgumentType.word())
                        .then(Commands.argument("amount", IntegerArgumentType.integer(0)).executes(c -> {
                            int amount = IntegerArgumentType.getInteger(c, "amount"), balance = BALANCES.getOrDefault(player(c), 0);
                            if (balance < amount) {
                                c.getSource().sendFailure(Component.literal(player(c) + " has only " + balance));
                                return 0;
                            }
                            BALANCES.put(player(c), balance - amount);
                            return 1;
                        }))))));
    }

    private static String player(CommandContext<CommandSourceStack> c) { return StringArgumentType.getString(c, "player"); }
}
