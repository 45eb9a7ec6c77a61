/*
 * Stops beds from being used in two of the mod's dimensions by listening for right-clicks on
 * blocks and acting only on the server. In the Origin dimension the click is cancelled and the
 * player sees a gold action-bar message. In the Nightmare dimension the clicked bed and any bed
 * blocks beside it are removed. Bed items that dropped nearby are then discarded in a task handed
 * to the server executor. Sound, smoke, a short blindness and a message follow, and the click is
 * cancelled. The listener is only active after register() has been called.
 */
package com.welvadex.lumymon.util;

import com.welvadex.lumymon.world.ModDimensions;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class BedInteractionHandler {
    public static void register() {
        // Ascoltiamo l'evento di click destro su un blocco
        NeoForge.EVENT_BUS.addListener((PlayerInteractEvent.RightClickBlock event) -> {
            Player player = event.getEntity();
            Level world = event.getLevel();

            // The event fires on both client and server; only the server may change blocks, so the
            // client side returns here.
            if (world.isClientSide()) return;

            // Past the client check the player is the server-side one, which the message and
            // effect calls below need.
            ServerPlayer serverPlayer = (ServerPlayer) player;

            BlockPos pos = event.getPos();
            BlockState state = world.getBlockState(pos);
            // Computed once and shared by both dimension branches; a click on any other block
            // falls through both and is left alone.
            boolean isBed = state.is(BlockTags.BEDS);

            // --- A. ORIGIN DIMENSION ---
            if (world.dimension().equals(ModDimensions.ORIGIN_KEY) && isBed) {

                // The true flag shows the message above the hotbar instead of in chat.
                serverPlayer.displayClientMessage(
                        Component.translatable("message.lumymon.origin_no_sleep").withStyle(ChatFormatting.GOLD),
                        true
                );

                // Cancelling stops the vanilla bed use (sleeping or setting spawn), and FAIL
                // reports the interaction as refused.
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.FAIL);
                return;
            }

            // --- B. NIGHTMARE DIMENSION ---
            if (world.dimension().equals(ModDimensions.NIGHTMARE_KEY) && isBed) {

                ServerLevel serverWorld = (ServerLevel) world;

                // Removes only the half that was clicked.
                removeBedSafely(serverWorld, pos);

                // 2. Volatilizziamo anche i letti adiacenti (controlla i 4 lati)
                for (Direction dir : Direction.Plane.HORIZONTAL) {
                    removeBedSafely(serverWorld, pos.relative(dir));
                }

                // Distruggiamo i letti caduti a terra come oggetti (al tick successivo)
                serverWorld.getServer().execute(() -> {
                    // A one-block box grown by 2 in every direction, so 5x5x5 blocks centred on
                    // the bed.
                    AABB area = new AABB(pos).inflate(2.0);

                    List<ItemEntity> items = serverWorld.getEntitiesOfClass(ItemEntity.class, area, (candidate) -> {
                        var stack = candidate.getItem();
                        var id = BuiltInRegistries.ITEM.getKey(stack.getItem());
                        String modId = id.getNamespace();
                        // An item must both carry the beds tag and come from one of these two
                        // namespaces, so beds from other mods survive.
                        return stack.is(ItemTags.BEDS) && (modId.equals("handcrafted") || modId.equals("minecraft"));
                    });
                    for (ItemEntity item : items) item.discard();
                });

                serverWorld.playSound(null, pos, SoundEvents.PHANTOM_SWOOP, SoundSource.BLOCKS, 1.0f, 0.5f);
                serverWorld.playSound(null, pos, SoundEvents.SOUL_ESCAPE.value(), SoundSource.BLOCKS, 2.0f, 0.1f);

                serverWorld.sendParticles(ParticleTypes.LARGE_SMOKE,
                        pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                        30, 0.5, 0.5, 0.5, 0.05);

                // 60 ticks is 3 seconds at level I; the three false flags make it non-ambient,
                // with no particles and no icon.
                serverPlayer.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0, false, false, false));

                serverPlayer.displayClientMessage(
                        Component.translatable("message.lumymon.nightmare_bed_vanish").withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC),
                        true
                );

                event.setCanceled(true);
                // SUCCESS marks the click as handled even though the bed is gone.
                event.setCancellationResult(InteractionResult.SUCCESS);
            }
        });
    }

    // Metodo di utilità per rimuovere il blocco
    private static void removeBedSafely(ServerLevel world, BlockPos pos) {
        // Guards the neighbour calls so non-bed blocks around the bed are never replaced; flag 3
        // notifies neighbours and sends the change to clients.
        if (world.getBlockState(pos).is(BlockTags.BEDS)) {
            // Rimuove l'entità del blocco
            world.removeBlockEntity(pos);
            // Rimpiazza con aria
            world.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
    }
}
