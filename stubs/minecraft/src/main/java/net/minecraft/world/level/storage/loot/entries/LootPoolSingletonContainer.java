// Stand-in for Minecraft's LootPoolSingletonContainer: an entry with a weight and a quality.
package net.minecraft.world.level.storage.loot.entries;

public abstract class LootPoolSingletonContainer extends LootPoolEntryContainer {
    final int weight;
    final int quality;

    protected LootPoolSingletonContainer(int weight, int quality) {
        this.weight = weight;
        this.quality = quality;
    }

    @Override public int getWeight() { return weight; }

    /**
     * This builder has no setQuality, unlike the game's, so an entry built from it keeps quality 0
     * unless a subclass sets the field.
     */
    public abstract static class Builder<T extends Builder<T>> extends LootPoolEntryContainer.Builder<T> {
        protected int weight = 1;
        protected int quality;

        @SuppressWarnings("unchecked")
        public T setWeight(int weight) {
            this.weight = weight;
            return (T) this;
        }
    }
}
