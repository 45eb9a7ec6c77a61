package cloud.pellavan.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

/**
 * The inventory lookup tools: game mode, time, weather and give.
 *
 * <p>Each tool runs a vanilla command and is only available when this
 * server's command tree offers that command; Give also works in creative
 * without /give. The player can switch all of them off in the settings.
 */
public final class PhoneTools {

	public enum Tool { GAME_MODE, DAY, NIGHT, CLEAR, RAIN, GIVE }

	/**
	 * Client-side flag only; activate toggles it and giveMode() reports it only while giving can
	 * happen.
	 */
	private static boolean giveMode;

	/** Is {@code command} in THIS server's command tree? Not cached, so
	 * changed permissions show up on the next lookup. */
	private static boolean canRun(String command) {
		Minecraft mc = Minecraft.getInstance();
		ClientPacketListener connection = mc.getConnection();
		if (connection == null) return false;
		try {
			// The server only sends the commands this player may use, so a missing literal child
			// means no permission.
			return connection.getCommands().getRoot().getChild(command) != null;
		} catch (Throwable ignored) {
			// A broken command tree just leaves the tools switched off.
			return false;
		}
	}

	/** Whether the local player is in creative. */
	private static boolean creative() {
		Minecraft mc = Minecraft.getInstance();
		return mc.player != null && mc.player.isCreative();
	}

	/** Does this server grant the command the tool rides? */
	public static boolean available(Tool tool) {
		return switch (tool) {
			case GAME_MODE -> canRun("gamemode");
			case DAY, NIGHT -> canRun("time");
			case CLEAR, RAIN -> canRun("weather");
			// In creative the command tree isn't consulted at all.
			case GIVE -> creative() || canRun("give");
		};
	}

	/** False when the player switched the lookup tools off in the settings;
	 * otherwise whether any tool is available here. */
	public static boolean anyAvailable() {
		// The settings switch short-circuits before any command tree lookup.
		if (!PhoneSettings.inventoryLookupToolsEnabled()) return false;
		for (Tool t : Tool.values()) if (available(t)) return true;
		return false;
	}

	/** The item shown on the tool's button. */
	public static ItemStack icon(Tool tool) {
		return switch (tool) {
			case GAME_MODE -> new ItemStack(creative() ? Items.COMMAND_BLOCK : Items.IRON_SWORD);
			case DAY -> new ItemStack(Items.SUNFLOWER);
			case NIGHT -> new ItemStack(Items.CLOCK);
			case CLEAR -> new ItemStack(Items.GLASS);
			case RAIN -> new ItemStack(Items.WATER_BUCKET);
			case GIVE -> new ItemStack(Items.CHEST);
		};
	}

	/** What the click does, or, when the tool is unavailable, which command
	 * is missing. */
	public static List<String> tooltip(Tool tool) {
		if (!available(tool)) {
			return List.of(label(tool), "Unavailable - this server has not given you /" + command(tool));
		}
		return switch (tool) {
			case GAME_MODE -> List.of(creative() ? "Switch to survival" : "Switch to creative",
					"Shift: spectator");
			case DAY -> List.of("Set time to day", "Shift: noon");
			case NIGHT -> List.of("Set time to night", "Shift: midnight");
			case CLEAR -> List.of("Clear the weather");
			case RAIN -> List.of("Make it rain", "Shift: thunder");
			case GIVE -> giveMode
					? List.of("Give mode is ON", "Clicking an item hands it to you",
					"Shift-click for one instead of a stack", "Click here to turn it off")
					: List.of("Give mode is off", creative() ? "Creative - no permission needed" : "Uses /give",
					"Click an item to receive it");
		};
	}

	private static String label(Tool tool) {
		return switch (tool) {
			case GAME_MODE -> "Game mode";
			case DAY -> "Day";
			case NIGHT -> "Night";
			case CLEAR -> "Clear weather";
			case RAIN -> "Rain";
			case GIVE -> "Give mode";
		};
	}

