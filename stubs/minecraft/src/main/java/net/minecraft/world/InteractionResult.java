// Stand-in for Minecraft's InteractionResult: how a use of a block or item went.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, SUCCESS_NO_ITEM_USED, CONSUME, CONSUME_PARTIAL, PASS, FAIL;

    /** Whether the use was taken (nothing else gets to handle the click). */
    public boolean consumesAction() { return this != PASS && this != FAIL; }
}
