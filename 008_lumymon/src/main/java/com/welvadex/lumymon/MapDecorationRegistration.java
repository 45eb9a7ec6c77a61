/*
 * Declares a fixed set of custom map decoration types. Each one is a static field built by
 * registerNewType with an id in the lumymon namespace and the same remaining settings. Building a
 * field also queues it with ModRegistry, so the whole set is queued the moment the class is
 * initialized; load exists only to trigger that. The queue has to be filled before ModRegistry
 * fills the map decoration registry, or none of these types get registered. Because each field
 * holds the very object that was queued, code using these constants refers to the registered
 * instance.
 */
package com.welvadex.lumymon;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.saveddata.maps.MapDecorationType;

public class MapDecorationRegistration {
        /**
         * Static fields initialize top to bottom, and the pending map keeps insertion order, so
         * registration follows the order of this list.
         */
        public static final MapDecorationType ARTICUNO = registerNewType("articuno");
        public static final MapDecorationType AZELF = registerNewType("azelf");
        public static final MapDecorationType CALYREX_GLASTRIER = registerNewType("calyrex_glastrier");
        public static final MapDecorationType CALYREX_SPECTRIER = registerNewType("calyrex_spectrier");
        public static final MapDecorationType CELEBI = registerNewType("celebi");
        public static final MapDecorationType CHIENPAO = registerNewType("chienpao");
        public static final MapDecorationType CHIYU = registerNewType("chiyu");
        public static final MapDecorationType CRESSELIA = registerNewType("cresselia");
        public static final MapDecorationType DEOXYS = registerNewType("deoxys");
        public static final MapDecorationType DIALGA_PALKIA = registerNewType("dialga_palkia");
        public static final MapDecorationType DYNA_TREE = registerNewType("dyna_tree");
        public static final MapDecorationType ETERNATUS = registerNewType("eternatus");
        public static final MapDecorationType GIRATINA = registerNewType("giratina");
        public static final MapDecorationType GROUDON = registerNewType("groudon");
        public static final MapDecorationType HEATRAN = registerNewType("heatran");
        public static final MapDecorationType JIRACHI = registerNewType("jirachi");
        public static final MapDecorationType KYOGRE = registerNewType("kyogre");
        public static final MapDecorationType LATIAS_LATIOS = registerNewType("latias_latios");
        public static final MapDecorationType LUGIA = registerNewType("lugia");
        public static final MapDecorationType MESPRIT = registerNewType("mesprit");
        public static final MapDecorationType MEW = registerNewType("mew");
        public static final MapDecorationType MOLTRES = registerNewType("moltres");
        public static final MapDecorationType NECROZMA_DAWN_WINGS = registerNewType("necrozma_dawn_wings");
        public static final MapDecorationType NECROZMA_DUSK_MANE = registerNewType("necrozma_dusk_mane");
        public static final MapDecorationType RAYQUAZA = registerNewType("rayquaza");
        public static final MapDecorationType REGICE = registerNewType("regice");
        public static final MapDecorationType REGIELEKI_REGIDRAGO = registerNewType("regieleki_regidrago");
        public static final MapDecorationType REGIGIGAS = registerNewType("regigigas");
        public static final MapDecorationType REGIROCK = registerNewType("regirock");
        public static final MapDecorationType REGISTEEL = registerNewType("registeel");
        public static final MapDecorationType TINGLU = registerNewType("tinglu");
        public static final MapDecorationType UXIE = registerNewType("uxie");
        public static final MapDecorationType WOCHIEN = registerNewType("wochien");
        public static final MapDecorationType ZAPDOS = registerNewType("zapdos");
        public static final MapDecorationType ASH_HOUSE = registerNewType("ash_house");
        public static final MapDecorationType BELL_TOWER = registerNewType("bell_tower");
        public static final MapDecorationType BURNED_TOWER = registerNewType("burned_tower");
        public static final MapDecorationType CRESCENT_ISLE = registerNewType("crescent_isle");
        public static final MapDecorationType DEPARTMENT_STORE = registerNewType("department_store");
        public static final MapDecorationType ETERNA_BUILDING = registerNewType("eterna_building");
        public static final MapDecorationType ROCKET_RADIO_TOWER = registerNewType("rocket_radio_tower");
        public static final MapDecorationType TEAM_GALACTIC_HQ = registerNewType("team_galactic_hq");
        public static final MapDecorationType TEAM_ROCKET_TOWER = registerNewType("team_rocket_tower");
        public static final MapDecorationType TURNBACK_CAVE = registerNewType("turnback_cave");
        public static final MapDecorationType WIND_PLANT = registerNewType("wind_plant");
        public static final MapDecorationType BUG_GYM = registerNewType("bug_gym");
        public static final MapDecorationType DARK_GYM = registerNewType("dark_gym");
        public static final MapDecorationType DRAGON_GYM = registerNewType("dragon_gym");
        public static final MapDecorationType ELECTRIC_GYM = registerNewType("electric_gym");
        public static final MapDecorationType FAIRY_GYM = registerNewType("fairy_gym");
        public static final MapDecorationType FIGHTING_GYM = registerNewType("fighting_gym");
        public static final MapDecorationType FIRE_GYM = registerNewType("fire_gym");
        public static final MapDecorationType FLYING_GYM = registerNewType("flying_gym");
        public static final MapDecorationType GHOST_GYM = registerNewType("ghost_gym");
        public static final MapDecorationType GRASS_GYM = registerNewType("grass_gym");
        public static final MapDecorationType GROUND_GYM = registerNewType("ground_gym");
        public static final MapDecorationType ICE_GYM = registerNewType("ice_gym");
        public static final MapDecorationType NORMAL_GYM = registerNewType("normal_gym");
        public static final MapDecorationType POISON_GYM = registerNewType("poison_gym");
        public static final MapDecorationType PSYCHIC_GYM = registerNewType("psychic_gym");
        public static final MapDecorationType ROCK_GYM = registerNewType("rock_gym");
        public static final MapDecorationType STEEL_GYM = registerNewType("steel_gym");
        public static final MapDecorationType WATER_GYM = registerNewType("water_gym");
        public static final MapDecorationType LEAGUE = registerNewType("league");

        private static MapDecorationType registerNewType(final String name) {
            // The name becomes the path, for example "articuno" gives lumymon:articuno.
            // fromNamespaceAndPath throws if the name contains characters not allowed in a
            // resource path.
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("lumymon", name);
            // Every entry gets the same flags and numeric argument, so the id is the only thing
            // that tells two entries apart.
            MapDecorationType newType = new MapDecorationType(id, true, -1, false, false);
            // Queuing a name that is already queued replaces the earlier entry. Only the later
            // object would be registered, while the earlier field would still point at the
            // replaced one.
            ModRegistry.queueDecoration(id, newType);
            // Returning the queued instance lets each field be declared and queued in a single
            // expression.
            return newType;
        }

        /**
         * Calling any static method forces the class's static initializer to run if it has not
         * yet. Later calls do nothing more, since the fields are initialized only once.
         */
        public static void load() {
            // Calling this loads the class, which queues all decorations above
        }
}
