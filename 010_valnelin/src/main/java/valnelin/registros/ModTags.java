package valnelin.registros;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class ModTags {

    public static class Items {

        /**
         * Item tag valnelin:cartas. Its members come from tag data files.
         */
        public static final TagKey<Item> CARTAS =
                TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("valnelin", "cartas"));
    }
}
