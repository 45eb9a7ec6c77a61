// Stand-in for Minecraft's MapId: which map data a filled map shows.
package net.minecraft.world.item.component;

public record MapId(int id) {
    public String key() { return "map_" + id; }
}
