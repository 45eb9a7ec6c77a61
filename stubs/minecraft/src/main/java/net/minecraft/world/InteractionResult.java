// Stand-in for Minecraft's InteractionResult: what a use of a block or item did.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, SUCCESS_NO_ITEM_USED, CONSUME, CONSUME_PARTIAL, PASS, FAIL;

    /** Whether the use was taken (nothing else gets to handle the click). */
    public boolean consumesAction() { return this != PASS && this != FAIL; }

    /** SUCCESS on the client, CONSUME on the server. */
    public static InteractionResult sidedSuccess(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
}
