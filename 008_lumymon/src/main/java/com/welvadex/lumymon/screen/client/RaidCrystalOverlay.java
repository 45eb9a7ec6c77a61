/*
 * Draws a HUD panel for the raid crystal block the player is looking at. It shows the boss, its
 * star tier, its type, its feature, the player count and a countdown. Each frame, onHudRender
 * checks the targeted block, looks up the boss in the client registry, and requests timer data
 * from the server at most once per second. The server's reply arrives through the static
 * updateDataFromServer, which fills static fields that onHudRender and renderRaidInfo then read.
 * Between replies the countdown is estimated from wall-clock time.
 */
package com.welvadex.lumymon.screen.client;

import com.cobblemon.mod.common.item.PokemonItem;
import com.welvadex.lumymon.network.RaidNetworkManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.necro.raid.dens.common.blocks.block.RaidCrystalBlock;
import com.necro.raid.dens.common.blocks.entity.RaidCrystalBlockEntity;
import com.necro.raid.dens.common.client.ClientRaidRegistry;
import com.necro.raid.dens.common.data.raid.RaidBoss;
import com.necro.raid.dens.common.data.raid.RaidFeature;
import com.necro.raid.dens.common.data.raid.RaidTier;
import com.necro.raid.dens.common.data.raid.RaidType;

import net.minecraft.ChatFormatting;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.PacketDistributor;

public class RaidCrystalOverlay {
    private static final ResourceLocation ELEMENTAL_TYPES = ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/types_small.png");

    /**
     * Static so that the network handler can write them without an instance, while every overlay
     * instance reads the same values.
     */
    private static int serverPlayerCount = 0;
    private static int serverMaxPlayers = 4;
    private static BlockPos currentTargetPos = null;
    private static long serverTicksLeft = 0;
    private static long lastServerUpdateTime = 0;

    /**
     * lastNetworkRequestTime is per instance, unlike the timer fields, and it throttles timer
     * requests.
     */
    private RaidBoss cachedBoss = null;
    private long lastNetworkRequestTime = 0;

    /**
     * A reply for a position other than the one now targeted is dropped, so a late answer for a
     * block the player has looked away from cannot overwrite the current values. The arrival time
     * is stored so that the countdown can be extrapolated.
     */
    public static void updateDataFromServer(BlockPos pos, long ticksLeft, int playerCount, int maxPlayers) {
        if (pos.equals(currentTargetPos)) {
            serverTicksLeft = ticksLeft;
            serverPlayerCount = playerCount;
            serverMaxPlayers = maxPlayers;
            lastServerUpdateTime = System.currentTimeMillis();
        }
    }

    public void onHudRender(GuiGraphics drawContext, DeltaTracker tickCounter) {
        Minecraft client = Minecraft.getInstance();
        // Hidden while any screen is open or before a level and a player exist.
        if (client.screen != null || client.level == null || client.player == null) return;

        // The panel is not drawn at all when either of these mod ids is loaded.
        if (ModList.get().isLoaded("jade") || ModList.get().isLoaded("wthit")) return;

        HitResult hit = client.hitResult;
        if (hit == null || hit.getType() != HitResult.Type.BLOCK) return;

        BlockHitResult bhr = (BlockHitResult) hit;
        BlockPos pos = bhr.getBlockPos();
        long currentTime = System.currentTimeMillis();

        // When the target changes, the old timer value is cleared and the request throttle is
        // reset, so a request for the new block goes out on this same frame. The player count is
        // left as it was until a reply arrives.
        if (!pos.equals(currentTargetPos)) {
            currentTargetPos = pos;
            serverTicksLeft = 0;
            lastNetworkRequestTime = 0;
        }

        BlockState state = client.level.getBlockState(pos);
        if (state.getBlock() instanceof RaidCrystalBlock) {
            if (client.level.getBlockEntity(pos) instanceof RaidCrystalBlockEntity raidCrystal) {
                cachedBoss = ClientRaidRegistry.getRaidBoss(raidCrystal.getRaidBossLocation());
                // Sends a request only after more than 1000 ms have passed since the last one, so
                // at most one request per second is sent while the player keeps looking at the
                // same crystal.
                if (currentTime - lastNetworkRequestTime > 1000) {
                    lastNetworkRequestTime = currentTime;
                    PacketDistributor.sendToServer(new RaidNetworkManager.TimerRequestPayload(pos));
                }
            } else {
                cachedBoss = null;
            }
        } else {
            cachedBoss = null;
        }

        if (cachedBoss != null) {
            long displayTicks = serverTicksLeft;
            if (serverTicksLeft > 0) {
                long elapsedMs = System.currentTimeMillis() - lastServerUpdateTime;
                // Counts down locally at 50 ms per tick. For example, 1200 ticks received 1500 ms
                // ago gives 1200 - 30 = 1170. The result is clamped at 0, and a value of 0 means
                // nothing has been received yet.
                displayTicks = serverTicksLeft - (elapsedMs / 50);
                if (displayTicks < 0) displayTicks = 0;
            }
            renderRaidInfo(drawContext, client, cachedBoss, client.level.getBlockState(currentTargetPos), displayTicks);
        }
    }

