/*
 * Searches items by display name and shows the recipes that produce a chosen item. In search mode,
 * renderSearch refreshes the result list whenever the typed query changes and draws clickable
 * rows. select gathers every recipe from the client's recipe manager whose result is the same
 * item, then switches to item mode. Item mode draws one recipe's ingredients as a grid, with Next
 * cycling through the recipes. Each mode switch calls rebuild, which drops the widgets and runs
 * init again, so initApp creates the widgets that suit the current mode.
 */
package cloud.pellavan.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;

/**
 * Look up recipes for any item.
 *
 * Reads the recipes the client already has through
 * {@code Minecraft.getConnection()}'s
 * {@link net.minecraft.world.item.crafting.RecipeManager}.
 *
 * Search for an item, pick a result, and the recipe is laid out as a grid.
 * Ingredients that can be satisfied many ways ("any planks") cycle through
 * their options on a slow timer.
 */
public class LookupScreen extends PhoneAppScreen {

	/**
	 * Height of a search result row, including a 2 pixel gap below the filled box.
	 */
	private static final int ROW_H = 20;
	/**
	 * Spacing of ingredient cells; each cell is filled 16 pixels square.
	 */
	private static final int GRID = 18;

	private enum Mode {
		SEARCH,
		ITEM
	}

	/**
	 * Kept so the Back button in search mode can return to the screen that opened this one.
	 */
	private final Screen parent;

	private Mode mode = Mode.SEARCH;
	private EditBox search;
	private int scroll;

	private List<ItemStack> results = new ArrayList<>();
	/**
	 * Starts as a string no trimmed query can equal, since trim removes it, so the first refresh
	 * always runs.
	 */
	private String lastQuery = "\0";

	private ItemStack selected = ItemStack.EMPTY;
	private List<RecipeHolder<?>> recipes = new ArrayList<>();
	/**
	 * Wrapped by the Next button and clamped again when drawn.
	 */
	private int recipeIndex;

	public LookupScreen(Screen parent) {
		super(Component.literal("Lookup"), parent);
		this.parent = parent;
	}

	@Override
	protected void initApp() {
		int bottom = 188;
		if (mode == Mode.SEARCH) {
			search = new EditBox(font, sx(4), sy(10), 132, 16, Component.literal("Search"));
			search.setMaxLength(48);
			search.setHint(Component.literal("Search items"));
			// Typing only resets scroll; the results are recomputed on the next render. Returning
			// to search mode creates a fresh, empty box, so that render clears the old results.
			search.setResponder(s -> scroll = 0);
			addRenderableWidget(search);
			setInitialFocus(search);
			addRenderableWidget(PhoneButton.of(Component.literal("Back"),
					b -> minecraft.setScreen(parent), sx(4), sy(bottom), 132, 16));
		} else {
			addRenderableWidget(PhoneButton.of(Component.literal("Back"), b -> {
				mode = Mode.SEARCH;
				rebuild();
			}, sx(4), sy(bottom), 60, 16));
			// For three recipes, Next steps 0, 1, 2 and then back to 0.
			if (recipes.size() > 1) {
				addRenderableWidget(PhoneButton.of(Component.literal("Next"),
						b -> recipeIndex = (recipeIndex + 1) % recipes.size(),
						sx(76), sy(bottom), 60, 16));
			}
		}
	}

	private void rebuild() {
		// Widgets of the previous mode are removed first, so init adds only the current mode's
		// widgets.
		clearWidgets();
		init();
	}

	// ---------- data ----------

	private List<RecipeHolder<?>> allRecipes() {
		// With no connection there is no recipe manager to read, so no recipes are found.
		if (minecraft.getConnection() == null) {
			return List.of();
		}
		return new ArrayList<>(minecraft.getConnection().getRecipeManager().getRecipes());
	}

	private void refreshResults() {
		// Trimmed and lower-cased so the match against lower-cased hover names ignores case and
		// surrounding spaces.
		String query = search == null ? "" : search.getValue().trim().toLowerCase(Locale.ROOT);
		if (query.equals(lastQuery)) {
			return;
		}
		// Recorded even for an empty query, so renderSearch can show "Type to search" rather than
		// "Nothing found".
		lastQuery = query;
		results = new ArrayList<>();
		if (query.isEmpty()) {
			return;
		}
		// Walk the registry only for a new, non-empty query, and stop at 60 results.
		for (Item item : BuiltInRegistries.ITEM) {
			ItemStack stack = new ItemStack(item);
			if (!stack.getHoverName().getString().toLowerCase(Locale.ROOT).contains(query)) {
				continue;
			}
			results.add(stack);
			// Stops after 60 matches, in registry order.
			if (results.size() >= 60) {
				break;
			}
		}
	}

	private void select(ItemStack stack) {
		selected = stack;
		recipeIndex = 0;
		recipes = new ArrayList<>();
		for (RecipeHolder<?> holder : allRecipes()) {
			Recipe<?> recipe = holder.value();
			ItemStack result;
			try {
				// A recipe whose result cannot be read is skipped rather than ending the whole
				// scan.
				result = recipe.getResultItem(minecraft.level.registryAccess());
			} catch (Exception e) {
				continue;
			}
			// isSameItem compares only the item type, so a recipe counts regardless of the
			// result's count.
			if (!result.isEmpty() && ItemStack.isSameItem(result, stack)) {
				recipes.add(holder);
			}
		}
		mode = Mode.ITEM;
		rebuild();
	}

	// ---------- rendering ----------

