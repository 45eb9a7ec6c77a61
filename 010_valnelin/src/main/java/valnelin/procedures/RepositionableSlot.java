package valnelin.procedures;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.Slot;

/**
 * Stores a requested position in customX and customY. The slot's own coordinates keep the values
 * given at construction.
 */
public class RepositionableSlot extends Slot {
    /** Última posición solicitada (en píxeles), por si necesitas leerla. */
    public int customX;
    public int customY;

    public RepositionableSlot(Container inventory, int index, int x, int y) {
        super(inventory, index, x, y);
        this.customX = x;
        this.customY = y;
    }

    /**
     * Guarda una nueva posición personalizada del slot; no mueve la posición real del slot.
     * @param x Nueva coordenada X
     * @param y Nueva coordenada Y
     */
    public void setPosition(int x, int y) {
        this.customX = x;
        this.customY = y;
    }
}
