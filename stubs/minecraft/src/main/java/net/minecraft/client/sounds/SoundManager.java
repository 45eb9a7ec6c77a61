// Stand-in for Minecraft's SoundManager: nothing is heard; the sounds played are recorded.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) { played.add(sound); }

    /** Stand-in only: every sound played, oldest first. */
    public List<SoundInstance> played() { return played; }
}
