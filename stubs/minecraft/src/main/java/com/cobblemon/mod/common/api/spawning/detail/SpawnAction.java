// Stand-in for Cobblemon's SpawnAction: a pending spawn of a detail, making a T.
package com.cobblemon.mod.common.api.spawning.detail;

public class SpawnAction<T> {
    private final SpawnDetail detail;

    public SpawnAction(SpawnDetail detail) { this.detail = detail; }

    public SpawnDetail getDetail() { return detail; }
}
