// Stand-in for Minecraft's TreeDecorator: adds blocks around a grown tree.
package net.minecraft.world.level.levelgen.feature.treedecorators;

import java.util.List;
import java.util.function.BiConsumer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public abstract class TreeDecorator {
    protected abstract TreeDecoratorType<?> type();

    public abstract void place(Context context);

    /** The tree being decorated: its logs and leaves, and where blocks go. */
    public static final class Context {
        private final LevelAccessor level;
        private final BiConsumer<BlockPos, BlockState> setter;
        private final RandomSource random;
        private final List<BlockPos> logs, leaves;

        public Context(LevelAccessor level, BiConsumer<BlockPos, BlockState> setter, RandomSource random, List<BlockPos> logs, List<BlockPos> leaves) {
            this.level = level;
            this.setter = setter;
            this.random = random;
            this.logs = logs;
            this.leaves = leaves;
        }

        public RandomSource random() { return random; }

        public List<BlockPos> logs() { return logs; }

        public List<BlockPos> leaves() { return leaves; }

        public boolean isAir(BlockPos pos) { return level.getBlockState(pos).isAir(); }

        public void setBlock(BlockPos pos, BlockState state) { setter.accept(pos, state); }
    }
}
