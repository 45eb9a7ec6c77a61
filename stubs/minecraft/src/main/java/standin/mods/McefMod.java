// Stand-in for MCEF's mod entry: readies Chromium (MCEF.initialize()) when the client sets up, as the
// mod does itself, so the mods using it find it ready.
package standin.mods;

import com.cinemamod.mcef.MCEF;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

@Mod("mcef")
public class McefMod {
    public McefMod(IEventBus modBus) {
        modBus.addListener((FMLClientSetupEvent event) -> MCEF.initialize());
    }
}
