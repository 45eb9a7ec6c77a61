/*
 * Collects a group name and a list of member usernames, then asks PhoneClient to create the group
 * and opens the conversation it returns. Adding a member appends to the members field and re-runs
 * init through rebuild, so initApp has to rebuild the widgets without losing anything kept in
 * fields. Status text set by create or by its callback is drawn under the member list.
 */
package cloud.pellavan.client;

import cloud.pellavan.net.PhoneClient;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Name a group, add members, create it. */
public class NewGroupScreen extends PhoneAppScreen {

  private EditBox nameBox;
  private EditBox memberBox;
  /**
   * Usernames in the order added: trimmed, non-empty, and unique by exact, case-sensitive match.
   */
  private final List<String> members = new ArrayList<>();
  private String status;

  public NewGroupScreen(Screen parent) {
    super(Component.literal("New group"), parent);
  }

  @Override
  protected void initApp() {
    // On a rebuild or resize the old box still exists, so the typed name carries into the new box;
    // on the first init it starts empty.
    String typedName = nameBox == null ? "" : nameBox.getValue();
    nameBox = new EditBox(font, sx(4), sy(22), 132, 16, Component.literal("Group name"));
    nameBox.setMaxLength(40);
    nameBox.setHint(Component.literal("Group name"));
    nameBox.setValue(typedName);
    addRenderableWidget(nameBox);

    memberBox = new EditBox(font, sx(4), sy(44), 96, 16, Component.literal("Username"));
    memberBox.setMaxLength(16);
    memberBox.setHint(Component.literal("Add player"));
    addRenderableWidget(memberBox);
    addRenderableWidget(PhoneButton.of(Component.literal("+"), b -> addMember(), sx(102), sy(44), 34, 16));

    addRenderableWidget(PhoneButton.of(Component.literal("Create"), b -> create(), sx(4), sy(188), 132, 16));
  }

  private void rebuild() {
    clearWidgets();
    init();
  }

  private void addMember() {
    String name = memberBox.getValue().trim();
    // Blank input and repeats are dropped silently, and the box keeps what was typed.
    if (name.isEmpty() || members.contains(name)) return;
    members.add(name);
    memberBox.setValue("");
    rebuild();
  }

  private void create() {
    String name = nameBox.getValue().trim();
    if (name.isEmpty()) {
      status = "Give the group a name first.";
      return;
    }
    status = "Creating...";
    // The copy fixes the member list sent with the request. On success the conversation screen
    // gets a null parent, so its back button leads to the phone home screen.
    PhoneClient.createGroup(name, List.copyOf(members), (conversation, error) -> {
      if (error != null) {
        status = PhoneClient.describe(error);
      } else {
        minecraft.setScreen(new ConversationScreen(null, conversation));
      }
    });
  }

  @Override
  public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
    // While the member box has focus, these two key codes add the member and are consumed instead
    // of reaching the base handler.
    if ((keyCode == 257 || keyCode == 335) && memberBox != null && memberBox.isFocused()) {
      addMember();
      return true;
    }
    return super.keyPressed(keyCode, scanCode, modifiers);
  }

  @Override
  protected void renderApp(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    g.drawString(font, "Members:", sx(4), sy(66), PhoneTheme.TEXT_DIM, false);
    // Rows step down 10 pixels from y 78; with no members the placeholder takes that first row.
    int y = 78;
    for (String m : members) {
      g.drawString(font, "- " + m, sx(8), sy(y), PhoneTheme.TEXT, false);
      y += 10;
    }
    if (members.isEmpty()) {
      g.drawString(font, "(just you so far)", sx(8), sy(y), PhoneTheme.TEXT_DIM, false);
    }
    if (status != null) {
      g.drawString(font, font.plainSubstrByWidth(status, 132), sx(4), sy(176), PhoneTheme.TEXT_DIM, false);
    }
  }
}
