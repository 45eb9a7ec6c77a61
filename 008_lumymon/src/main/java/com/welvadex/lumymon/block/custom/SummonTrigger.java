/*
 * Adds a separate block type with SummonAnchor's invisible rendering and outline, overriding only
 * the codec so it serializes as its own class.
 */
package com.welvadex.lumymon.block.custom;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Invisible marker block, built like SummonAnchor.
 */
public class SummonTrigger extends SummonAnchor {
    public static final MapCodec<SummonTrigger> CODEC = simpleCodec(SummonTrigger::new);

    public SummonTrigger(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }
}
