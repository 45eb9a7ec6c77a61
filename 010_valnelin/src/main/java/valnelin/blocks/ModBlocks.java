/*
 * Registers the mod's blocks and their block items under the valnelin namespace, then lists them
 * in the building blocks creative tab. One entry method, registerModBlocks, fills the static block
 * fields through a shared helper. That helper queues each block, plus a matching item, with
 * ModRegistry. The method then links each album block to its AlbumConfig entry and attaches a
 * creative tab listener. The fields stay null until that method has run, and both the album links
 * and the tab listener read them, so it must run before anything else uses these fields.
 */
package valnelin.blocks;

import valnelin.ValneLin;
import valnelin.ModRegistry;
import valnelin.blocks.custom.ATMBlock;
import valnelin.blocks.custom.AlbumBlock;
import valnelin.blocks.custom.BundleBlock;
import valnelin.procedures.AlbumConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

public class ModBlocks {

	/**
	 * Public and not final: assigned by registerModBlocks, and null before it runs.
	 */
	public static Block ATM;

	/**
	 * One album block per set, 28 in all; each is paired with a bundle below and with an
	 * AlbumConfig constant in initializeAlbumConfigs.
	 */
	public static Block ALBUM_MEW_151;
	public static Block ALBUM_SILVER_TEMPEST;
	public static Block ALBUM_PRISMATIC_EVOLUTIONS;
	public static Block ALBUM_PALDEANEVOLVED;
	public static Block ALBUM_ASCENDED;
	public static Block ALBUM_ARADIANCE;
	public static Block ALBUM_BASESET;
	public static Block ALBUM_BSTARS;
	public static Block ALBUM_CZENITH;
	public static Block ALBUM_DRIVALS;
	public static Block ALBUM_ESKIES;
	public static Block ALBUM_LORIGIN;
	public static Block ALBUM_PFLAMES;
	public static Block ALBUM_RSKIES;
	public static Block ALBUM_TEAMUP;
	public static Block ALBUM_TROCKET;
	public static Block ALBUM_SSPARKS;
	public static Block ALBUM_UMINDS;
	public static Block ALBUM_GCHALLANGE;
	public static Block ALBUM_HFATES;
	public static Block ALBUM_PFATES;
	public static Block ALBUM_UBOUNDS;
	public static Block ALBUM_PRIFT;
	public static Block ALBUM_TFORCES;
	public static Block ALBUM_JTOGETHER;
	public static Block ALBUM_BBOLT;
	public static Block ALBUM_WFLARE;
	public static Block ALBUM_MEVOLUTION;

	/**
	 * Bundle blocks for the same 28 sets, in the same order as the albums. Their names differ
	 * slightly from the album names (BUNDLE_MEW151 against ALBUM_MEW_151,
	 * BUNDLE_PRISMATICEVOLUTION against ALBUM_PRISMATIC_EVOLUTIONS), so match them by position,
	 * not spelling.
	 */
	public static Block BUNDLE_MEW151;
	public static Block BUNDLE_SILVERTEMPEST;
	public static Block BUNDLE_PRISMATICEVOLUTION;
	public static Block BUNDLE_PALDEANEVOLVED;
	public static Block BUNDLE_ASCENDED;
	public static Block BUNDLE_ARADIANCE;
	public static Block BUNDLE_BASESET;
	public static Block BUNDLE_BSTARS;
	public static Block BUNDLE_CZENITH;
	public static Block BUNDLE_DRIVALS;
	public static Block BUNDLE_ESKIES;
	public static Block BUNDLE_LORIGIN;
	public static Block BUNDLE_PFLAMES;
	public static Block BUNDLE_RSKIES;
	public static Block BUNDLE_TEAMUP;
	public static Block BUNDLE_TROCKET;
	public static Block BUNDLE_SSPARKS;
	public static Block BUNDLE_UMINDS;
	public static Block BUNDLE_GCHALLANGE;
	public static Block BUNDLE_HFATES;
	public static Block BUNDLE_PFATES;
	public static Block BUNDLE_UBOUNDS;
	public static Block BUNDLE_PRIFT;
	public static Block BUNDLE_TFORCES;
	public static Block BUNDLE_JTOGETHER;
	public static Block BUNDLE_BBOLT;
	public static Block BUNDLE_WFLARE;
	public static Block BUNDLE_MEVOLUTION;	
	
