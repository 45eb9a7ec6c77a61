package valnelin.util;

import valnelin.ValneLin;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;

public class TCGLogros {

    /**
     * Awards only the criterion named "requirement". Unknown advancement names and a player
     * without a server are ignored silently.
     */
    public static void otorgarLogro(ServerPlayer player, String nombreLogro) {
        MinecraftServer server = player.getServer();
        if (server != null) {
            AdvancementHolder advEntry = server.getAdvancements().get(
                    ResourceLocation.fromNamespaceAndPath("valnelin", nombreLogro)
            );
            if (advEntry != null) {
                player.getAdvancements().award(advEntry, "requirement");
            }
        }
    }

    /**
     * The tracker id is collectionName + "_tracker", e.g. "aradiance" gives
     * valnelin:aradiance_tracker. Returns true only when this call newly awards the card; false
     * for no server, no tracker, a finished tracker or a card already found.
     */
    public static boolean registrarCartaDescubierta(ServerPlayer player, String collectionName, String cardId) {
        ResourceLocation trackerId = ResourceLocation.fromNamespaceAndPath("valnelin", collectionName + "_tracker");

        // Obtenemos el servidor de forma segura
        MinecraftServer server = player.getServer();
        if (server == null) return false;

        AdvancementHolder advEntry = server.getAdvancements().get(trackerId);

        if (advEntry != null) {
            PlayerAdvancements tracker = player.getAdvancements();
            AdvancementProgress progress = tracker.getOrStartProgress(advEntry);

            // Solo se otorga el criterio de la carta si aún no estaba conseguido
            if (!progress.isDone()) {
                if (progress.getCriterion(cardId) != null && !progress.getCriterion(cardId).isDone()) {
                    tracker.award(advEntry, cardId);
                    return true;
                }
            }
        }
        return false;
    }

    public static void registrarAperturaSobre(ServerPlayer player) {
        // Incrementa la estadística personalizada de sobres abiertos
        player.awardStat(ValneLin.SOBRES_ABIERTOS);

        // Read after the increment, so the first opening already counts as 1.
        int total = player.getStats().getValue(Stats.CUSTOM.get(ValneLin.SOBRES_ABIERTOS));

        // Thresholds use >=, so a milestone not granted earlier is still awarded on any later
        // opening.
        if (total >= 1) otorgarLogro(player, "first_opening");
        if (total >= 36) otorgarLogro(player, "open_36");
        if (total >= 100) otorgarLogro(player, "open_100");
        if (total >= 500) otorgarLogro(player, "open_500");
    }
}
