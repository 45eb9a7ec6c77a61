// Stand-in for NeoForge's RegisterCapabilitiesEvent: posted on each mod bus once the registries are
// frozen; the providers registered here answer level.getCapability. Each registration is listed
// ("capability on block") for the start's report.
package net.neoforged.neoforge.capabilities;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    private final List<String> registered;

    public RegisterCapabilitiesEvent(List<String> registered) { this.registered = registered; }

    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider, Block... blocks) {
        for (Block block : blocks) {
            capability.addProvider(block, provider);
            registered.add(capability.name() + " on " + BuiltInRegistries.BLOCK.getKey(block));
        }
    }

    /** For each block the type is valid for: the provider answers with that block's entity when it is of the type. */
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability, BlockEntityType<BE> type,
            ICapabilityProvider<? super BE, C, T> provider) {
        for (Block block : type.getValidBlocks()) {
            capability.addProvider(block, (level, pos, state, be, context) -> be != null && be.getType() == type ? provider.getCapability((BE) be, context) : null);
        }
        registered.add(capability.name() + " on " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type));
    }
}
