package valnelin;

import valnelin.blocks.ModBlocks;
import valnelin.criteria.CardInsertedCriterion;
import valnelin.item.ModItemGroups;
import valnelin.item.ModItems;
import valnelin.registros.ModBlockEntities;
import valnelin.registros.ModScreenHandlers;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(ValneLin.MOD_ID)
public class ValneLin {

    public static final String MOD_ID = "valnelin";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Custom stat counting the packs a player has opened. It is queued when this class loads, so
     * it is in the queue before RegisterEvent fills CUSTOM_STAT.
     */
    public static final ResourceLocation SOBRES_ABIERTOS = ModRegistry.queueCustomStat(
            ResourceLocation.fromNamespaceAndPath(MOD_ID, "sobres_abiertos"),
            ResourceLocation.fromNamespaceAndPath(MOD_ID, "sobres_abiertos"));

    /**
     * Fired when a card enters an empty album slot.
     */
    public static final CardInsertedCriterion CARD_INSERTED = new CardInsertedCriterion();

    public ValneLin(IEventBus modEventBus) {
        // Loaded first: the trader divides by shopResetTicks and the ATM reads the prices.
        ModConfig.load();

        // Everything below only queues or adds listeners; the registries are filled when
        // RegisterEvent fires. Block entities read the ModBlocks fields, so they come after the
        // blocks, and the tab must be queued before RegisterEvent.
        ModItems.registerModItems(modEventBus);
        ModBlocks.registerModBlocks(modEventBus);
        ModBlockEntities.registerBlockEntities();
        ModItemGroups.registerItemGroups();
        ModScreenHandlers.registerScreenHandlers(modEventBus);
        ModCommands.register();
        ModRegistry.register(modEventBus);

        modEventBus.addListener((RegisterEvent event) -> event.register(Registries.TRIGGER_TYPES,
                helper -> helper.register(CardInsertedCriterion.ID, CARD_INSERTED)));
    }
}
