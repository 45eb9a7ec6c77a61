package com.welvadex.lumymon.block.custom;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Invisible marker that altars and the Arceus pedestals search for. It keeps its outline, so it
 * can still be targeted and removed in creative.
 */
public class SummonAnchor extends Block {
    public static final MapCodec<SummonAnchor> CODEC = simpleCodec(SummonAnchor::new);

    public SummonAnchor(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        return RenderShape.INVISIBLE;
    }
}
