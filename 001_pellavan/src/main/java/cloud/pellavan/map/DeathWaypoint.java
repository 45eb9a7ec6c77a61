package cloud.pellavan.map;

import cloud.pellavan.client.PhoneSettings;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/**
 * The automatic <strong>Death</strong> marker.
 *
 * <p>Deaths are tracked on the <em>transition</em> into dead, checked
 * each client tick. The marker is replaced rather than stacked - only
 * the latest death gets a waypoint.
 */
public final class DeathWaypoint {

    /**
     * The marker is looked up by this name when the next death replaces it.
     */
    private static final String NAME = "Death";
    private static final int COLOUR_INDEX = 0;

    /** Whether the previous tick found the player dead. */
    private static boolean wasDead;

    /**
     * Places the marker at the player's position when the player has
     * just died. Called from the client tick.
     */
    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null) {
            // With no player, the state is reset so the first death after rejoining still counts
            // as a transition.
            wasDead = false;
            return;
        }
        boolean dead = player.isDeadOrDying();
        // The player stays dead across many ticks on the death screen; acting only on a change
        // places one marker per death.
        if (dead == wasDead) {
            return;
        }
        // This is updated before the setting check, so a death while disabled is never placed
        // later.
        wasDead = dead;
        if (!dead || !PhoneSettings.deathWaypointEnabled()) {
            return;
        }
        // Replace rather than stack: only the most recent death is a
        // place anyone needs to find.
        Waypoints.removeByName(NAME);
        Waypoints.add(new Waypoint(
                NAME,
                player.getBlockX(),
                player.getBlockY(),
                player.getBlockZ(),
                Waypoints.currentDimension(),
                Waypoint.PALETTE[COLOUR_INDEX]));
    }

    private DeathWaypoint() {
    }
}