	private int visibleRows() {
		return 7;
	}

	@Override
	protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
		if (mode == Mode.SEARCH) {
			renderSearch(g, mouseX, mouseY);
		} else {
			renderItem(g);
		}
	}

	private void renderSearch(GuiGraphics g, int mouseX, int mouseY) {
		refreshResults();
		if (minecraft.getConnection() == null) {
			g.drawCenteredString(font, "Join a world first", sx(70), sy(58), PhoneTheme.TEXT_DIM);
			return;
		}
		if (results.isEmpty()) {
			String message = lastQuery.isEmpty() ? "Type to search" : "Nothing found";
			g.drawCenteredString(font, message, sx(70), sy(58), PhoneTheme.TEXT_DIM);
			return;
		}

		for (int i = 0; i < visibleRows(); i++) {
			int index = scroll + i;
			if (index >= results.size()) {
				break;
			}
			ItemStack stack = results.get(index);
			int x = sx(4);
			int y = sy(30 + i * ROW_H);
			boolean hovered = hit(mouseX, mouseY, x, y, 132, ROW_H - 2);
			g.fill(x, y, x + 132, y + ROW_H - 2,
					hovered ? -14472653 : -15262685);
			g.renderItem(stack, x + 2, y + 1);
			g.drawString(font,
					font.plainSubstrByWidth(stack.getHoverName().getString(), 108),
					x + 22, y + 5, PhoneTheme.TEXT, false);
		}
	}

	private void renderItem(GuiGraphics g) {
		int cx = sx(70);

		// The item the player looked up.
		g.renderItem(selected, sx(4), sy(10));
		g.drawString(font, font.plainSubstrByWidth(selected.getHoverName().getString(), 110),
				sx(24), sy(14), PhoneTheme.TEXT, false);

		if (recipes.isEmpty()) {
			g.drawCenteredString(font, "No recipe", cx, sy(58), PhoneTheme.TEXT_DIM);
			g.drawCenteredString(font, "Found in the world", cx, sy(70), PhoneTheme.TEXT_DIM);
			return;
		}

		// Clamped so an index past the end still shows the last recipe.
		RecipeHolder<?> holder = recipes.get(Math.min(recipeIndex, recipes.size() - 1));
		Recipe<?> recipe = holder.value();

		if (recipes.size() > 1) {
			g.drawCenteredString(font, (recipeIndex + 1) + " of " + recipes.size(), cx, sy(30),
					PhoneTheme.TEXT_DIM);
		}

		List<Ingredient> ingredients = recipe.getIngredients();
		// Recipes that are not ShapedRecipe are laid out three wide. For example, with width 3,
		// ingredient 4 lands at column 1, row 1, which is sx(24), sy(60).
		int width = recipe instanceof ShapedRecipe shaped ? shaped.getWidth() : 3;
		int top = 42;

		for (int i = 0; i < ingredients.size(); i++) {
			int col = i % width;
			int rowIndex = i / width;
			int x = sx(6 + col * GRID);
			int y = sy(top + rowIndex * GRID);
			g.fill(x, y, x + GRID - 2, y + GRID - 2, -15065306);

			ItemStack[] options = ingredients.get(i).getItems();
			if (options.length > 0) {
				// Every cell reads the same clock, so all ingredients change together every 1.2
				// seconds. At 5000 ms with 4 options, 5000 / 1200 = 4 and 4 % 4 = 0, which shows
				// the first option.
				int at = (int) ((System.currentTimeMillis() / 1200) % options.length);
				g.renderItem(options[at], x + 1, y + 1);
			}
		}

		// Label the kind of recipe below the grid.
		String kind = recipe instanceof CraftingRecipe ? "Crafting" : describe(recipe);
		g.drawString(font, kind, sx(6), sy(170), PhoneTheme.TEXT_DIM, false);
	}

	/**
	 * Builds a label from the recipe type's registry path: underscores become spaces and the first
	 * letter is capitalised, so campfire_cooking becomes "Campfire cooking". An unregistered type
	 * gives "Recipe".
	 */
	private static String describe(Recipe<?> recipe) {
		ResourceLocation id = BuiltInRegistries.RECIPE_TYPE.getKey(recipe.getType());
		if (id == null) {
			return "Recipe";
		}
		String path = id.getPath().replace('_', ' ');
		return Character.toUpperCase(path.charAt(0)) + path.substring(1);
	}

	// ---------- input ----------

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		if (mode == Mode.SEARCH) {
			// Uses the same row rectangles as renderSearch, so a click on a drawn row selects that
			// item.
			for (int i = 0; i < visibleRows(); i++) {
				int index = scroll + i;
				if (index >= results.size()) {
					break;
				}
				if (hit(mouseX, mouseY, sx(4), sy(30 + i * ROW_H), 132, ROW_H - 2)) {
					select(results.get(index));
					return true;
				}
			}
		}
		return super.mouseClicked(mouseX, mouseY, button);
	}

	@Override
	public boolean mouseScrolled(double mouseX, double mouseY, double deltaX, double deltaY) {
		if (mode == Mode.SEARCH) {
			// Only search mode scrolls, by one row per wheel step within the result count; in item
			// mode the event goes to the base screen.
			int max = Math.max(0, results.size() - visibleRows());
			scroll = Math.clamp(scroll - (int) Math.signum(deltaY), 0, max);
			return true;
		}
		return super.mouseScrolled(mouseX, mouseY, deltaX, deltaY);
	}
}
