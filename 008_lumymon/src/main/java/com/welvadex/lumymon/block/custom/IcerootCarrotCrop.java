package com.welvadex.lumymon.block.custom;

import com.welvadex.lumymon.item.ModItems;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Carrot-like crop whose seed is the iceroot carrot item.
 */
public class IcerootCarrotCrop extends CropBlock {
    public static final MapCodec<IcerootCarrotCrop> CODEC = simpleCodec(IcerootCarrotCrop::new);

    public IcerootCarrotCrop(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public MapCodec<? extends CropBlock> codec() {
        return CODEC;
    }

    // Read at call time: ModItems.ICEROOT_CARROT is assigned only in registerModItems.
    @Override
    protected ItemLike getBaseSeedId() {
        return ModItems.ICEROOT_CARROT;
    }
}
