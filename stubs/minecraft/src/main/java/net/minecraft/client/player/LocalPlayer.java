// Stand-in for Minecraft's LocalPlayer: the client's own player; chat lines it is shown are kept.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import standin.Network;

public class LocalPlayer extends AbstractClientPlayer {
    private final List<Component> shown = new ArrayList<>();
    private final ClientRecipeBook recipeBook = new ClientRecipeBook();
    private boolean creative;

    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    @Override public void displayClientMessage(Component message, boolean overlay) { shown.add(message); }

    @Override public void sendSystemMessage(Component message) { shown.add(message); }

    /** Closing from the client: the server closes its menu, then the screen closes here. */
    @Override public void closeContainer() {
        Network.closeMenuOnServer(containerMenu.containerId);
        clientSideCloseContainer();
    }

    /** Back to the player's own menu, with no screen open. */
    public void clientSideCloseContainer() {
        super.closeContainer();
        Minecraft.getInstance().setScreen(null);
    }

    /** Stand-in only: every line this player was shown, oldest first. */
    public List<Component> receivedMessages() { return shown; }

    public ClientRecipeBook getRecipeBook() { return recipeBook; }

    /** The server lets this player use command blocks (an operator in creative). */
    public boolean canUseGameMasterBlocks() { return creative && hasPermissions(2); }

    @Override public boolean hasPermissions(int level) {
        var server = Minecraft.getInstance().getSingleplayerServer();
        return server != null && server.getProfilePermissions(getGameProfile()) >= level;
    }

    @Override public boolean isCreative() { return creative; }

    /** Stand-in for the game mode the server sets. */
    public void setCreative(boolean creative) { this.creative = creative; }

    @Override public boolean isSpectator() { return false; }
}