	/**
	 * The mod event bus is used only to attach the creative tab listener; block and item
	 * registration itself goes through the ModRegistry queues.
	 */
	public static void registerModBlocks(IEventBus modBus) {
		ValneLin.LOGGER.info("Registering ModBlocks for valnelin");
		
		// A destroy time of -1 makes the ATM unbreakable by mining, and the 3600000 blast
		// resistance keeps explosions from removing it.
		ATM  = registerBlock("atm",
				new ATMBlock(Block.Properties.of()
						.strength(-1.0f, 3600000.0f))
		);
		
		// Each call builds a fresh AlbumBlock, so no two registry ids share a block instance. The
		// id strings become registry paths and should stay stable, since saved worlds refer to
		// blocks by id.
		ALBUM_MEW_151 = registerBlock("album_mew_151", createAlbumSettings());
		ALBUM_SILVER_TEMPEST = registerBlock("album_silver_tempest", createAlbumSettings());
		ALBUM_PRISMATIC_EVOLUTIONS = registerBlock("album_prismatic_evolutions", createAlbumSettings());
		ALBUM_PALDEANEVOLVED = registerBlock("album_paldeanevolved", createAlbumSettings());
		ALBUM_ASCENDED = registerBlock("album_ascended", createAlbumSettings());
		ALBUM_ARADIANCE = registerBlock("album_aradiance", createAlbumSettings());
		ALBUM_BASESET = registerBlock("album_baseset", createAlbumSettings());
		ALBUM_BSTARS = registerBlock("album_bstars", createAlbumSettings());
		ALBUM_CZENITH = registerBlock("album_czenith", createAlbumSettings());
		ALBUM_DRIVALS = registerBlock("album_drivals", createAlbumSettings());
		ALBUM_ESKIES = registerBlock("album_eskies", createAlbumSettings());
		ALBUM_LORIGIN = registerBlock("album_lorigin", createAlbumSettings());
		ALBUM_PFLAMES = registerBlock("album_pflames", createAlbumSettings());
		ALBUM_RSKIES = registerBlock("album_rskies", createAlbumSettings());
		ALBUM_TEAMUP = registerBlock("album_teamup", createAlbumSettings());
		ALBUM_TROCKET = registerBlock("album_trocket", createAlbumSettings());
		ALBUM_SSPARKS = registerBlock("album_ssparks", createAlbumSettings());
		ALBUM_UMINDS = registerBlock("album_uminds", createAlbumSettings());
		ALBUM_GCHALLANGE = registerBlock("album_gchallange", createAlbumSettings());
		ALBUM_HFATES = registerBlock("album_hfates", createAlbumSettings());
		ALBUM_PFATES = registerBlock("album_pfates", createAlbumSettings());
		ALBUM_UBOUNDS = registerBlock("album_ubounds", createAlbumSettings());
		ALBUM_PRIFT = registerBlock("album_prift", createAlbumSettings());
		ALBUM_TFORCES = registerBlock("album_tforces", createAlbumSettings());
		ALBUM_JTOGETHER = registerBlock("album_jtogether", createAlbumSettings());
		ALBUM_BBOLT = registerBlock("album_bbolt", createAlbumSettings());
		ALBUM_WFLARE = registerBlock("album_wflare", createAlbumSettings());
		ALBUM_MEVOLUTION = registerBlock("album_mevolution", createAlbumSettings());
		
		// Bundles repeat the album list set for set, each with its own id and its own BundleBlock
		// instance.
		BUNDLE_MEW151 = registerBlock("bundle_mew151", createBundleSettings());
		BUNDLE_SILVERTEMPEST = registerBlock("bundle_silvertempest", createBundleSettings());
		BUNDLE_PRISMATICEVOLUTION = registerBlock("bundle_prismaticevolution", createBundleSettings());
		BUNDLE_PALDEANEVOLVED = registerBlock("bundle_paldeanevolved", createBundleSettings());
		BUNDLE_ASCENDED = registerBlock("bundle_ascended", createBundleSettings());
		BUNDLE_ARADIANCE = registerBlock("bundle_aradiance", createBundleSettings());
		BUNDLE_BASESET = registerBlock("bundle_baseset", createBundleSettings());
		BUNDLE_BSTARS = registerBlock("bundle_bstars", createBundleSettings());
		BUNDLE_CZENITH = registerBlock("bundle_czenith", createBundleSettings());
		BUNDLE_DRIVALS = registerBlock("bundle_drivals", createBundleSettings());
		BUNDLE_ESKIES = registerBlock("bundle_eskies", createBundleSettings());
		BUNDLE_LORIGIN = registerBlock("bundle_lorigin", createBundleSettings());
		BUNDLE_PFLAMES = registerBlock("bundle_pflames", createBundleSettings());
		BUNDLE_RSKIES = registerBlock("bundle_rskies", createBundleSettings());
		BUNDLE_TEAMUP = registerBlock("bundle_teamup", createBundleSettings());
		BUNDLE_TROCKET = registerBlock("bundle_trocket", createBundleSettings());
		BUNDLE_SSPARKS = registerBlock("bundle_ssparks", createBundleSettings());
		BUNDLE_UMINDS = registerBlock("bundle_uminds", createBundleSettings());
		BUNDLE_GCHALLANGE = registerBlock("bundle_gchallange", createBundleSettings());
		BUNDLE_HFATES = registerBlock("bundle_hfates", createBundleSettings());
		BUNDLE_PFATES = registerBlock("bundle_pfates", createBundleSettings());
		BUNDLE_UBOUNDS = registerBlock("bundle_ubounds", createBundleSettings());
		BUNDLE_PRIFT = registerBlock("bundle_prift", createBundleSettings());
		BUNDLE_TFORCES = registerBlock("bundle_tforces", createBundleSettings());
		BUNDLE_JTOGETHER = registerBlock("bundle_jtogether", createBundleSettings());
		BUNDLE_BBOLT = registerBlock("bundle_bbolt", createBundleSettings());
		BUNDLE_WFLARE = registerBlock("bundle_wflare", createBundleSettings());
		BUNDLE_MEVOLUTION = registerBlock("bundle_mevolution", createBundleSettings());
		
		// Runs only after every album field is assigned above; called earlier, it would hand null
		// blocks to AlbumConfig.
		initializeAlbumConfigs();
		// The listener added here reads the fields later, when the tab is built, not at the moment
		// of this call.
		setupItemGroups(modBus);
	}

