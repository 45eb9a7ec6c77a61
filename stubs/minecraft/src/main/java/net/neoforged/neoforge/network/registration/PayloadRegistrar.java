// Stand-in for NeoForge's PayloadRegistrar: registers a mod's payload types with their codec,
// direction and handler (kept in the stand-in network, standin.Network).
package net.neoforged.neoforge.network.registration;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import standin.Network;

public class PayloadRegistrar {
    private final String version;
    private final String modId;

    public PayloadRegistrar(String modId, String version) {
        this.modId = modId;
        this.version = version;
    }

    public PayloadRegistrar versioned(String version) { return new PayloadRegistrar(modId, version); }

    public PayloadRegistrar optional() { return this; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        Network.register(modId, type, codec, handler, true, false);
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        Network.register(modId, type, codec, handler, false, true);
        return this;
    }
}
