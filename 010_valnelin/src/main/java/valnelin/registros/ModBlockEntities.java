/*
 * Creates the block entity types for album and bundle blocks and hands each to
 * ModRegistry.queueBlockEntity, storing what it returns in a static field. The fields stay null
 * until registerBlockEntities runs. The builders read the ModBlocks fields at call time, so those
 * blocks must already exist.
 */
package valnelin.registros;

import valnelin.ModRegistry;
import valnelin.blocks.ModBlocks;
import valnelin.blocks.custom.AlbumBlockEntity;
import valnelin.blocks.custom.BundleBlockEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class ModBlockEntities {

    /**
     * Type for every album block, registered as valnelin:gran_cofre_be; AlbumScreenHandler detects
     * its entity by the AlbumBlockEntity class.
     */
    public static BlockEntityType<AlbumBlockEntity> GRAN_COFRE;
    public static BlockEntityType<BundleBlockEntity> BUNDLE_BLOCK_ENTITY;

    /**
     * The two types are created one after the other, each from its own list of valid blocks.
     */
    public static void registerBlockEntities() {
        // Only the listed blocks may hold this type; an album block left out of the list cannot
        // carry an AlbumBlockEntity of this type. build(null) passes no data-fixer type.
        GRAN_COFRE = ModRegistry.queueBlockEntity(
                ResourceLocation.fromNamespaceAndPath("valnelin", "gran_cofre_be"),
                BlockEntityType.Builder
                        .of(AlbumBlockEntity::new,
                                ModBlocks.ALBUM_MEW_151, ModBlocks.ALBUM_SILVER_TEMPEST, ModBlocks.ALBUM_PRISMATIC_EVOLUTIONS, ModBlocks.ALBUM_PALDEANEVOLVED, ModBlocks.ALBUM_ASCENDED, ModBlocks.ALBUM_ARADIANCE, ModBlocks.ALBUM_BASESET, ModBlocks.ALBUM_BSTARS, ModBlocks.ALBUM_CZENITH, ModBlocks.ALBUM_DRIVALS, ModBlocks.ALBUM_ESKIES, ModBlocks.ALBUM_LORIGIN, ModBlocks.ALBUM_PFLAMES, ModBlocks.ALBUM_RSKIES, ModBlocks.ALBUM_TEAMUP, ModBlocks.ALBUM_TROCKET, ModBlocks.ALBUM_SSPARKS, ModBlocks.ALBUM_UMINDS, ModBlocks.ALBUM_GCHALLANGE, ModBlocks.ALBUM_HFATES, ModBlocks.ALBUM_PFATES, ModBlocks.ALBUM_UBOUNDS, ModBlocks.ALBUM_PRIFT, ModBlocks.ALBUM_TFORCES, ModBlocks.ALBUM_JTOGETHER, ModBlocks.ALBUM_BBOLT, ModBlocks.ALBUM_WFLARE, ModBlocks.ALBUM_MEVOLUTION
                        )
                        .build(null)
        );
        // One type shared by all bundle blocks, registered as valnelin:bundle_block_entity.
        BUNDLE_BLOCK_ENTITY = ModRegistry.queueBlockEntity(
                ResourceLocation.fromNamespaceAndPath("valnelin", "bundle_block_entity"),
                BlockEntityType.Builder
                        .of(BundleBlockEntity::new,
                                ModBlocks.BUNDLE_MEW151, ModBlocks.BUNDLE_SILVERTEMPEST, ModBlocks.BUNDLE_PRISMATICEVOLUTION, ModBlocks.BUNDLE_PALDEANEVOLVED, ModBlocks.BUNDLE_ASCENDED, ModBlocks.BUNDLE_ARADIANCE, ModBlocks.BUNDLE_BASESET, ModBlocks.BUNDLE_BSTARS, ModBlocks.BUNDLE_CZENITH, ModBlocks.BUNDLE_DRIVALS, ModBlocks.BUNDLE_ESKIES, ModBlocks.BUNDLE_LORIGIN, ModBlocks.BUNDLE_PFLAMES, ModBlocks.BUNDLE_RSKIES, ModBlocks.BUNDLE_TEAMUP, ModBlocks.BUNDLE_TROCKET, ModBlocks.BUNDLE_SSPARKS, ModBlocks.BUNDLE_UMINDS, ModBlocks.BUNDLE_GCHALLANGE, ModBlocks.BUNDLE_HFATES, ModBlocks.BUNDLE_PFATES, ModBlocks.BUNDLE_UBOUNDS, ModBlocks.BUNDLE_PRIFT, ModBlocks.BUNDLE_TFORCES, ModBlocks.BUNDLE_JTOGETHER, ModBlocks.BUNDLE_BBOLT, ModBlocks.BUNDLE_WFLARE, ModBlocks.BUNDLE_MEVOLUTION
                        )
                        .build(null)
        );
    }
}
