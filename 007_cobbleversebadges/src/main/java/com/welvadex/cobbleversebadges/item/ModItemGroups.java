/*
 * Builds one creative-mode tab that holds every badge, trophy and badge box, and registers it
 * under the mod's namespace. The tab object is created when this class loads. Its icon and its
 * contents are lambdas, though, so the item fields are read only when the game asks for the icon
 * or fills the tab. The main mod constructor calls registerItemGroups, which adds a listener that
 * hands this prebuilt tab to the registry.
 */
package com.welvadex.cobbleversebadges.item;

import com.welvadex.cobbleversebadges.CobbleverseBadges;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModItemGroups {

    /**
     * The title is a translation key, itemgroup.cobbleversebadges.badges_and_trophies, so the
     * visible name comes from the language files. The icon supplier builds a fresh stack of the
     * Sinnoh trophy each time it is called.
     */
    public static final CreativeModeTab GYM_BADGES_GROUP = new CreativeModeTab.Builder(CreativeModeTab.Row.TOP, 0)
            .icon(() -> new ItemStack(ModItems.SINNOH_LEAGUE_TROPHY))
            .title(Component.translatable("itemgroup." + CobbleverseBadges.MOD_ID + ".badges_and_trophies"))
            .displayItems((displayContext, entries) -> {
                entries.accept(ModItems.KANTO_BOULDER_BADGE);
                entries.accept(ModItems.KANTO_CASCADE_BADGE);
                entries.accept(ModItems.KANTO_THUNDER_BADGE);
                entries.accept(ModItems.KANTO_RAINBOW_BADGE);
                entries.accept(ModItems.KANTO_SOUL_BADGE);
                entries.accept(ModItems.KANTO_MARSH_BADGE);
                entries.accept(ModItems.KANTO_VOLCANO_BADGE);
                entries.accept(ModItems.KANTO_EARTH_BADGE);
                entries.accept(ModItems.KANTO_LEAGUE_TROPHY);

                entries.accept(ModItems.JOHTO_ZEPHYR_BADGE);
                entries.accept(ModItems.JOHTO_HIVE_BADGE);
                entries.accept(ModItems.JOHTO_PLAIN_BADGE);
                entries.accept(ModItems.JOHTO_FOG_BADGE);
                entries.accept(ModItems.JOHTO_STORM_BADGE);
                entries.accept(ModItems.JOHTO_MINERAL_BADGE);
                entries.accept(ModItems.JOHTO_GLACIER_BADGE);
                entries.accept(ModItems.JOHTO_RISING_BADGE);
                entries.accept(ModItems.JOHTO_LEAGUE_TROPHY);

                entries.accept(ModItems.HOENN_STONE_BADGE);
                entries.accept(ModItems.HOENN_KNUCKLE_BADGE);
                entries.accept(ModItems.HOENN_DYNAMO_BADGE);
                entries.accept(ModItems.HOENN_HEAT_BADGE);
                entries.accept(ModItems.HOENN_BALANCE_BADGE);
                entries.accept(ModItems.HOENN_FEATHER_BADGE);
                entries.accept(ModItems.HOENN_MIND_BADGE);
                entries.accept(ModItems.HOENN_RAIN_BADGE);
                entries.accept(ModItems.HOENN_LEAGUE_TROPHY);

                entries.accept(ModItems.SINNOH_COAL_BADGE);
                entries.accept(ModItems.SINNOH_FOREST_BADGE);
                entries.accept(ModItems.SINNOH_COBBLE_BADGE);
                entries.accept(ModItems.SINNOH_FEN_BADGE);
                entries.accept(ModItems.SINNOH_RELIC_BADGE);
                entries.accept(ModItems.SINNOH_MINE_BADGE);
                entries.accept(ModItems.SINNOH_ICICLE_BADGE);
                entries.accept(ModItems.SINNOH_BEACON_BADGE);
                entries.accept(ModItems.SINNOH_LEAGUE_TROPHY);

                entries.accept(ModItems.KANTO_BADGE_BOX);
                entries.accept(ModItems.JOHTO_BADGE_BOX);
                entries.accept(ModItems.HOENN_BADGE_BOX);
                entries.accept(ModItems.SINNOH_BADGE_BOX);
            }).build();

    /**
     * The supplier returns the same instance built above, so GYM_BADGES_GROUP is the exact object
     * the game registers, with the id cobbleversebadges:gym_badges.
     */
    public static void registerItemGroups(IEventBus modEventBus) {
        modEventBus.addListener((RegisterEvent event) -> {
            // As with items, this register call acts only when the event is for the creative tab
            // registry. Events for every other registry pass through without effect.
            event.register(Registries.CREATIVE_MODE_TAB, ResourceLocation.fromNamespaceAndPath(CobbleverseBadges.MOD_ID, "gym_badges"),
                    () -> GYM_BADGES_GROUP);
        });
    }
}
