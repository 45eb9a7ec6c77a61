// Stand-in for Minecraft's BlockStateProperties: the shared block state properties the mods name.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    public static final BooleanProperty LIT = BooleanProperty.create("lit");
}
