package com.welvadex.lumymon.util;

import com.welvadex.lumymon.item.ModItems;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Moon light amulet functionality. Has a delayed sleep tick check, sleep sounds,
 * and sends the sleeping player into the nightmare.
 */
public class SleepHandler {
    private static final HashMap<UUID, Long> pendingTeleports = new HashMap<>();
    private static final Set<UUID> currentlySleeping = new HashSet<>();

    public static void register() {
    }

    /**
     * Transitions are found by comparing against the state stored on the previous call, so this
     * has to be called repeatedly for each player.
     */
    public static void checkTicks(ServerPlayer player) {
        boolean isSleeping = player.isSleeping();
        boolean wasSleeping = currentlySleeping.contains(player.getUUID());

        // The amulet is checked only when sleep starts. Swapping it away afterwards does not
        // cancel the pending sequence.
        if (isSleeping && !wasSleeping) {
            // Just started sleeping
            currentlySleeping.add(player.getUUID());
            // Start pending teleport with message and timing
            // Check if holding the Moonlight Amulet in main or offhand
            if (player.getMainHandItem().is(ModItems.MOONLIGHT_AMULET) ||
                    player.getOffhandItem().is(ModItems.MOONLIGHT_AMULET)) {
                player.displayClientMessage(Component.translatable("message.lumymon.falling_asleep").withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC), true);
                pendingTeleports.put(player.getUUID(), System.currentTimeMillis());
            }
        } else if (!isSleeping && wasSleeping) {
            // Just woke up
            currentlySleeping.remove(player.getUUID());
            // Waking before the 3000 ms mark cancels the nightmare.
            pendingTeleports.remove(player.getUUID());
        }

        if (pendingTeleports.containsKey(player.getUUID())) {
            // Timing uses wall-clock milliseconds, not ticks. Each sound window is 100 ms wide, so
            // how often a sound plays depends on the call rate: once per 50 ms tick is about two
            // plays, and a longer gap can skip it.
            long elapsed = System.currentTimeMillis() - pendingTeleports.get(player.getUUID());

            // After 0.5s → play portal sound
            if (elapsed > 500 && elapsed < 600) {
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.PORTAL_AMBIENT, SoundSource.MASTER, 0.5f, 0.8f);
            }

            // After 2s → play teleport sound
            if (elapsed > 2000 && elapsed < 2100) {
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.ENDERMAN_TELEPORT, SoundSource.MASTER, 0.8f, 0.5f);
            }
            if (elapsed > 3000) {
                // Removed before waking the player, so the sequence cannot fire twice. The next
                // call then sees the wake transition and clears currentlySleeping.
                pendingTeleports.remove(player.getUUID());

                // Force wake up
                player.stopSleepInBed(true, false); // wake them immediately

                // 60 ticks is 3 seconds at 20 ticks per second, with no ambient flag and no
                // particles.
                player.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0, false, false));
                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.BELL_RESONATE, SoundSource.MASTER, 1.7f, 0.5f);
                // Start the nightmare
                NightmareManager.enterNightmare(player);

            }
        }
    }

}
