/*
 * Creates the mod's block entity types, each tied to the blocks allowed to host it, and stores
 * them in public static fields for other code to reference. registerModBlockEntities only adds a
 * listener to the given event bus; the types are built inside that listener when a RegisterEvent
 * arrives. Until then every field is null, so reading one earlier yields null. The block arrays
 * read ModBlocks fields at that later moment, so those blocks must already be assigned by then.
 */
package com.welvadex.lumymon.block.entity;

import com.welvadex.lumymon.LumyMon;
import com.welvadex.lumymon.block.ModBlocks;
import com.welvadex.lumymon.block.entity.custom.ApricornBoxEntity;
import com.welvadex.lumymon.block.entity.custom.ArceusPedestalEntity;
import com.welvadex.lumymon.block.entity.custom.DialgaStatueEntity;
import com.welvadex.lumymon.block.entity.custom.ElevatorBlockEntity;
import com.welvadex.lumymon.block.entity.custom.MapTraderEntity;
import com.welvadex.lumymon.block.entity.custom.OriginDialgaStatueEntity;
import com.welvadex.lumymon.block.entity.custom.OriginPalkiaStatueEntity;
import com.welvadex.lumymon.block.entity.custom.PalkiaStatueEntity;
import com.welvadex.lumymon.block.entity.custom.RegigigasStatueEntity;
import com.welvadex.lumymon.block.entity.custom.SpaceTimeAltarEntity;
import com.welvadex.lumymon.block.entity.custom.StarkForgeEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModBlockEntities {
    /**
     * Fields are not final because the listener assigns them after class loading; each holds the
     * type registered under the matching key below.
     */
    public static BlockEntityType<ApricornBoxEntity> APRICORN_BOX_ENTITY;
    public static BlockEntityType<MapTraderEntity> MAP_TRADER_ENTITY;

    public static BlockEntityType<StarkForgeEntity> STARK_FORGE_ENTITY;
    public static BlockEntityType<ArceusPedestalEntity> ARCEUS_PEDESTAL_ENTITY;
    public static BlockEntityType<SpaceTimeAltarEntity> SPACE_TIME_ALTAR_ENTITY;
    public static BlockEntityType<PalkiaStatueEntity> PALKIA_STATUE_ENTITY;

    public static BlockEntityType<DialgaStatueEntity> DIALGA_STATUE_ENTITY;
    public static BlockEntityType<OriginDialgaStatueEntity> ORIGIN_DIALGA_STATUE_ENTITY;
    public static BlockEntityType<OriginPalkiaStatueEntity> ORIGIN_PALKIA_STATUE_ENTITY;
    public static BlockEntityType<RegigigasStatueEntity> REGIGIGAS_STATUE_ENTITY;
    public static BlockEntityType<ElevatorBlockEntity> ELEVATOR_BLOCK_ENTITY;

    public static void registerModBlockEntities(IEventBus eventBus) {
        // Given a registry key, event.register runs the helper callback only for the event
        // carrying Registries.BLOCK_ENTITY_TYPE, so events for other registries skip this body.
        eventBus.addListener((RegisterEvent event) -> event.register(Registries.BLOCK_ENTITY_TYPE, helper -> {
            // Builder.of pairs the constructor reference with the blocks that may host the type;
            // build(null) passes no data-fixer type.
            APRICORN_BOX_ENTITY = BlockEntityType.Builder.of(ApricornBoxEntity::new,
                    new Block[]{ModBlocks.APRICORN_BOX}
            ).build(null);
            // Registering the same built object keeps field and registry entry identical; the
            // string is the registry path, and changing it changes the key this type is stored
            // under.
            helper.register(LumyMon.id("apricorn_box_entity"), APRICORN_BOX_ENTITY);

            // One type serves seven cartography table blocks, so a MapTraderEntity is valid on any
            // of them and they all share one registry entry.
            MAP_TRADER_ENTITY = BlockEntityType.Builder.of(MapTraderEntity::new,
                    new Block[]{ModBlocks.KANTO_CARTOGRAPHY_TABLE,
                    ModBlocks.JOHTO_CARTOGRAPHY_TABLE,
                    ModBlocks.HOENN_CARTOGRAPHY_TABLE,
                    ModBlocks.SINNOH_CARTOGRAPHY_TABLE,
                    ModBlocks.NETHER_CARTOGRAPHY_TABLE,
                    ModBlocks.END_CARTOGRAPHY_TABLE,
                    ModBlocks.DISTORTION_CARTOGRAPHY_TABLE}
            ).build(null);
            helper.register(LumyMon.id("map_trader_entity"), MAP_TRADER_ENTITY);

            // Each single-block type follows the same build-then-register pattern; adding one
            // needs a new field, its block in the array and a key not used above.
            STARK_FORGE_ENTITY = BlockEntityType.Builder.of(StarkForgeEntity::new,
                    new Block[]{ModBlocks.STARK_FORGE}
            ).build(null);
            helper.register(LumyMon.id("stark_forge_entity"), STARK_FORGE_ENTITY);

            ARCEUS_PEDESTAL_ENTITY = BlockEntityType.Builder.of(ArceusPedestalEntity::new,
                    new Block[]{ModBlocks.ARCEUS_PEDESTAL}
            ).build(null);
            helper.register(LumyMon.id("arceus_pedestal_entity"), ARCEUS_PEDESTAL_ENTITY);

            SPACE_TIME_ALTAR_ENTITY = BlockEntityType.Builder.of(SpaceTimeAltarEntity::new,
                    new Block[]{ModBlocks.SPACE_TIME_ALTAR}
            ).build(null);
            helper.register(LumyMon.id("space_time_altar_entity"), SPACE_TIME_ALTAR_ENTITY);

            PALKIA_STATUE_ENTITY = BlockEntityType.Builder.of(PalkiaStatueEntity::new,
                    new Block[]{ModBlocks.PALKIA_STATUE}
            ).build(null);
            helper.register(LumyMon.id("palkia_statue_entity"), PALKIA_STATUE_ENTITY);

            DIALGA_STATUE_ENTITY = BlockEntityType.Builder.of(DialgaStatueEntity::new,
                    new Block[]{ModBlocks.DIALGA_STATUE}
            ).build(null);
            helper.register(LumyMon.id("dialga_statue_entity"), DIALGA_STATUE_ENTITY);

            ORIGIN_DIALGA_STATUE_ENTITY = BlockEntityType.Builder.of(OriginDialgaStatueEntity::new,
                    new Block[]{ModBlocks.ORIGIN_DIALGA_STATUE}
            ).build(null);
            helper.register(LumyMon.id("origin_dialga_statue_entity"), ORIGIN_DIALGA_STATUE_ENTITY);

            ORIGIN_PALKIA_STATUE_ENTITY = BlockEntityType.Builder.of(OriginPalkiaStatueEntity::new,
                    new Block[]{ModBlocks.ORIGIN_PALKIA_STATUE}
            ).build(null);
            helper.register(LumyMon.id("origin_palkia_statue_entity"), ORIGIN_PALKIA_STATUE_ENTITY);

            REGIGIGAS_STATUE_ENTITY = BlockEntityType.Builder.of(RegigigasStatueEntity::new,
                    new Block[]{ModBlocks.REGIGIGAS_STATUE}
            ).build(null);
            helper.register(LumyMon.id("regigigas_statue_entity"), REGIGIGAS_STATUE_ENTITY);

            ELEVATOR_BLOCK_ENTITY = BlockEntityType.Builder.of(ElevatorBlockEntity::new,
                    new Block[]{ModBlocks.ELEVATOR}
            ).build(null);
            // The registry path is elevator_entity while the field is ELEVATOR_BLOCK_ENTITY;
            // lookups by key must use this path string, not the field name.
            helper.register(LumyMon.id("elevator_entity"), ELEVATOR_BLOCK_ENTITY);
        }));
    }
}
