package com.welvadex.lumymon.screen.client;

import com.welvadex.lumymon.LumyMonClient;
import com.welvadex.lumymon.config.LumyMonConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

/**
 * Shown on the first title screen until it has been closed once for the current WELCOME_VERSION.
 */
public class WelcomeScreen extends Screen {

    public WelcomeScreen() {
        super(Component.literal("Welcome to LumyMon"));
    }

    @Override
    protected void init() {
        super.init();
        this.addRenderableWidget(Button.builder(Component.translatable("gui.continue"), button -> this.onClose())
                .bounds(this.width / 2 - 50, this.height / 2 + 20, 100, 20).build());
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        super.render(context, mouseX, mouseY, delta);

        context.drawCenteredString(this.font, Component.literal("Welcome to LumyMon").withStyle(ChatFormatting.YELLOW), this.width / 2, this.height / 2 - 30, 0xFFFFFF);
        context.drawCenteredString(this.font, Component.literal("Thanks for playing! Have fun on your journey."), this.width / 2, this.height / 2 - 10, 0xAAAAAA);
    }

    /**
     * Continue and Escape both end here: the version is stored so the screen is not shown again,
     * then the title screen opens.
     */
    @Override
    public void onClose() {
        LumyMonConfig.INSTANCE.initialScreenVersion = LumyMonClient.WELCOME_VERSION;
        LumyMonConfig.save();
        this.minecraft.setScreen(new TitleScreen());
    }
}