	/** The command the tool needs, for the unavailable tooltip. */
	private static String command(Tool tool) {
		return switch (tool) {
			case GAME_MODE -> "gamemode";
			case DAY, NIGHT -> "time";
			case CLEAR, RAIN -> "weather";
			case GIVE -> "give";
		};
	}

	/** Whether the tool is switched on - only Give has an on state. */
	public static boolean active(Tool tool) {
		return tool == Tool.GIVE && giveMode;
	}

	/** Run a tool, with no confirmation; shift picks the alternative.
	 * Give does not run anything but toggles give mode. */
	public static void activate(Tool tool, boolean shift) {
		// Checked again at click time, because permissions can change after the tooltip was built.
		if (!available(tool)) return;
		switch (tool) {
			case GAME_MODE -> run("gamemode " + nextMode(shift));
			case DAY -> run("time set " + (shift ? "noon" : "day"));
			case NIGHT -> run("time set " + (shift ? "midnight" : "night"));
			case CLEAR -> run("weather clear");
			case RAIN -> run("weather " + (shift ? "thunder" : "rain"));
			// Shift is ignored here, and no command is sent.
			case GIVE -> giveMode = !giveMode;
		}
	}

	/** Shift goes to spectator; otherwise creative steps back to survival
	 * and any other mode goes to creative. */
	private static String nextMode(boolean shift) {
		if (shift) return "spectator";
		Minecraft mc = Minecraft.getInstance();
		// With no game mode handler the player counts as survival, so the click asks for creative.
		GameType mode = mc.gameMode == null ? GameType.SURVIVAL : mc.gameMode.getPlayerMode();
		return mode == GameType.CREATIVE ? "survival" : "creative";
	}

	private static void run(String command) {
		Minecraft mc = Minecraft.getInstance();
		ClientPacketListener connection = mc.getConnection();
		if (connection != null) connection.sendCommand(command);
	}

	/** Give mode, and only while giving can actually happen. */
	public static boolean giveMode() {
		// The flag is left as it is, so give mode comes back on its own once the tools are
		// available again.
		return giveMode && anyAvailable() && available(Tool.GIVE);
	}

	/**
	 * Hand over a whole stack or a single item.
	 *
	 * <p>In creative the item goes straight into a free inventory slot;
	 * otherwise it is given through {@code /give}.
	 *
	 * <p>Returns the reason it cannot happen, or {@code null} once it did.
	 */
	public static String give(ItemStack stack, boolean whole) {
		Minecraft mc = Minecraft.getInstance();
		// No player or an empty stack also returns null, the same as success.
		if (mc.player == null || stack.isEmpty()) return null;
		ItemStack copy = stack.copy();
		// A whole stack is the item's own maximum, e.g. 64 for stone or 1 for a sword; the max(1)
		// keeps the count from ever being 0.
		copy.setCount(whole ? Math.max(1, stack.getMaxStackSize()) : 1);
		if (creative() && mc.gameMode != null) {
			// A negative slot means no free slot.
			int slot = mc.player.getInventory().getFreeSlot();
			if (slot < 0) return "Inventory full";
			mc.gameMode.handleCreativeModeItemAdd(copy, containerSlot(slot));
			return null;
		}
		if (canRun("give")) {
			// Only the item id and count are sent, e.g. "give @s minecraft:stone 64"; the stack's
			// other data is not carried over.
			run("give @s " + BuiltInRegistries.ITEM.getKey(copy.getItem()) + " " + copy.getCount());
			return null;
		}
		return "No way to give that here";
	}

	/** Free slots arrive as player-inventory indices (0-8 hotbar, 9-35 main);
	 * the creative packet wants the container laid out 36-44 / 9-35. */
	private static int containerSlot(int inventoryIndex) {
		// Example: hotbar 0 becomes 36 and 8 becomes 44, while main slots 9-35 are unchanged.
		return inventoryIndex < 9 ? inventoryIndex + 36 : inventoryIndex;
	}

	private PhoneTools() { }
}
