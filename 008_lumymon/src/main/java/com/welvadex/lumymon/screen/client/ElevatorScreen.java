/*
 * Client screen for editing an elevator block's vertical offset and required advancement id. Both
 * fields start from the block entity's current values. Pressing the done button parses the offset,
 * sends both values with the block position to the server in one payload, and closes the screen.
 */
package com.welvadex.lumymon.screen.client;

import com.welvadex.lumymon.block.entity.custom.ElevatorBlockEntity;
import com.welvadex.lumymon.network.ElevatorConfigPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.network.PacketDistributor;

public class ElevatorScreen extends Screen {
    /**
     * Used only to read the starting values and the block position; the screen never writes to it.
     */
    private final ElevatorBlockEntity blockEntity;

    private EditBox yOffsetField;
    private EditBox advancementField;

    public ElevatorScreen(ElevatorBlockEntity blockEntity) {
        super(Component.literal("Elevator Configuration"));
        this.blockEntity = blockEntity;
    }

    @Override
    protected void init() {
        super.init();

        this.yOffsetField = new EditBox(this.font, this.width / 2 - 75, this.height / 2 - 30, 150, 20, Component.literal("Y Offset"));
        this.yOffsetField.setValue(String.valueOf(blockEntity.getYOffset()));

        // Allows an empty box and a lone "-" so a negative number can be typed one character at a
        // time. Any other text must be an optional minus followed by digits, and an edit that
        // breaks this is not applied.
        this.yOffsetField.setFilter(text -> {
            return text.isEmpty() || text.equals("-") || text.matches("-?\\d+");
        });
        this.addRenderableWidget(this.yOffsetField);

        this.advancementField = new EditBox(this.font, this.width / 2 - 75, this.height / 2 + 10, 150, 20, Component.literal("Advancement ID"));
        this.advancementField.setMaxLength(128); // Prevents them from typing crazy long names
        this.advancementField.setValue(blockEntity.getRequiredAdvancement());
        this.addRenderableWidget(this.advancementField);

        Button saveButton = Button.builder(Component.translatable("gui.done"), button -> {
            String text = this.yOffsetField.getValue();
            int offset;
            try {
                // An empty box or a lone "-" is sent as 0, while "-12" parses to -12.
                offset = (text.isEmpty() || text.equals("-")) ? 0 : Integer.parseInt(text);
            } catch (NumberFormatException e) {
                // Digits beyond the int range
                offset = 0;
            }

            String advId = this.advancementField.getValue();

            // Settings change only through this payload, which carries the position, the offset
            // and the id as typed, even when the id is empty.
            PacketDistributor.sendToServer(new ElevatorConfigPayload(blockEntity.getBlockPos(), offset, advId));
            this.onClose();
        }).bounds(this.width / 2 - 50, this.height / 2 + 40, 100, 20).build();

        this.addRenderableWidget(saveButton);
    }

    @Override
    public void render(GuiGraphics context, int mouseX, int mouseY, float delta) {
        // The widgets are drawn first so the labels below are painted on top of them.
        super.render(context, mouseX, mouseY, delta);

        context.drawCenteredString(this.font, Component.literal("Elevator Settings").withStyle(ChatFormatting.YELLOW), this.width / 2, this.height / 2 - 55, 0xFFFFFF);

        // Each label sits 12 pixels above its field: the offset field is at -30 and its label at
        // -42, the advancement field is at +10 and its label at -2.
        context.drawString(this.font, Component.literal("Y-Axis Offset:"), this.width / 2 - 75, this.height / 2 - 42, 0xAAAAAA);
        context.drawString(this.font, Component.literal("Required Advancement ID:"), this.width / 2 - 75, this.height / 2 - 2, 0xAAAAAA);
    }
}
