// Stand-in for NeoForge's RegisterMenuScreensEvent: posted on each mod bus on the client to bind
// screens to menu types (the bound types are also kept per mod, for the start's listing).
package net.neoforged.neoforge.client.event;

import java.util.List;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterMenuScreensEvent extends Event implements IModBusEvent {
    private final List<MenuType<?>> bound;

    public RegisterMenuScreensEvent(List<MenuType<?>> bound) { this.bound = bound; }

    public <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(MenuType<? extends M> type, MenuScreens.ScreenConstructor<M, U> constructor) {
        MenuScreens.register(type, constructor);
        bound.add(type);
    }
}
