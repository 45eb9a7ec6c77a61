/*
 * A block entity that keeps an item inventory for an album. The size and album id come from
 * AlbumConfig, looked up by block when it is built and by the stored id when it is loaded. Only
 * non-empty slots are saved, each tagged with its index. Loading accepts that list format or the
 * vanilla "Items" format. createMenu opens an AlbumScreenHandler on this inventory, and the update
 * tag/packet pair sends the full saved data to clients.
 */
package valnelin.blocks.custom;

import valnelin.procedures.AlbumConfig;
import valnelin.procedures.AlbumScreenHandler;
import valnelin.procedures.ImplementedInventory;
import valnelin.registros.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class AlbumBlockEntity extends BlockEntity implements ImplementedInventory, MenuProvider {
    /**
     * This is the key used for AlbumConfig.get. It becomes "default" when the block has no config.
     */
    private String albumId = "";
    /**
     * The list is fixed-size, and its length must match the album's slot count, so loading may
     * rebuild it.
     */
    private NonNullList<ItemStack> inventory;

    public AlbumBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.GRAN_COFRE, pos, state);

        // Lógica inteligente: Identificar el inventario según el bloque
        AlbumConfig config = AlbumConfig.fromBlock(state.getBlock());

        if (config != null) {
            this.albumId = config.getAlbumId();
            this.inventory = NonNullList.withSize(config.getTotalSlots(), ItemStack.EMPTY);
        } else {
            // Valor por defecto por si acaso
            this.albumId = "default";
            // An unknown block falls back to 18 slots, the same size getItems and loadAdditional
            // use.
            this.inventory = NonNullList.withSize(18, ItemStack.EMPTY);
        }
    }
    public String getAlbumId() {
        return albumId;
    }



    @Override
    protected void saveAdditional(CompoundTag nbt, net.minecraft.core.HolderLookup.Provider registryLookup) {
        super.saveAdditional(nbt, registryLookup);
        // loadAdditional reads this id before the items, to choose the inventory size that the
        // saved slot indices are checked against.
        nbt.putString("AlbumId", this.albumId);

        if (this.inventory != null) {
            ListTag nbtList = new ListTag(); // Formato lista para soportar muchos slots

            for (int i = 0; i < this.inventory.size(); i++) {
                ItemStack itemStack = this.inventory.get(i);
                // Empty slots are skipped, so an album with 3 filled slots out of 54 writes 3
                // entries. The stored index keeps the gaps in place.
                if (!itemStack.isEmpty()) {
                    CompoundTag slotNbt = new CompoundTag();
                    slotNbt.putInt("SlotFullIndex", i); // Guardamos el índice exacto
                    // Guardamos el item
                    slotNbt.put("ItemData", itemStack.save(registryLookup));
                    nbtList.add(slotNbt);
                }
            }
            // The list tag is written even when it is empty. On load that still triggers the
            // clear, so slots emptied since the last save stay empty.
            nbt.put("CustomInventory", nbtList);
        }
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, net.minecraft.core.HolderLookup.Provider registryLookup) {
        super.loadAdditional(nbt, registryLookup);

        if (nbt.contains("AlbumId")) {
            this.albumId = nbt.getString("AlbumId");
        }

        // The config is looked up by the loaded id, not by the block. Resizing replaces the list
        // with a new empty one, and the contents are refilled below.
        AlbumConfig config = AlbumConfig.get(this.albumId);
        if (config != null) {
            int totalSlots = config.getTotalSlots();
            // Reajustamos el tamaño si es necesario (o lo inicializamos)
            if (this.inventory == null || this.inventory.size() != totalSlots) {
                this.inventory = NonNullList.withSize(totalSlots, ItemStack.EMPTY);
            }
        } else if (this.inventory == null) {
            this.inventory = NonNullList.withSize(18, ItemStack.EMPTY);
        }

        // Carga inteligente (Soporta formato Lista o Formato Clásico)
        if (nbt.contains("CustomInventory", Tag.TAG_LIST)) {
            ListTag nbtList = nbt.getList("CustomInventory", Tag.TAG_COMPOUND);
            // clear on a NonNullList with a default value resets every slot to EMPTY and keeps the
            // size, so indices remain valid for set.
            this.inventory.clear();

            for (int i = 0; i < nbtList.size(); i++) {
                CompoundTag slotNbt = nbtList.getCompound(i);
                int slotIndex = slotNbt.getInt("SlotFullIndex");

                // Entries out of range are dropped. For example, SlotFullIndex 60 in a 54-slot
                // album is ignored. An item that fails to parse becomes EMPTY.
                if (slotIndex >= 0 && slotIndex < this.inventory.size() && slotNbt.contains("ItemData")) {
                    this.inventory.set(slotIndex,
                            net.minecraft.world.item.ItemStack.parse(registryLookup, slotNbt.get("ItemData")).orElse(net.minecraft.world.item.ItemStack.EMPTY));
                }
            }
        } else if (nbt.contains("Items", Tag.TAG_LIST)) {
            // Compatibilidad con el formato clásico "Items"
            ContainerHelper.loadAllItems(nbt, this.inventory, registryLookup);
        }
    }

    @Override
    public NonNullList<ItemStack> getItems() {
        // The list is created lazily with the 18-slot fallback, so callers never receive null.
        if (this.inventory == null) {
            this.inventory = NonNullList.withSize(18, ItemStack.EMPTY);
        }
        return this.inventory;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
        setChanged(); // Importante para que Minecraft guarde el progreso del mundo
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("message.valnelin.album_name");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int syncId, Inventory playerInventory, Player player) {
        AlbumConfig config = AlbumConfig.get(this.albumId);
        // Returning null means no menu opens for an album id that has no config.
        if (config == null) return null;

        // Creamos el ContainerData con 2 valores; el 1 guarda el índice del álbum
        ContainerData delegate = new net.minecraft.world.inventory.SimpleContainerData(2);
        // Index 0 keeps its initial value of 0. Only the album's config index is passed to the
        // handler.
        delegate.set(1, config.getIndex());

        return new AlbumScreenHandler(syncId, playerInventory, this, delegate);
    }

    // Sincronización cliente-servidor
    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from getUpdateTag below, so clients receive the album id and every
        // stored item.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public CompoundTag getUpdateTag(net.minecraft.core.HolderLookup.Provider registryLookup) {
        CompoundTag nbt = new CompoundTag();
        // This reuses the full save, including the super call and both custom keys, so client and
        // server share one format.
        saveAdditional(nbt, registryLookup);
        return nbt;
    }
}
