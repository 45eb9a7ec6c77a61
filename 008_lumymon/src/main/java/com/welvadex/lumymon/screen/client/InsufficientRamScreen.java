package com.welvadex.lumymon.screen.client;

import com.welvadex.lumymon.LumyMon;
import com.welvadex.lumymon.LumyMonClient;
import com.welvadex.lumymon.config.LumyMonConfig;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;

/**
 * Warns that the game has less memory than LumyMon.REQUIRED_MEMORY_MB. Continuing acknowledges the
 * warning for this session.
 */
public class InsufficientRamScreen extends Screen {
    private final long detectedMb;

    public InsufficientRamScreen(long detectedMb) {
        super(Component.literal("Not enough RAM"));
        this.detectedMb = detectedMb;
    }

    @Override
    protected void init() {
        super.init();
        this.addRenderableWidget(Button.builder(Component.translatable("gui.continue"), button -> this.onClose())
                .bounds(this.width / 2 - 50, this.height / 2 + 30, 100, 20).build());
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        super.render(context, mouseX, mouseY, delta);

        context.drawCenteredString(this.font, Component.literal("Not enough RAM").withStyle(ChatFormatting.RED), this.width / 2, this.height / 2 - 40, 0xFFFFFF);
        context.drawCenteredString(this.font, Component.literal("Detected RAM: " + detectedMb + " MB"), this.width / 2, this.height / 2 - 20, 0xAAAAAA);
        context.drawCenteredString(this.font, Component.literal(LumyMon.REQUIRED_MEMORY_MB + "+ MB is recommended."), this.width / 2, this.height / 2 - 5, 0xAAAAAA);
    }

    /**
     * The welcome screen still follows when it has not been seen for the current version, since the
     * title-screen hook only replaces the first title screen.
     */
    @Override
    public void onClose() {
        LumyMon.hasAcknowledgedRamError = true;
        this.minecraft.setScreen(LumyMonConfig.INSTANCE.initialScreenVersion < LumyMonClient.WELCOME_VERSION
                ? new WelcomeScreen() : new TitleScreen());
    }
}
