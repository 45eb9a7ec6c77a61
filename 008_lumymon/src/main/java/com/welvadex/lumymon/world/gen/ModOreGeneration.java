/*
 * Ore generation hook whose body is empty; calling it changes nothing.
 */
package com.welvadex.lumymon.world.gen;

public class ModOreGeneration {
    public static void generateOres() {
    }
}
