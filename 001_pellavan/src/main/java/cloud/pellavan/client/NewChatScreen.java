/*
 * Takes a username, asks PhoneClient to add that player as a contact, and on success replaces this
 * screen with a ConversationScreen for the returned contact. A failure shows in the status line
 * instead. The Start chat button and either of the two key codes checked in keyPressed, when the
 * box has focus, both go through start.
 */
package cloud.pellavan.client;

import cloud.pellavan.net.PhoneClient;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Message a player by Minecraft username - adds them as a contact and opens the thread. */
public class NewChatScreen extends PhoneAppScreen {

    private EditBox nameBox;
    private String status;

    public NewChatScreen(Screen parent) {
        super(Component.literal("New chat"), parent);
    }

    @Override
    protected void initApp() {
        nameBox = new EditBox(font, sx(4), sy(28), 136 - 4, 16, Component.literal("Username"));
        // 16 characters, the length limit of a Minecraft username.
        nameBox.setMaxLength(16);
        nameBox.setHint(Component.literal("Minecraft username"));
        addRenderableWidget(nameBox);
        // The box gets focus so typing starts at once.
        setInitialFocus(nameBox);

        addRenderableWidget(PhoneButton.of(Component.literal("Start chat"), b -> start(), sx(4), sy(50), 136 - 4, 16));
    }

    private void start() {
        String name = nameBox.getValue().trim();
        // Blank input does nothing and sets no status.
        if (name.isEmpty()) return;
        // Shown until the callback either replaces it with an error or leaves the screen.
        status = "Looking up " + name + "...";
        // A new chat is adding the player as a contact, then opening the conversation.
        PhoneClient.addContact(name, (contact, error) -> {
            // On success the conversation opens with a null parent rather than this screen.
            if (error != null) status = PhoneClient.describe(error);
            else minecraft.setScreen(new ConversationScreen(null, contact));
        });
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The key shortcut applies only while the name box has focus; other keys go to the default
        // handling.
        if ((keyCode == 257 || keyCode == 335) && nameBox != null && nameBox.isFocused()) {
            start();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.drawCenteredString(font, "Message a player", sx(70), sy(14), PhoneTheme.TEXT);
        // The status line sits below the Start chat button.
        if (status != null) g.drawCenteredString(font, font.plainSubstrByWidth(status, 132), sx(70), sy(74), PhoneTheme.TEXT_DIM);
    }
}
