/*
 * Registers the valnelin mod's client-side rendering on NeoForge's mod event bus. This covers
 * block entity renderers, the menu screen for the album handler, custom item renderers for cards,
 * albums, bundles and booster packs, and the cutout render layer for bundle and album blocks. Each
 * custom item renderer is a SimpleBEWLR built from a callback that receives the stack, display
 * mode, pose stack, buffer source, light and overlay; it is wrapped in SimpleClientItemExtensions
 * and registered for an array of items. Cards and albums are drawn here from hand-built quads: a
 * card is a flat two-sided rectangle textured by item id, and an album is a thin box assembled
 * face by face in RenderUtils. Bundles and packs hand drawing to static methods of their renderer
 * classes.
 */
package valnelin;

import valnelin.albumGUI.GranCofreScreen;
import valnelin.blocks.ModBlocks;
import valnelin.item.ModItems;
import valnelin.registros.ModBlockEntities;
import valnelin.registros.ModScreenHandlers;
import valnelin.renderer.AlbumBlockEntityRenderer;
import valnelin.renderer.BundleBlockEntityRenderer;
import valnelin.renderer.PackItemRenderer;
import valnelin.renderer.SimpleBEWLR;
import valnelin.renderer.SimpleClientItemExtensions;
import valnelin.texture.AlbumTextureManager;
import valnelin.texture.CardTextureManager;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

import org.joml.Matrix4f;