	/**
	 * Builds the id valnelin:name and queues the block. It then queues a BlockItem, built from the
	 * block that queueBlock returned, under the same id, so every block registered through this
	 * helper also has an item for inventories and the creative tab. The caller stores the returned
	 * block in its field.
	 */
	private static Block registerBlock(String name, Block block) {
		ResourceLocation id = ResourceLocation.fromNamespaceAndPath("valnelin", name);
		Block registeredBlock = ModRegistry.queueBlock(id, block);
		ModRegistry.queueItem(id, new BlockItem(registeredBlock, new Item.Properties()));
		return registeredBlock;
	}
	
	/**
	 * Returns a new AlbumBlock, not a Properties object. strength sets both destroy time and blast
	 * resistance, and it comes after instabreak, so 0.3 is the destroy time that applies.
	 * noCollission lets entities pass through the block, and noOcclusion keeps neighbouring faces
	 * drawn.
	 */
	private static Block createAlbumSettings() {
		return new AlbumBlock(BlockBehaviour.Properties.of()
				.instabreak()
				.mapColor(MapColor.WOOD)
				.instrument(NoteBlockInstrument.BASS)
				.strength(0.3F, 0.3F)
				.sound(SoundType.WOOD)
				.noOcclusion()
				.noCollission());
	}
	
