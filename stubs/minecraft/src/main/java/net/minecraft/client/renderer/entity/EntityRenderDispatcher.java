// Stand-in for Minecraft's EntityRenderDispatcher: the player renderers, one per skin model.
package net.minecraft.client.renderer.entity;

import java.util.EnumMap;
import java.util.Map;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;

public class EntityRenderDispatcher {
    /**
     * Built once here; the game rebuilds these renderers on each resource reload.
     */
    private final Map<PlayerSkin.Model, EntityRenderer<?>> skins = new EnumMap<>(Map.of(
            PlayerSkin.Model.WIDE, new PlayerRenderer(false), PlayerSkin.Model.SLIM, new PlayerRenderer(true)));

    public Map<PlayerSkin.Model, EntityRenderer<?>> getSkinMap() { return skins; }
}
