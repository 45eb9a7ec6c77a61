package com.welvadex.lumymon.block.ore;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Plain ore block for the Regi ores; what it drops comes from its loot table.
 */
public class RegiOre extends Block {
    public static final MapCodec<RegiOre> CODEC = simpleCodec(RegiOre::new);

    public RegiOre(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }
}
