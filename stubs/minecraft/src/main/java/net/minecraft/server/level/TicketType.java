// Stand-in for Minecraft's TicketType: why a chunk is kept loaded.
package net.minecraft.server.level;

public class TicketType<T> {
    public static final TicketType<Integer> POST_TELEPORT = new TicketType<>("post_teleport");
    private final String name;

    public TicketType(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