@EventBusSubscriber(modid = "valnelin", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class ValneLinClient {

    /**
     * Runs during client setup and only prints a startup line to standard output; no registration
     * happens in this handler.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        System.out.println(">>> [INFO] INICIANDO VALNELIN CLIENT (FIX B)");
    }

    @SubscribeEvent
    public static void registerBlockEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor references act as renderer factories that the game calls with a context,
        // so each block entity type gets its own renderer instance: BUNDLE_BLOCK_ENTITY gets the
        // bundle renderer and GRAN_COFRE gets the album renderer.
        event.registerBlockEntityRenderer(ModBlockEntities.BUNDLE_BLOCK_ENTITY, BundleBlockEntityRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.GRAN_COFRE, AlbumBlockEntityRenderer::new);
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Ties the ALBUM_SCREEN_HANDLER menu type to GranCofreScreen, so the client constructs
        // that screen whenever a menu of this type is opened.
        event.register(ModScreenHandlers.ALBUM_SCREEN_HANDLER, GranCofreScreen::new);
    }

    @SubscribeEvent
    public static void onClientExtensions(RegisterClientExtensionsEvent event) {
        // Every item renderer registration and both sets of block render layers run inside this
        // one event, and the log line below prints only if each call returns without throwing.
        registerCardRenders(event);
        registerAlbumRenders(event);
        registerBundleRenders(event);
        registerPackRenders(event);
        registerAlbumBlocksRenderLayers();
        System.out.println(">>> [INFO] CLIENTE INICIALIZADO CORRECTAMENTE");
    }

    // =========================================================================
    // REGISTRO CARTAS
    // =========================================================================
    private static void registerCardRenders(RegisterClientExtensionsEvent event) {

        // On each render call the stack's registry id is looked up and turned into a texture by
        // CardTextureManager, so this single renderer instance serves every card item.
        SimpleBEWLR renderer = new SimpleBEWLR((stack, mode, matrices, vertexConsumers, light, overlay) -> {
            ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
            ResourceLocation tex = CardTextureManager.getTexture(itemId);

            renderCardModel(matrices, vertexConsumers, tex, light, overlay);
        });

        // Collects card items from ALL_CARTAS_IDS. BuiltInRegistries.ITEM is a defaulted registry,
        // so an id with no registered item comes back as air rather than null; those ids are
        // dropped, so air never receives the card renderer.
        List<Item> cardItems = new ArrayList<>();
        for (ResourceLocation id : ModItems.ALL_CARTAS_IDS) {
            Item item = BuiltInRegistries.ITEM.get(id);
            if (item != Items.AIR)
                cardItems.add(item);
        }

        // Hands the whole list to one registerItem call; toArray with a zero-length array yields
        // an Item[] of the right size, and an empty list passes an empty array.
        event.registerItem(new SimpleClientItemExtensions(renderer),
                cardItems.toArray(new Item[0]));
    }

    // =========================================================================
    // REGISTRO ÁLBUMES
    // =========================================================================
    private static void registerAlbumRenders(RegisterClientExtensionsEvent event) {

        // Same pattern as the card renderer, except the item id goes straight to
        // RenderUtils.renderAlbumModel, which picks the cover texture from it.
        SimpleBEWLR renderer = new SimpleBEWLR((stack, mode, matrices, vertexConsumers, light, overlay) -> {
            ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
            RenderUtils.renderAlbumModel(matrices, vertexConsumers, itemId, light, overlay);
        });

        List<Item> albumItems = new ArrayList<>();
        // Scans the whole item registry. Any "valnelin" item whose path contains "album" or
        // "binder" (case-sensitive) gets the album model, so renaming an item can add it to this
        // set or remove it.
        for (ResourceLocation id : BuiltInRegistries.ITEM.keySet()) {
            if (id.getNamespace().equals("valnelin")) {
                String path = id.getPath();
                if (path.contains("album") || path.contains("binder")) {
                    Item item = BuiltInRegistries.ITEM.get(id);
                    if (item != Items.AIR)
                        albumItems.add(item);
                }
            }
        }

        event.registerItem(new SimpleClientItemExtensions(renderer),
                albumItems.toArray(new Item[0]));
    }

    // =========================================================================
    // REGISTRO BUNDLES
    // =========================================================================
    private static void registerBundleRenders(RegisterClientExtensionsEvent event) {
        // Fixed list of bundle blocks. Unlike albums, these are not found by scanning the
        // registry, so a new bundle block needs an entry here to get both the cutout layer and the
        // item renderer.
        Block[] bundleBlocks = {
                ModBlocks.BUNDLE_MEW151,
                ModBlocks.BUNDLE_SILVERTEMPEST,
                ModBlocks.BUNDLE_PRISMATICEVOLUTION,
                ModBlocks.BUNDLE_PALDEANEVOLVED,
                ModBlocks.BUNDLE_ASCENDED,
                ModBlocks.BUNDLE_ARADIANCE,
                ModBlocks.BUNDLE_BASESET,
                ModBlocks.BUNDLE_BSTARS,
                ModBlocks.BUNDLE_CZENITH,
                ModBlocks.BUNDLE_DRIVALS,
                ModBlocks.BUNDLE_ESKIES,
                ModBlocks.BUNDLE_LORIGIN,
                ModBlocks.BUNDLE_PFLAMES,
                ModBlocks.BUNDLE_RSKIES,
                ModBlocks.BUNDLE_TEAMUP,
                ModBlocks.BUNDLE_TROCKET,
                ModBlocks.BUNDLE_SSPARKS,
                ModBlocks.BUNDLE_UMINDS,
                ModBlocks.BUNDLE_GCHALLANGE,
                ModBlocks.BUNDLE_HFATES,
                ModBlocks.BUNDLE_PFATES,
                ModBlocks.BUNDLE_UBOUNDS,
                ModBlocks.BUNDLE_PRIFT,
                ModBlocks.BUNDLE_TFORCES,
                ModBlocks.BUNDLE_JTOGETHER,
                ModBlocks.BUNDLE_BBOLT,
                ModBlocks.BUNDLE_WFLARE,
                ModBlocks.BUNDLE_MEVOLUTION
        };
        for (Block block : bundleBlocks) {
            // The cutout render type discards transparent texels instead of blending them, so
            // bundle block models show gaps wherever their textures are transparent.
            ItemBlockRenderTypes.setRenderLayer(block, RenderType.cutout());
        }

        // BundleBlockEntityRenderer::renderItem is used directly as the callback, so its
        // parameters must match the stack, mode, pose stack, buffer source, light and overlay
        // order of the lambdas above.
        SimpleBEWLR renderer = new SimpleBEWLR(BundleBlockEntityRenderer::renderItem);
        // bundleItems is filled index for index from bundleBlocks, so the two arrays share length
        // and order; each entry is the block's item form from asItem.
        net.minecraft.world.item.Item[] bundleItems = new net.minecraft.world.item.Item[bundleBlocks.length];
        for (int i = 0; i < bundleBlocks.length; i++) {
            bundleItems[i] = bundleBlocks[i].asItem();
        }

        event.registerItem(new SimpleClientItemExtensions(renderer), bundleItems);
    }

    // =========================================================================
    // REGISTRO BOOSTER PACKS
    // =========================================================================
    private static void registerPackRenders(RegisterClientExtensionsEvent event) {
        // Pack items are listed by hand, and the variants differ per set. BASESET, TROCKET and
        // GCHALLANGE list only SEALED and RIPED2, while UMINDS and UBOUNDS skip RIPED3. An item
        // left out of this array gets no renderer from this method.
        net.minecraft.world.item.Item[] allPacks = {
                ModItems.SEALED_MEW151, ModItems.RIPED2_MEW151, ModItems.RIPED3_MEW151, ModItems.RIPED4_MEW151,
                ModItems.SEALED_SILVERTEMPEST, ModItems.RIPED2_SILVERTEMPEST, ModItems.RIPED3_SILVERTEMPEST,
                ModItems.RIPED4_SILVERTEMPEST,
                ModItems.SEALED_PRISMATICEVOLUTION, ModItems.RIPED2_PRISMATICEVOLUTION,
                ModItems.RIPED3_PRISMATICEVOLUTION, ModItems.RIPED4_PRISMATICEVOLUTION,
                ModItems.SEALED_PALDEANEVOLVED, ModItems.RIPED2_PALDEANEVOLVED, ModItems.RIPED3_PALDEANEVOLVED,
                ModItems.RIPED4_PALDEANEVOLVED,
                ModItems.SEALED_ASCENDED, ModItems.RIPED2_ASCENDED, ModItems.RIPED3_ASCENDED, ModItems.RIPED4_ASCENDED,
                ModItems.SEALED_ARADIANCE, ModItems.RIPED2_ARADIANCE, ModItems.RIPED3_ARADIANCE,
                ModItems.RIPED4_ARADIANCE,
                ModItems.SEALED_BASESET, ModItems.RIPED2_BASESET,
                ModItems.SEALED_BSTARS, ModItems.RIPED2_BSTARS, ModItems.RIPED3_BSTARS, ModItems.RIPED4_BSTARS,
                ModItems.SEALED_CZENITH, ModItems.RIPED2_CZENITH, ModItems.RIPED3_CZENITH, ModItems.RIPED4_CZENITH,
                ModItems.SEALED_DRIVALS, ModItems.RIPED2_DRIVALS, ModItems.RIPED3_DRIVALS, ModItems.RIPED4_DRIVALS,
                ModItems.SEALED_ESKIES, ModItems.RIPED2_ESKIES, ModItems.RIPED3_ESKIES, ModItems.RIPED4_ESKIES,
                ModItems.SEALED_LORIGIN, ModItems.RIPED2_LORIGIN, ModItems.RIPED3_LORIGIN, ModItems.RIPED4_LORIGIN,
                ModItems.SEALED_PFLAMES, ModItems.RIPED2_PFLAMES, ModItems.RIPED3_PFLAMES, ModItems.RIPED4_PFLAMES,
                ModItems.SEALED_RSKIES, ModItems.RIPED2_RSKIES, ModItems.RIPED3_RSKIES, ModItems.RIPED4_RSKIES,
                ModItems.SEALED_TEAMUP, ModItems.RIPED2_TEAMUP, ModItems.RIPED3_TEAMUP, ModItems.RIPED4_TEAMUP,
                ModItems.SEALED_TROCKET, ModItems.RIPED2_TROCKET,
                ModItems.SEALED_SSPARKS, ModItems.RIPED2_SSPARKS, ModItems.RIPED3_SSPARKS, ModItems.RIPED4_SSPARKS,
                ModItems.SEALED_UMINDS, ModItems.RIPED2_UMINDS, ModItems.RIPED4_UMINDS,
                ModItems.SEALED_GCHALLANGE, ModItems.RIPED2_GCHALLANGE,
                ModItems.SEALED_HFATES, ModItems.RIPED2_HFATES, ModItems.RIPED3_HFATES, ModItems.RIPED4_HFATES,
                ModItems.SEALED_PFATES, ModItems.RIPED2_PFATES, ModItems.RIPED3_PFATES, ModItems.RIPED4_PFATES,
                ModItems.SEALED_UBOUNDS, ModItems.RIPED2_UBOUNDS, ModItems.RIPED4_UBOUNDS,
                ModItems.SEALED_PRIFT, ModItems.RIPED2_PRIFT, ModItems.RIPED3_PRIFT, ModItems.RIPED4_PRIFT,
                ModItems.SEALED_TFORCES, ModItems.RIPED2_TFORCES, ModItems.RIPED3_TFORCES, ModItems.RIPED4_TFORCES,
                ModItems.SEALED_JTOGETHER, ModItems.RIPED2_JTOGETHER, ModItems.RIPED3_JTOGETHER, ModItems.RIPED4_JTOGETHER,
                ModItems.SEALED_BBOLT, ModItems.RIPED2_BBOLT, ModItems.RIPED3_BBOLT, ModItems.RIPED4_BBOLT,
                ModItems.SEALED_WFLARE, ModItems.RIPED2_WFLARE, ModItems.RIPED3_WFLARE, ModItems.RIPED4_WFLARE,
                ModItems.SEALED_MEVOLUTION, ModItems.RIPED2_MEVOLUTION, ModItems.RIPED3_MEVOLUTION, ModItems.RIPED4_MEVOLUTION
        };

        // PackItemRenderer::render serves as the callback for every pack item, sealed or ripped,
        // so any per-variant difference has to come from the stack it receives.
        SimpleBEWLR renderer = new SimpleBEWLR(PackItemRenderer::render);
        event.registerItem(new SimpleClientItemExtensions(renderer), allPacks);
    }

    /**
     * Only sets block render layers; it takes no event and registers no item renderer, so album
     * items get their look from registerAlbumRenders instead.
     */
    private static void registerAlbumBlocksRenderLayers() {
        Block[] albumBlocks = {
                ModBlocks.ALBUM_MEW_151,
                ModBlocks.ALBUM_SILVER_TEMPEST,
                ModBlocks.ALBUM_PRISMATIC_EVOLUTIONS,
                ModBlocks.ALBUM_PALDEANEVOLVED,
                ModBlocks.ALBUM_ASCENDED,
                ModBlocks.ALBUM_ARADIANCE,
                ModBlocks.ALBUM_BASESET,
                ModBlocks.ALBUM_BSTARS,
                ModBlocks.ALBUM_CZENITH,
                ModBlocks.ALBUM_DRIVALS,
                ModBlocks.ALBUM_ESKIES,
                ModBlocks.ALBUM_LORIGIN,
                ModBlocks.ALBUM_PFLAMES,
                ModBlocks.ALBUM_RSKIES,
                ModBlocks.ALBUM_TEAMUP,
                ModBlocks.ALBUM_TROCKET,
                ModBlocks.ALBUM_SSPARKS,
                ModBlocks.ALBUM_UMINDS,
                ModBlocks.ALBUM_GCHALLANGE,
                ModBlocks.ALBUM_HFATES,
                ModBlocks.ALBUM_PFATES,
                ModBlocks.ALBUM_UBOUNDS,
                ModBlocks.ALBUM_PRIFT,
                ModBlocks.ALBUM_TFORCES,
                ModBlocks.ALBUM_JTOGETHER,
                ModBlocks.ALBUM_BBOLT,
                ModBlocks.ALBUM_WFLARE,
                ModBlocks.ALBUM_MEVOLUTION
        };
        // Applies the same cutout layer used for bundle blocks to each album block listed above.
        for (Block block : albumBlocks) {
            ItemBlockRenderTypes.setRenderLayer(block, RenderType.cutout());
        }
    }

    // =========================================================================
    // MODELO GENÉRICO DE CARTA 3D
    // =========================================================================
    private static void renderCardModel(PoseStack matrices, MultiBufferSource vertexConsumers, ResourceLocation texture, int light, int overlay) {
        // pushPose here and popPose at the end keep the translation local to this card, so the
        // caller's pose stack comes back as it was received.
        matrices.pushPose();
        
        // Centrar la carta horizontalmente
        matrices.translate(0.2, 0.2, 0.0); 
        
        // With the 0.2 shift, the card spans x 0.2 to 0.8, centred on 0.5, and y 0.2 to 1.05 in
        // the item's model space.
        float width = 0.6f;
        float height = 0.85f;
        
        // The buffer is keyed by texture, so each card texture gets its own translucent batch, in
        // which texture alpha is blended rather than cut.
        VertexConsumer buffer = vertexConsumers.getBuffer(RenderType.entityTranslucent(texture));
        PoseStack.Pose entry = matrices.last();
        // Every vertex of the card is lit with this constant rather than with the light argument,
        // so the card's brightness does not follow the light value passed to the renderer.
        int maxLight = 15728880; 

        // Cara frontal
        drawVertex(entry, buffer, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, maxLight, overlay);
        // The front quad runs counter-clockwise, seen from +z, starting at the bottom-left corner.
        // v is 1 at y = 0 and 0 at y = height, so the top of the texture lands at the top of the
        // card.
        drawVertex(entry, buffer, width, 0.0f, 0.0f, 1.0f, 1.0f, maxLight, overlay);
        drawVertex(entry, buffer, width, height, 0.0f, 1.0f, 0.0f, maxLight, overlay);
        drawVertex(entry, buffer, 0.0f, height, 0.0f, 0.0f, 0.0f, maxLight, overlay);

        // Cara trasera, ligeramente desplazada y con los vértices en orden inverso
        float backZ = -0.001f;
        // Each corner keeps the UV it has on the front quad; for example, (width, height) maps to
        // (1, 0) on both. The 0.001 gap keeps the two quads from sharing one depth.
        drawVertex(entry, buffer, 0.0f, height, backZ, 0.0f, 0.0f, maxLight, overlay);
        drawVertex(entry, buffer, width, height, backZ, 1.0f, 0.0f, maxLight, overlay);
        drawVertex(entry, buffer, width, 0.0f, backZ, 1.0f, 1.0f, maxLight, overlay);
        drawVertex(entry, buffer, 0.0f, 0.0f, backZ, 0.0f, 1.0f, maxLight, overlay);

        matrices.popPose();
    }

    private static void drawVertex(PoseStack.Pose entry, VertexConsumer buffer, float x, float y, float z, float u, float v, int light, int overlay) {
        // Writes one vertex: the position goes through the pose matrix, the colour is opaque white
        // so the texture shows unchanged, and then UV, overlay, light and a +z normal transformed
        // by the same pose are added. Each setter chains on the consumer, so every attribute lands
        // on the vertex just added.
        buffer.addVertex(entry.pose(), x, y, z)
                .setColor(255, 255, 255, 255)
                .setUv(u, v)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(entry, 0.0f, 0.0f, 1.0f);
    }

    // =========================================================================
    // UTILIDADES DE RENDERIZADO
    // =========================================================================
    public static class RenderUtils {

        /**
         * Renderiza el modelo 3D del álbum con todas las caras texturizadas.
         * La 'id' es el ID del ítem, usado para elegir la portada.
         */
        public static void renderAlbumModel(
                PoseStack matrices,
                MultiBufferSource vertexConsumers,
                ResourceLocation id,
                int light,
                int overlay) {

            // The matching popPose sits after the catch, so the pose stack is popped both when
            // every face draws and when an Exception stops drawing part-way.
            matrices.pushPose();
            try {
                // Only the cover depends on the item id; the page and back textures are the same
                // for every album.
                ResourceLocation portada = AlbumTextureManager.getPortada(id);
                ResourceLocation hojas = AlbumTextureManager.getHojas();
                ResourceLocation trasera = AlbumTextureManager.getTrasera();

                // Trasera (tapa inferior y lomo)
                drawBoxFace(matrices, vertexConsumers, trasera,
                        0.0625f, 0.00625f, 0.1875f, 0.9375f, 0.006875f, 0.8125f,
                        light, overlay, "down");
                // With y running from 0.00625 to 0.006875, the back cover is a slab 0.000625
                // thick. Its down and up faces share one rectangle, x 0.0625 to 0.9375 by z 0.1875
                // to 0.8125, placed at those two heights.
                drawBoxFace(matrices, vertexConsumers, trasera,
                        0.0625f, 0.00625f, 0.1875f, 0.9375f, 0.006875f, 0.8125f,
                        light, overlay, "up");
                // A north face uses only z1, so this call draws the spine as an upright quad at z
                // 0.1875, rising from y 0.00625 to 0.13125, which is the height of the front
                // cover.
                drawBoxFace(matrices, vertexConsumers, trasera,
                        0.0625f, 0.00625f, 0.1875f, 0.9375f, 0.13125f, 0.188125f,
                        light, overlay, "north");

                // Hojas (bordes de las páginas)
                drawBoxFace(matrices, vertexConsumers, hojas, 0.075f, 0.006875f, 0.80f,
                        0.925f, 0.130625f, 0.800625f, light, overlay, "south");
                // The page block is inset from the covers, with x 0.075 to 0.925 against 0.0625 to
                // 0.9375, and its sides stop at y 0.130625, just under the cover at 0.13125. This
                // west face uses only x1 = 0.075, and the east face below mirrors it at x2 =
                // 0.925.
                drawBoxFace(matrices, vertexConsumers, hojas, 0.075f, 0.006875f, 0.19375f,
                        0.075625f, 0.130625f, 0.80f, light, overlay, "west");
                drawBoxFace(matrices, vertexConsumers, hojas, 0.924375f, 0.006875f, 0.19375f,
                        0.925f, 0.130625f, 0.80f, light, overlay, "east");
                // The page bottom is drawn at y1 0.0069375, just above the back cover's top face
                // at 0.006875, which keeps these two parallel quads at different depths.
                drawBoxFace(matrices, vertexConsumers, hojas, 0.075f, 0.0069375f, 0.19375f, 
                        0.925f, 0.007f, 0.80f, light, overlay, "down");

                // Portada (tapa superior)
                drawBoxFace(matrices, vertexConsumers, portada,
                        0.0625f, 0.13125f, 0.1875f, 0.9375f, 0.131875f, 0.8125f,
                        light, overlay, "up");
                // The front cover's top and bottom share one rectangle at y 0.13125 and 0.131875;
                // the down face makes the cover's underside visible from below.
                drawBoxFace(matrices, vertexConsumers, portada,
                        0.0625f, 0.13125f, 0.1875f, 0.9375f, 0.131875f, 0.8125f,
                        light, overlay, "down");

            } catch (Exception e) {
                // Evitamos crash en render, pero se registra el error
                System.err.println(">>> [ERROR] Fallo al renderizar album " + id + ": " + e);
                // Any Exception from texture lookup or drawing is printed with its stack trace and
                // swallowed. Rendering then carries on, and the vertices already written stay in
                // their buffers.
                e.printStackTrace();
            }

            matrices.popPose();
        }

        private static void drawBoxFace(
                PoseStack matrices, MultiBufferSource vertexConsumers,
                ResourceLocation texture,
                float x1, float y1, float z1,
                float x2, float y2, float z2,
                int light, int overlay, String face) {

            // A buffer is fetched for each face using the cutout type for that face's texture, so
            // faces with different textures go to separate batches.
            VertexConsumer buffer = vertexConsumers.getBuffer(RenderType.entityCutout(texture));
            Matrix4f matrix = matrices.last().pose();

            // The normals start at zero and the switch sets one axis. A face string outside the
            // six names leaves all three at zero and also matches no branch below, so nothing is
            // drawn for it.
            float nx = 0, ny = 0, nz = 0;
            switch (face) {
                case "up" -> ny = 1.0f;
                case "down" -> ny = -1.0f;
                case "north" -> nz = -1.0f;
                case "south" -> nz = 1.0f;
                case "east" -> nx = 1.0f;
                case "west" -> nx = -1.0f;
            }

            // Each branch draws one quad on the named side of the box from (x1,y1,z1) to
            // (x2,y2,z2), reading only that side's coordinate: up uses y2, down y1, north z1,
            // south z2, west x1 and east x2. Corner order differs per face so each quad winds
            // toward its normal, and the UVs always span the whole texture from 0 to 1.
            if (face.equals("up")) {
                vertex(buffer, matrix, x1, y2, z1, 0f, 0f, light, overlay, nx, ny, nz);
                vertex(buffer, matrix, x1, y2, z2, 0f, 1f, light, overlay, nx, ny, nz);
                vertex(buffer, matrix, x2, y2, z2, 1f, 1f, light, overlay, nx, ny, nz);
                vertex(buffer, matrix, x2, y2, z1, 1f, 0f, light, overlay, nx, ny, nz);

            } else if (face.equals("down")) {
                vertex(buffer, matrix, x1, y1, z1, 0f, 0f, light, overlay, nx, ny, nz);
                vertex(buffer, matrix, x2, y1, z1, 1f, 0f, light, overlay, nx, ny, nz);
                vertex(buffer, matrix, x2, y1, z2, 1f, 1f, light, overlay, nx, ny, nz);
                vertex(buffer, matrix, x1, y1, z2, 0f, 1f, light, overlay, nx, ny, nz);

            } else if (face.equals("north")) {
                vertex(buffer, matrix, x1, y1, z1, 0f, 1f, light, overlay, nx, ny, nz);
                vertex(buffer, matrix, x1, y2, z1, 0f, 0f, light, overlay, nx, ny, nz);
                vertex(buffer, matrix, x2, y2, z1, 1f, 0f, light, overlay, nx, ny, nz);
                vertex(buffer, matrix, x2, y1, z1, 1f, 1f, light, overlay, nx, ny, nz);

            } else if (face.equals("south")) {
                // Example: the page front call has z2 0.800625, so this quad lies at z 0.800625
                // and spans x 0.075 to 0.925 and y 0.006875 to 0.130625, with v = 1 along the
                // bottom edge.
                vertex(buffer, matrix, x1, y1, z2, 0f, 1f, light, overlay, nx, ny, nz);
                vertex(buffer, matrix, x2, y1, z2, 1f, 1f, light, overlay, nx, ny, nz);
                vertex(buffer, matrix, x2, y2, z2, 1f, 0f, light, overlay, nx, ny, nz);
                vertex(buffer, matrix, x1, y2, z2, 0f, 0f, light, overlay, nx, ny, nz);

            } else if (face.equals("west")) {
                vertex(buffer, matrix, x1, y1, z1, 0f, 1f, light, overlay, nx, ny, nz);
                vertex(buffer, matrix, x1, y1, z2, 1f, 1f, light, overlay, nx, ny, nz);
                vertex(buffer, matrix, x1, y2, z2, 1f, 0f, light, overlay, nx, ny, nz);
                vertex(buffer, matrix, x1, y2, z1, 0f, 0f, light, overlay, nx, ny, nz);

            } else if (face.equals("east")) {
                vertex(buffer, matrix, x2, y1, z1, 0f, 1f, light, overlay, nx, ny, nz);
                vertex(buffer, matrix, x2, y2, z1, 0f, 0f, light, overlay, nx, ny, nz);
                vertex(buffer, matrix, x2, y2, z2, 1f, 0f, light, overlay, nx, ny, nz);
                vertex(buffer, matrix, x2, y1, z2, 1f, 1f, light, overlay, nx, ny, nz);
            }
        }

        private static void vertex(VertexConsumer buffer, Matrix4f matrix, float x, float y, float z, float u,
                                   float v, int light, int overlay, float nx, float ny, float nz) {
            // Same attribute order as drawVertex, but the normal is written as given, using the
            // axis vector that drawBoxFace picked for the face.
            buffer.addVertex(matrix, x, y, z)
                    .setColor(255, 255, 255, 255)
                    .setUv(u, v)
                    .setOverlay(overlay)
                    .setLight(light)
                    .setNormal(nx, ny, nz);
        }
    }
}
