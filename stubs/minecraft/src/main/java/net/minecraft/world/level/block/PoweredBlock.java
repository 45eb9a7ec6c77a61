// Stand-in for Minecraft's PoweredBlock (the block of redstone): always gives a full signal.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class PoweredBlock extends Block {
    public PoweredBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override protected MapCodec<? extends Block> codec() { return simpleCodec(PoweredBlock::new); }

    @Override protected boolean isSignalSource(BlockState state) { return true; }
}
