package cloud.pellavan.client;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Item categories taken from the game's own creative tabs, so tabs added by
 * mods show up the same way they do in the inventory.
 */
public final class ItemCategories {

	public record Category(ItemStack icon, String label, List<ItemStack> items) {
		/** True for the synthetic "all items" category, which filters nothing. */
		public boolean isAll() {
			// A null item list is what marks the "all" category.
			return items == null;
		}
	}

	private static final Category ALL = new Category(new ItemStack(Items.COMPASS), "All items", null);

	private static List<Category> cached = List.of(ALL);

	/**
	 * The registry size we built {@link #cached} against. A build that found
	 * no tab contents is retried rather than trusted.
	 */
	private static int builtForSize = -1;
	private static boolean builtWithContents;

	/** Earliest time to retry a build that found no tab contents. */
	private static long retryAfter;
	private static final long RETRY_MS = 1000;

	/** All categories, "All items" first. */
	public static List<Category> categories() {
		ensureBuilt();
		return cached;
	}

	/** True when at least one tab had contents besides "All items". */
	public static boolean hasCategories() {
		return categories().size() > 1;
	}

	/** The item set for a category. Empty for null or the "all" category. */
	public static Set<Item> itemsOf(Category category) {
		if (category == null || category.isAll()) {
			return Set.of();
		}
		// Stacks of the same item collapse to one entry.
		Set<Item> out = new HashSet<>(category.items().size());
		for (ItemStack stack : category.items()) {
			out.add(stack.getItem());
		}
		return out;
	}

	/** Forget the cache. */
	public static void reset() {
		cached = List.of(ALL);
		builtForSize = -1;
		builtWithContents = false;
		retryAfter = 0;
	}

	private static void ensureBuilt() {
		int size = BuiltInRegistries.ITEM.size();
		// Rebuild when the item registry has changed size, or when the last build found no tab
		// contents.
		if (size == builtForSize && builtWithContents) {
			return;
		}
		long now = System.currentTimeMillis();
		// An empty build is retried at most once per RETRY_MS (one second), not on every call.
		if (size == builtForSize && now < retryAfter) {
			return;
		}
		// Set before building, so a build that finds nothing waits a full second before the next
		// attempt.
		retryAfter = now + RETRY_MS;

		List<Category> out = new ArrayList<>();
		out.add(ALL);
		List<CreativeModeTab> tabs = tabs();
		boolean any = false;
		for (CreativeModeTab tab : tabs) {
			// Skip the search, inventory and other non-category tabs.
			if (tab.getType() != CreativeModeTab.Type.CATEGORY) {
				continue;
			}
			Collection<ItemStack> items;
			// A tab that throws while listing its items is skipped, not allowed to fail the whole
			// build.
			try {
				items = tab.getDisplayItems();
			} catch (Throwable t) {
				continue;
			}
			if (items.isEmpty()) {
				continue;
			}
			any = true;
			// The tab's items are copied, so the category keeps what the tab held at build time.
			out.add(new Category(tab.getIconItem(), tab.getDisplayName().getString(), List.copyOf(items)));
		}
		cached = List.copyOf(out);
		builtForSize = size;
		// When false, the next call after retryAfter builds again even though the size is
		// unchanged.
		builtWithContents = any;
	}

	/**
	 * All creative tabs. If none of them has any contents yet, the game is
	 * asked to rebuild them first.
	 */
	private static List<CreativeModeTab> tabs() {
		List<CreativeModeTab> tabs;
		try {
			tabs = CreativeModeTabs.allTabs();
		} catch (Throwable t) {
			return List.of();
		}
		if (contentsBuilt(tabs)) {
			return tabs;
		}
		// The same tab list is returned after the rebuild. Its display items are then read by
		// ensureBuilt.
		rebuild();
		return tabs;
	}

	private static boolean contentsBuilt(List<CreativeModeTab> tabs) {
		for (CreativeModeTab tab : tabs) {
			try {
				if (!tab.getDisplayItems().isEmpty()) {
					return true;
				}
			} catch (Throwable ignored) {
			}
		}
		return false;
	}

	/** Asks the game to fill the creative tab contents for the current world. */
	private static void rebuild() {
		Minecraft mc = Minecraft.getInstance();
		ClientPacketListener connection = mc.getConnection();
		// With no connection or level there is nothing to build against. The tabs stay empty and
		// ensureBuilt tries again later.
		if (connection == null || mc.level == null) {
			return;
		}
		try {
			// The operator tab is only included when the player may use game master blocks and has
			// the option turned on.
			boolean opTab = mc.player != null && mc.player.canUseGameMasterBlocks()
					&& mc.options.operatorItemsTab().get();
			CreativeModeTabs.tryRebuildTabContents(connection.enabledFeatures(), opTab, mc.level.registryAccess());
		} catch (Throwable ignored) {
			// The tabs stay as they were; the strip then shows just "All items".
		}
	}

	private ItemCategories() {
	}
}
