package cloud.pellavan.client;

import cloud.pellavan.net.PhoneModels;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Renders whichever cosmetic a player equipped, on their body, as a layer
 * on the player model.
 *
 * It trusts {@link CosmeticCache#of} to already know the answer: a player
 * we've never seen returns null here AND queues a fetch, so the first frame
 * sees nothing and a later one has the hat on.
 */
public class CosmeticLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * Keyed by the raw id string; failed lookups are stored as EMPTY, and entries are never
     * removed.
     */
    private static final Map<String, ItemStack> STACKS = new java.util.HashMap<>();

    public CosmeticLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffers, int packedLight,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Nothing on invisible players or spectators.
        if (player.isInvisible() || player.isSpectator()) return;

        // Besides returning the cosmetic, this may queue the player for the next batch fetch.
        PhoneModels.Cosmetic cosmetic = CosmeticCache.of(player.getUUID());
        if (cosmetic == null) return;

        Minecraft mc = Minecraft.getInstance();
        // tickCount plus partialTick is sub-tick smooth — the motion
        // has to track the real frame rate or it judders.
        float age = player.tickCount + partialTick;

        // A model rides the player model's own head, so it turns with the
        // character; an item floats and spins instead.
        if (cosmetic.isModel()) {
            // Model cosmetics skip the floating-item path completely.
            renderModel(poseStack, buffers, packedLight, cosmetic.model(), age);
            return;
        }
        ItemStack stack = stackFor(cosmetic.item());
        // Unknown or malformed item ids resolve to EMPTY and draw nothing.
        if (stack.isEmpty()) return;

        poseStack.pushPose();
        // Order matters: the bob is applied before the scale, so 0.4 doesn't shrink its distance.
        poseStack.translate(0, -CosmeticRender.bob(age), 0);
        // Player layers draw in the renderer's flipped (-1, -1, 1) space; flipping again stands
        // the item upright.
        poseStack.scale(-1f, -1f, 1f);
        poseStack.mulPose(Axis.YP.rotationDegrees(CosmeticRender.spin(age)));
        // Shrinking after the spin keeps the rotation about the item's own centre line.
        poseStack.scale(0.4f, 0.4f, 0.4f);

        ItemRenderer renderer = mc.getItemRenderer();
        renderer.renderStatic(stack, ItemDisplayContext.GROUND,
                packedLight, OverlayTexture.NO_OVERLAY, poseStack, buffers,
                player.level(), player.getId());
        poseStack.popPose();
    }

    /** Draws a model by parenting it to the head part, so it turns with
     *  the way they look. */
    private void renderModel(PoseStack poseStack, MultiBufferSource buffers, int packedLight,
                             String model, float age) {
        var part = CosmeticModels.part(model);
        if (part == null) return;
        poseStack.pushPose();
        // Puts the pose in the head's frame, so the part follows the head's yaw and pitch.
        this.getParentModel().head.translateAndRotate(poseStack);
        // No-cull cutout keeps both faces of the part visible.
        var buffer = buffers.getBuffer(RenderType.entityCutoutNoCull(CosmeticModels.texture(model)));
        part.render(poseStack, buffer, packedLight, OverlayTexture.NO_OVERLAY);
        poseStack.popPose();
    }

    private static ItemStack stackFor(String itemId) {
        // An ItemStack is cheap but the namespace lookup isn't; a player is
        // drawn every frame, so resolve each id once. An unknown id is
        // cached as empty too — otherwise a bad one would be re-parsed on
        // every frame for as long as it's worn.
        ItemStack cached = STACKS.get(itemId);
        if (cached != null) return cached;
        ResourceLocation id = ResourceLocation.tryParse(itemId);
        // tryParse returns null for ids that aren't valid resource locations.
        ItemStack stack = id == null ? ItemStack.EMPTY
                : BuiltInRegistries.ITEM.getOptional(id)
                        .map(Item::getDefaultInstance)
                        .orElse(ItemStack.EMPTY);
        STACKS.put(itemId, stack);
        return stack;
    }
}
