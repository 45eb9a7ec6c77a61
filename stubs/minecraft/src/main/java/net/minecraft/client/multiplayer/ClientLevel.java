// Stand-in for Minecraft's ClientLevel: the client's copy of a level.
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) { super(dimension, true); }

    /** The server's game time, as the server's time updates set it. */
    public void setGameTime(long time) { gameTime = time; }

    @Override public void setBlocksDirty(BlockPos pos, BlockState oldState, BlockState newState) {}

    @Override public RecipeManager getRecipeManager() { return Minecraft.getInstance().getConnection().getRecipeManager(); }

    @Override public List<Player> players() {
        return entities.stream().filter(e -> e instanceof Player).map(e -> (Player) e).toList();
    }
}