	/**
	 * Returns a new BundleBlock. With no strength call, the Properties defaults decide hardness
	 * and blast resistance. Like the albums, it has no collision and hides no neighbouring faces,
	 * and PINK_PETALS picks its break, place and step sounds.
	 */
	private static Block createBundleSettings() {
		return new BundleBlock(BlockBehaviour.Properties.of()
				.noCollission()
				.noOcclusion()
				.sound(SoundType.PINK_PETALS));
	}

	/**
	 * Pairs each album block with its set's AlbumConfig constant; bundle blocks get no entry here.
	 * A new album needs a field, a registerBlock line, a line here and tab entries, or it will
	 * exist but stay unlinked.
	 */
	private static void initializeAlbumConfigs() {
		AlbumConfig.registerBlock(ALBUM_MEW_151, AlbumConfig.MEW151);
		AlbumConfig.registerBlock(ALBUM_SILVER_TEMPEST, AlbumConfig.SILVER_TEMPEST);
		AlbumConfig.registerBlock(ALBUM_PRISMATIC_EVOLUTIONS, AlbumConfig.PRISMATIC_EVOLUTIONS);
		AlbumConfig.registerBlock(ALBUM_PALDEANEVOLVED, AlbumConfig.PALDEANEVOLVED);
		AlbumConfig.registerBlock(ALBUM_ASCENDED, AlbumConfig.ASCENDED);
		AlbumConfig.registerBlock(ALBUM_ARADIANCE, AlbumConfig.ARADIANCE);
		AlbumConfig.registerBlock(ALBUM_BASESET, AlbumConfig.BASESET);
		AlbumConfig.registerBlock(ALBUM_BSTARS, AlbumConfig.BSTARS);
		AlbumConfig.registerBlock(ALBUM_CZENITH, AlbumConfig.CZENITH);
		AlbumConfig.registerBlock(ALBUM_DRIVALS, AlbumConfig.DRIVALS);
		AlbumConfig.registerBlock(ALBUM_ESKIES, AlbumConfig.ESKIES);
		AlbumConfig.registerBlock(ALBUM_LORIGIN, AlbumConfig.LORIGIN);
		AlbumConfig.registerBlock(ALBUM_PFLAMES, AlbumConfig.PFLAMES);
		AlbumConfig.registerBlock(ALBUM_RSKIES, AlbumConfig.RSKIES);
		AlbumConfig.registerBlock(ALBUM_TEAMUP, AlbumConfig.TEAMUP);
		AlbumConfig.registerBlock(ALBUM_TROCKET, AlbumConfig.TROCKET);
		AlbumConfig.registerBlock(ALBUM_SSPARKS, AlbumConfig.SSPARKS);
		AlbumConfig.registerBlock(ALBUM_UMINDS, AlbumConfig.UMINDS);
		AlbumConfig.registerBlock(ALBUM_GCHALLANGE, AlbumConfig.GCHALLANGE);
		AlbumConfig.registerBlock(ALBUM_HFATES, AlbumConfig.HFATES);
		AlbumConfig.registerBlock(ALBUM_PFATES, AlbumConfig.PFATES);
		AlbumConfig.registerBlock(ALBUM_UBOUNDS, AlbumConfig.UBOUNDS);
		AlbumConfig.registerBlock(ALBUM_PRIFT, AlbumConfig.PRIFT);
		AlbumConfig.registerBlock(ALBUM_TFORCES, AlbumConfig.TFORCES);
		AlbumConfig.registerBlock(ALBUM_JTOGETHER, AlbumConfig.JTOGETHER);
		AlbumConfig.registerBlock(ALBUM_BBOLT, AlbumConfig.BBOLT);
		AlbumConfig.registerBlock(ALBUM_WFLARE, AlbumConfig.WFLARE);
		AlbumConfig.registerBlock(ALBUM_MEVOLUTION, AlbumConfig.MEVOLUTION);		
	}

