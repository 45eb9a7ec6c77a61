/*
 * Adds eight fixed resource pack ids to the selection whenever the pack repository's selected set
 * is assigned. It does this by replacing the method's collection argument before the method body
 * runs. The ids are appended after whatever was already selected.
 */
package valnelin.mixin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.server.packs.repository.PackRepository;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(PackRepository.class)
public class MixinResourcePackManager {

    @ModifyVariable(
            method = "setSelected",
            at = @At("HEAD"),
            argsOnly = true
    )
    private Collection<String> injectMyPacks(Collection<String> enabledProfiles) {
        // Create a writable copy of the list passed by Minecraft
        List<String> newList = new ArrayList<>(enabledProfiles);
        
        // List of my 8 packs
        String[] myPacks = new String[]{
            "file/ValneLin_ResourcePack1.zip",
            "file/ValneLin_ResourcePack2.zip",
            "file/ValneLin_ResourcePack3.zip",
            "file/ValneLin_ResourcePack4.zip",
            "file/ValneLin_ResourcePack5.zip",
            "file/ValneLin_ResourcePack6.zip",
            "file/ValneLin_ResourcePack7.zip",
            "file/ValneLin_ResourcePack8.zip" 
        };

        // Append each pack that is missing
        for (String packId : myPacks) {
            // Only these eight ids are checked, so duplicates already in the incoming list stay as
            // they are.
            if (!newList.contains(packId)) {
                newList.add(packId);
            }
        }
        
        // The returned copy stands in for the argument, so the caller's collection is not changed
        // here.
        return newList;
    }
}
