/*
 * Opens the elevator screen for the block entity at the given position, and does nothing if that
 * block entity is not an elevator; it references the client-only Minecraft and screen classes.
 */
package com.welvadex.lumymon.util;

import com.welvadex.lumymon.block.entity.custom.ElevatorBlockEntity;
import com.welvadex.lumymon.screen.client.ElevatorScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientOnlyCode {
    public static void openElevatorScreen(Level world, BlockPos pos) {
        BlockEntity be = world.getBlockEntity(pos);
        if (be instanceof ElevatorBlockEntity elevatorBlockEntity) {
            Minecraft.getInstance().setScreen(new ElevatorScreen(elevatorBlockEntity));
        }
    }
}
