package cloud.pellavan.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * What typing into the item searcher means.
 *
 * A plain word matches an item's id path or its name. These prefixes narrow
 * the match instead:
 *
 * <ul>
 *     <li>{@code @} - the mod namespace, e.g. {@code @mekanism}</li>
 *     <li>{@code #} - an item tag, e.g. {@code #c:nuggets}</li>
 *     <li>{@code $} - the item's id path, e.g. {@code $cooked}</li>
 * </ul>
 *
 * Every word of the query has to match.
 */
public final class ItemSearch {

	private record Term(char kind, String text) {
	}

	/**
	 * allItems and allIds are parallel lists: the same index is the same item.
	 */
	private static List<ItemStack> allItems = List.of();
	private static List<ResourceLocation> allIds = List.of();
	private static int builtForSize = -1;

	private static void ensureCatalogue() {
		int size = BuiltInRegistries.ITEM.size();
		// The catalogue is rebuilt only when the registry size changes.
		if (size == builtForSize) {
			return;
		}
		List<ItemStack> stacks = new ArrayList<>(size);
		List<ResourceLocation> ids = new ArrayList<>(size);
		for (Item item : BuiltInRegistries.ITEM) {
			ItemStack stack = new ItemStack(item);
			ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
			// Skipping the id along with the stack keeps the two lists aligned.
			if (stack.isEmpty() || id == null) {
				continue;
			}
			stacks.add(stack);
			ids.add(id);
		}
		allItems = List.copyOf(stacks);
		allIds = List.copyOf(ids);
		builtForSize = size;
	}

	/** Every item matching the query, in registry order. Empty query means everything. */
	public static List<ItemStack> matching(String query) {
		ensureCatalogue();
		List<Term> terms = parse(query);
		if (terms.isEmpty()) {
			// This is the shared immutable catalogue, not a copy.
			return allItems;
		}
		List<ItemStack> out = new ArrayList<>();
		// A single pass keeps registry order. The inner loop stops at the first term that fails.
		for (int i = 0; i < allItems.size(); i++) {
			ItemStack stack = allItems.get(i);
			ResourceLocation id = allIds.get(i);
			boolean all = true;
			for (Term term : terms) {
				if (!matches(stack, id, term)) {
					all = false;
					break;
				}
			}
			if (all) {
				out.add(stack);
			}
		}
		return out;
	}

	private static boolean matches(ItemStack stack, ResourceLocation id, Term term) {
		return switch (term.kind()) {
			// Substring match, so "@mek" also matches a namespace such as "mekanism".
			case '@' -> id.getNamespace().contains(term.text());
			case '$' -> id.getPath().contains(term.text());
			case '#' -> inTag(stack, term.text());
			// Only plain words compare against the display name, lowercased to match the
			// already-lowercased term.
			default -> id.getPath().contains(term.text())
					|| stack.getHoverName().getString().toLowerCase(Locale.ROOT).contains(term.text());
		};
	}

	private static boolean inTag(ItemStack stack, String term) {
		for (TagKey<Item> tag : stack.getTags().toList()) {
			// Match against the path and the full id, so "#nuggets" finds "#c:nuggets"
			// and "#c:" finds every tag in the c namespace.
			if (tag.location().getPath().contains(term) || tag.location().toString().contains(term)) {
				return true;
			}
		}
		return false;
	}

	private static List<Term> parse(String query) {
		List<Term> terms = new ArrayList<>();
		if (query == null) {
			return terms;
		}
		// The query is lowercased once here. A blank query yields no terms, which matching treats
		// as "everything".
		for (String word : query.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
			if (word.isEmpty()) {
				continue;
			}
			char first = word.charAt(0);
			if (first == '@' || first == '#' || first == '$') {
				String rest = word.substring(1);
				// A bare prefix such as "@" alone is dropped rather than matching everything in
				// its kind.
				if (!rest.isEmpty()) {
					terms.add(new Term(first, rest));
				}
			} else {
				// The kind ' ' marks a plain word, which the default branch of matches handles.
				terms.add(new Term(' ', word));
			}
		}
		return terms;
	}

	/** What to say when nothing matched. */
	public static String emptyHint(String query) {
		List<Term> terms = parse(query);
		// Only the first "@" or "#" term in query order is reported. "$" and plain words fall
		// through to the generic message.
		for (Term term : terms) {
			if (term.kind() == '@') {
				return "No mod matches @" + term.text();
			}
			if (term.kind() == '#') {
				return "No tag matches #" + term.text();
			}
		}
		return "Nothing found";
	}

	private ItemSearch() {
	}
}
