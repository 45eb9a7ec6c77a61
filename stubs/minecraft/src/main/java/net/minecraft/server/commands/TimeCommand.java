// Stand-in for Minecraft's TimeCommand: /time set day|noon|night|midnight (game masters), on every level.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import java.util.Map;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class TimeCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only /time set with these four names exists here; vanilla also takes numbers, add and
        // query.
        LiteralArgumentBuilder<CommandSourceStack> set = Commands.literal("set");
        Map.of("day", 1000, "noon", 6000, "night", 13000, "midnight", 18000).forEach((name, time) -> set.then(Commands.literal(name).executes(c -> {
            for (ServerLevel level : c.getSource().getServer().getAllLevels()) level.setDayTime(time);
            c.getSource().sendSuccess(() -> Component.literal("Set the time to " + time), true);
            return time;
        })));
        dispatcher.register(Commands.literal("time").requires(s -> s.hasPermission(Commands.LEVEL_GAMEMASTERS)).then(set));
    }
}