    private void renderRaidInfo(GuiGraphics drawContext, Minecraft client, RaidBoss boss, BlockState state, long ticksLeft) {
        // Builds the display data on demand when the boss has a reward but no display species yet.
        // If there is still no species after that, nothing is drawn.
        if (boss.getDisplaySpecies() == null && boss.getReward() != null) boss.createDisplayAspects();
        if (boss.getDisplaySpecies() == null) return;

        var textRenderer = client.font;

        // 1. Get Data
        RaidTier tier = state.getValue(RaidCrystalBlock.RAID_TIER);
        RaidType type = state.getValue(RaidCrystalBlock.RAID_TYPE);
        String feature = boss.getFeature();

        // 2. Format Strings & Colors
        MutableComponent line1 = boss.getDisplaySpecies().getTranslatedName().copy()
                .append(" | ").append(tier.getStars());

        // The timer text is omitted when no positive tick count is known. Below 6000 ticks, which
        // is five minutes, it uses the warning color.
        String timeStr = (ticksLeft > 0) ? formatTime(ticksLeft) : "";
        int finalTimeColor = (ticksLeft < 6000) ? 0xFF5555 : 0xDDDDDD;

        // A non-positive maximum is shown as "4".
        String playerStr = serverPlayerCount + "/" + (serverMaxPlayers <= 0 ? "4" : serverMaxPlayers);
        // Three colors: one when the raid is full, which needs a positive maximum; another when at
        // least one player has joined; a dim one when nobody has.
        int playerColor = (serverPlayerCount >= serverMaxPlayers && serverMaxPlayers > 0) ? 0xFF5555 : (serverPlayerCount > 0 ? 0xFFFF55 : 0xAAAAAA);

        String featureName = Component.translatable(RaidFeature.getTranslatable(feature)).getString();
        // A feature whose translated name is empty or equals "Regular" (ignoring case) is treated
        // as having no feature, and no feature text is drawn for it.
        boolean hasFeature = !featureName.equalsIgnoreCase("Regular") && !featureName.isEmpty();

        MutableComponent featureText = hasFeature
                ? Component.translatable(RaidFeature.getTranslatable(feature)).withStyle(ChatFormatting.ITALIC)
                : null;

        // 3. Dynamic Sizing Logic
        int screenWidth = client.getWindow().getGuiScaledWidth();
        int line1Width = textRenderer.width(line1);

        // Calculate Row 2 Width: Type Icon + Feature + Players + Timer
        int secondRowWidth = 12; // Start with icon space
        if (featureText != null) secondRowWidth += textRenderer.width(featureText) + 10;
        if (serverPlayerCount > 0) secondRowWidth += textRenderer.width(playerStr) + 10;
        if (!timeStr.isEmpty()) secondRowWidth += textRenderer.width(timeStr) + 10;

        // The box is 50 pixels wider than the wider of the two text rows, which leaves room for
        // the item and the margins. For example, a title 100 wide and a row 80 wide give 150, and
        // on a 400-wide screen x = (400 - 150) / 2 = 125.
        int boxWidth = Math.max(line1Width, secondRowWidth) + 50;
        int boxHeight = 36;
        int x = (screenWidth - boxWidth) / 2;
        int y = 10;

        // 4. Background Drawing
        drawContext.fill(x - 1, y - 1, x + boxWidth + 1, y + boxHeight + 1, 0xB3373737);
        drawContext.fill(x, y, x + boxWidth, y + boxHeight, getBackgroundColorForType(type));
        drawContext.fill(x, y, x + boxWidth, y + 1, 0x44FFFFFF);

        // 5. Draw Item (Scaled 1.7x)
        ItemStack pokeStack;
        // Mega bosses get the extra "mega" aspect added to the boss's own aspect list before the
        // display item is built.
        if (feature.toString().equalsIgnoreCase("MEGA")) {
            var aspects = boss.getDisplayAspects();
            aspects.add("mega");
            pokeStack = PokemonItem.from(boss.getDisplaySpecies(), aspects, 1, null);
        } else {
            pokeStack = PokemonItem.from(boss.getDisplaySpecies(), boss.getDisplayAspects(), 1, null);
        }

        // The pose is pushed and popped around the scale, so the 1.7x scale applies only to the
        // item, which is drawn at about 27 pixels from its 16-pixel size.
        drawContext.pose().pushPose();
        drawContext.pose().translate(x + 6, y + 4, 0);
        drawContext.pose().scale(1.7f, 1.7f, 1.0f);
        drawContext.renderItem(pokeStack, 0, 0);
        drawContext.pose().popPose();

        // 6. Draw Title
        drawContext.drawString(textRenderer, line1, x + 42, y + 8, 0xFFFFFF);

        // 7. Draw Bottom Row
        int secondRowY = y + 20;
        // The text column starts at x + 42, to the right of the scaled item.
        int currentX = x + 42;

        // Element Type (Unless Stellar)
        if (type != RaidType.STELLAR) {
            renderTypeIcon(drawContext, currentX, secondRowY, type);
            // Each part of the row moves the cursor by its own width plus a gap: 14 for the icon
            // and width + 10 for each text.
            currentX += 14;
        }

        // Feature (Color Coded)
        if (featureText != null) {
            String lowerFeature = featureName.toLowerCase();
            int fColor = 0xDDDDDD;
            if (lowerFeature.contains("mega")) fColor = 0xFFCC33;
            else if (lowerFeature.contains("tera")) fColor = 0x77FBFF;
            else if (lowerFeature.contains("dynamax")) fColor = 0xFF3355;

            drawContext.drawString(textRenderer, featureText, currentX, secondRowY + 1, fColor);
            // The feature color is chosen by substring on the lowercase translated name, and the
            // first match in this order wins.
            currentX += textRenderer.width(featureText) + 10;
        }

        // Players
        if (serverPlayerCount > 0) {
            drawContext.drawString(textRenderer, Component.literal(playerStr), currentX, secondRowY + 1, playerColor);
            currentX += textRenderer.width(playerStr) + 10;
        }

        // Timer
        if (!timeStr.isEmpty()) {
            drawContext.drawString(textRenderer, Component.literal(timeStr), currentX, secondRowY + 1, finalTimeColor);
        }
    }