	/**
	 * The lambda runs each time a creative tab's contents are built, so the key check limits these
	 * additions to the building blocks tab.
	 */
	private static void setupItemGroups(IEventBus modBus) {
		modBus.addListener((BuildCreativeModeTabContentsEvent event) -> {
			if(event.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS) {
				// The order of accept calls is the order in the tab: the ATM first, then each
				// album followed by its bundle.
				event.accept(ATM);
				
				// accept takes the block as an item-like and shows its BlockItem, which exists
				// only because registerBlock queued one under each id.
				event.accept(ALBUM_MEW_151);
				event.accept(BUNDLE_MEW151);
				
				event.accept(ALBUM_SILVER_TEMPEST);
				event.accept(BUNDLE_SILVERTEMPEST);
				
				event.accept(ALBUM_PRISMATIC_EVOLUTIONS);
				event.accept(BUNDLE_PRISMATICEVOLUTION);
				
				event.accept(ALBUM_PALDEANEVOLVED);
				event.accept(BUNDLE_PALDEANEVOLVED);
				
				event.accept(ALBUM_ASCENDED);
				event.accept(BUNDLE_ASCENDED);
				
				event.accept(ALBUM_ARADIANCE);
				event.accept(BUNDLE_ARADIANCE);
				
				event.accept(ALBUM_BASESET);
				event.accept(BUNDLE_BASESET);
				
				event.accept(ALBUM_BSTARS);
				event.accept(BUNDLE_BSTARS);
				
				event.accept(ALBUM_CZENITH);
				event.accept(BUNDLE_CZENITH);
				
				event.accept(ALBUM_DRIVALS);
				event.accept(BUNDLE_DRIVALS);
				
				event.accept(ALBUM_ESKIES);
				event.accept(BUNDLE_ESKIES);
				
				event.accept(ALBUM_LORIGIN);
				event.accept(BUNDLE_LORIGIN);
				
				event.accept(ALBUM_PFLAMES);
				event.accept(BUNDLE_PFLAMES);
				
				event.accept(ALBUM_RSKIES);
				event.accept(BUNDLE_RSKIES);
				
				event.accept(ALBUM_TEAMUP);
				event.accept(BUNDLE_TEAMUP);
				
				event.accept(ALBUM_TROCKET);
				event.accept(BUNDLE_TROCKET);
				
				event.accept(ALBUM_SSPARKS);
				event.accept(BUNDLE_SSPARKS);

				event.accept(ALBUM_UMINDS);
				event.accept(BUNDLE_UMINDS);
				
				event.accept(ALBUM_GCHALLANGE);
				event.accept(BUNDLE_GCHALLANGE);
				
				event.accept(ALBUM_HFATES);
				event.accept(BUNDLE_HFATES);

				event.accept(ALBUM_PFATES);
				event.accept(BUNDLE_PFATES);
				
				event.accept(ALBUM_UBOUNDS);
				event.accept(BUNDLE_UBOUNDS);
				
				event.accept(ALBUM_PRIFT);
				event.accept(BUNDLE_PRIFT);
				
				event.accept(ALBUM_TFORCES);
				event.accept(BUNDLE_TFORCES);
				
				event.accept(ALBUM_JTOGETHER);
				event.accept(BUNDLE_JTOGETHER);
				
				event.accept(ALBUM_BBOLT);
				event.accept(BUNDLE_BBOLT);
				
				event.accept(ALBUM_WFLARE);
				event.accept(BUNDLE_WFLARE);
				
				// The last pair, so new sets added after it appear at the end of this group in the
				// tab.
				event.accept(ALBUM_MEVOLUTION);
				event.accept(BUNDLE_MEVOLUTION);
			}
		});
	}
}
