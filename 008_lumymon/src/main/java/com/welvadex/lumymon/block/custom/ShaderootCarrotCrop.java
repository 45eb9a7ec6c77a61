package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.item.ModItems;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Carrot-like crop whose seed is the shaderoot carrot item.
 */
public class ShaderootCarrotCrop extends CropBlock {
    public static final MapCodec<ShaderootCarrotCrop> CODEC = simpleCodec(ShaderootCarrotCrop::new);

    public ShaderootCarrotCrop(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<? extends CropBlock> codec() {
        return CODEC;
    }

    // Read at call time: ModItems.SHADEROOT_CARROT is assigned only in registerModItems.
    @Override
    protected ItemLike getBaseSeedId() {
        return ModItems.SHADEROOT_CARROT;
    }
}