    /**
     * Ticks are converted at 20 per second. For example, 1500 ticks is 75 s and shows as "01:15",
     * and 75000 ticks is 3750 s and shows as "1h 02m", without seconds.
     */
    private String formatTime(long ticks) {
        long totalSeconds = ticks / 20;
        if (totalSeconds < 0) return "00:00";
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        return hours > 0 ? String.format("%dh %02dm", hours, minutes) : String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Every listed type shares the same alpha byte, 0xB3, so the panel stays equally translucent
     * whatever the type.
     */
    private int getBackgroundColorForType(RaidType type) {
        return switch (type) {
            case NORMAL -> 0xB3A8A77A;
            case FIRE -> 0xB3EE8130;
            case WATER -> 0xB36390F0;
            case GRASS -> 0xB37AC74C;
            case ELECTRIC -> 0xB3F7D02C;
            case ICE -> 0xB396D1D6;
            case FIGHTING -> 0xB3C22E28;
            case POISON -> 0xB3A33EA1;
            case GROUND -> 0xB3E2BF65;
            case FLYING -> 0xB3A98FF0;
            case PSYCHIC -> 0xB3F95587;
            case BUG -> 0xB3A6B91A;
            case ROCK -> 0xB3B6A136;
            case GHOST -> 0xB3735797;
            case DRAGON -> 0xB36F35FC;
            case DARK -> 0xB3705746;
            case STEEL -> 0xB3B7B7CE;
            case FAIRY -> 0xB3D685AD;
            default -> 0xB3000000;
        };
    }

    private void renderTypeIcon(GuiGraphics context, int x, int y, RaidType type) {
        // The index selects the column in a horizontal strip of 18x18 icons inside a 324x18
        // texture.
        int index = switch (type) {
            case NORMAL -> 0; case FIRE -> 1; case WATER -> 2; case GRASS -> 3; case ELECTRIC -> 4;
            case ICE -> 5; case FIGHTING -> 6; case POISON -> 7; case GROUND -> 8; case FLYING -> 9;
            case PSYCHIC -> 10; case BUG -> 11; case ROCK -> 12; case GHOST -> 13; case DRAGON -> 14;
            case DARK -> 15; case STEEL -> 16; case FAIRY -> 17; default -> 18;
        };
        // Blending is turned on so the icon's transparent pixels show the panel behind it, and
        // turned off again after drawing.
        RenderSystem.enableBlend();
        context.pose().pushPose();
        context.pose().translate(x, y, 0);
        context.pose().scale(0.5f, 0.5f, 1.0f);
        // Draws one 18x18 cell at u = 18 * index. Because of the half scale, it appears 9 pixels
        // square.
        context.blit(ELEMENTAL_TYPES, 0, 0, (18 * index), 0, 18, 18, 324, 18);
        context.pose().popPose();
        RenderSystem.disableBlend();
    }
}
