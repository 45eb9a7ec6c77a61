package cloud.pellavan.client;

import com.mojang.authlib.GameProfile;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.PlayerFaceRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;

/** Draws player heads (cropped from their skin) for in-phone avatars. */
public final class PhoneAvatars {

  /** Profiles built per uuid so we do not rebuild one every frame. */
  private static final Map<UUID, GameProfile> PROFILES = new LinkedHashMap<>(64, 0.75f, true) {
    // The map is in access order, so once it holds more than 256 profiles the least recently drawn
    // one is dropped.
    private static final int MAX = 256;

    @Override
    protected boolean removeEldestEntry(Map.Entry<UUID, GameProfile> e) {
      return size() > MAX;
    }
  };

  /** Draw the head of {@code uuid}'s skin at (x,y), {@code size} pixels square. */
  public static void draw(GuiGraphics g, UUID uuid, String name, int x, int y, int size) {
    PlayerFaceRenderer.draw(g, skinTexture(uuid, name), x, y, size);
  }

  /** The skin texture for {@code uuid}, from the game's skin manager. */
  public static ResourceLocation skinTexture(UUID uuid, String name) {
    // The name is fixed on the first call for a uuid. A later name change shows only after this
    // entry is evicted.
    GameProfile profile = PROFILES.computeIfAbsent(uuid, id -> new GameProfile(id, name));
    PlayerSkin skin = Minecraft.getInstance().getSkinManager().getInsecureSkin(profile);
    return skin.texture();
  }

  private PhoneAvatars() {}
}
