/*
 * Hooks the start of the base item use method so that, on the server, using one of the RIPED4 pack
 * items rolls a loot table into the player's inventory. Each pack item is tied to one loot table
 * key. The matching branch looks the table up in the server's reloadable registries, builds gift
 * loot parameters from the player's position and the player, and hands every rolled stack to the
 * player's inventory. It then plays a pickup sound, removes one pack from the held stack and sets
 * a success result, which cancels the vanilla use. The cancellation flag is the only state carried
 * from the branches to the end of the method, where it decides whether the opening is recorded for
 * the player.
 */
package valnelin.mixin;

import valnelin.item.ModItems;
import valnelin.util.TCGLogros;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Targets Item itself, so the hook sees only calls that run Item.use. An item class that overrides
 * use without calling super never reaches it, so each pack item must keep that call path for its
 * branch to fire.
 */
@Mixin(Item.class)
public class GodPackMixin {

    /**
     * Each key names a loot table in the valnelin namespace. The path must match the table file's
     * location in the data pack. An unknown key resolves to the empty table, so the pack is still
     * used up but gives nothing. Each constant is read by exactly one branch below.
     */
    private static final ResourceLocation GODPACK151 =
            ResourceLocation.fromNamespaceAndPath("valnelin", "mew151/packs/godpack");

    /**
     * Read only by the RIPED4_SILVERTEMPEST branch. The pairing lives in that branch's code, not
     * in the name, so renaming the constant or the item alone changes nothing at run time.
     */
    private static final ResourceLocation GODPACKSILVER =
            ResourceLocation.fromNamespaceAndPath("valnelin", "silvertempest/packs/godpack");

    /**
     * Paired with RIPED4_PRISMATICEVOLUTION, but the folder is prismaticevolutions, with a
     * trailing s that the item name lacks. The path must follow the data pack folder, not the item
     * name.
     */
    private static final ResourceLocation GODPACKPRISMATIC =
            ResourceLocation.fromNamespaceAndPath("valnelin", "prismaticevolutions/packs/godpack");

    /**
     * Paired with RIPED4_PALDEANEVOLVED. The folder uses the item's full suffix in lower case,
     * while the constant name is shortened.
     */
    private static final ResourceLocation GODPACKPALDEAN =
            ResourceLocation.fromNamespaceAndPath("valnelin", "paldeanevolved/packs/godpack");

    /**
     * From this constant to the last, the constant name is GODPACK plus the item suffix, and the
     * folder is that suffix in lower case. For example, RIPED4_ARADIANCE reads
     * aradiance/packs/godpack.
     */
    private static final ResourceLocation GODPACKASCENDED =
            ResourceLocation.fromNamespaceAndPath("valnelin", "ascended/packs/godpack");

    private static final ResourceLocation GODPACKARADIANCE =
            ResourceLocation.fromNamespaceAndPath("valnelin", "aradiance/packs/godpack");

    private static final ResourceLocation GODPACKBSTARS =
            ResourceLocation.fromNamespaceAndPath("valnelin", "bstars/packs/godpack");

    private static final ResourceLocation GODPACKCZENITH =
            ResourceLocation.fromNamespaceAndPath("valnelin", "czenith/packs/godpack");

    private static final ResourceLocation GODPACKDRIVALS =
            ResourceLocation.fromNamespaceAndPath("valnelin", "drivals/packs/godpack");

    private static final ResourceLocation GODPACKESKIES =
            ResourceLocation.fromNamespaceAndPath("valnelin", "eskies/packs/godpack");

    private static final ResourceLocation GODPACKLORIGIN =
            ResourceLocation.fromNamespaceAndPath("valnelin", "lorigin/packs/godpack");

    private static final ResourceLocation GODPACKPFLAMES =
            ResourceLocation.fromNamespaceAndPath("valnelin", "pflames/packs/godpack");

    private static final ResourceLocation GODPACKRSKIES =
            ResourceLocation.fromNamespaceAndPath("valnelin", "rskies/packs/godpack");

    private static final ResourceLocation GODPACKTEAMUP =
            ResourceLocation.fromNamespaceAndPath("valnelin", "teamup/packs/godpack");

    private static final ResourceLocation GODPACKSSPARKS =
            ResourceLocation.fromNamespaceAndPath("valnelin", "ssparks/packs/godpack");

    private static final ResourceLocation GODPACKUMINDS =
            ResourceLocation.fromNamespaceAndPath("valnelin", "uminds/packs/godpack");

    private static final ResourceLocation GODPACKHFATES =
            ResourceLocation.fromNamespaceAndPath("valnelin", "hfates/packs/godpack");

    private static final ResourceLocation GODPACKPFATES =
            ResourceLocation.fromNamespaceAndPath("valnelin", "pfates/packs/godpack");

    private static final ResourceLocation GODPACKUBOUNDS =
            ResourceLocation.fromNamespaceAndPath("valnelin", "ubounds/packs/godpack");

    private static final ResourceLocation GODPACKPRIFT =
            ResourceLocation.fromNamespaceAndPath("valnelin", "prift/packs/godpack");

    private static final ResourceLocation GODPACKTFORCES =
            ResourceLocation.fromNamespaceAndPath("valnelin", "tforces/packs/godpack");

    private static final ResourceLocation GODPACKJTOGETHER =
            ResourceLocation.fromNamespaceAndPath("valnelin", "jtogether/packs/godpack");

    private static final ResourceLocation GODPACKBBOLT =
            ResourceLocation.fromNamespaceAndPath("valnelin", "bbolt/packs/godpack");

    private static final ResourceLocation GODPACKWFLARE =
            ResourceLocation.fromNamespaceAndPath("valnelin", "wflare/packs/godpack");

    /**
     * A new pack needs its own key like this one and its own branch below; a key that no branch
     * reads is never used.
     */
    private static final ResourceLocation GODPACKMEVOLUTION =
            ResourceLocation.fromNamespaceAndPath("valnelin", "mevolution/packs/godpack");

    /**
     * HEAD injection runs before any of Item.use's own code. cancellable is required for
     * setReturnValue below, which both supplies the result and stops the vanilla body. The
     * handler's first three parameters must match use's parameters for the injection to bind.
     */
    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void onUse(Level world, Player user, InteractionHand hand, CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        // The stack is taken from the hand the use came from, so a pack works from either hand. It
        // is the live held stack, so the shrink below changes what the player actually holds.
        ItemStack stack = user.getItemInHand(hand);

        // MEW151
        if (!world.isClientSide && stack.is(ModItems.RIPED4_MEW151) && user instanceof ServerPlayer player) {

            // This branch runs only when the call is server side, the held stack is this pack and
            // the user is a ServerPlayer. The server is needed to reach its loot tables.
            MinecraftServer server = player.getServer();
            // This return leaves the whole handler without setting a result. The pack is not
            // consumed, vanilla use runs, and the stat check at the end is skipped as well.
            if (server == null) return;
            // The table is looked up on every use rather than held in a field, so after a data
            // reload the next opening uses the reloaded table.
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACK151));

            // The cast holds because this branch is server side only, where the level is a
            // ServerLevel. ORIGIN and THIS_ENTITY give the table's conditions and functions the
            // player's position and the player. create rejects parameters outside the GIFT set and
            // missing required ones, so adding a parameter needs a set that allows it.
            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            // Each rolled stack goes to placeItemBackInInventory, which adds it to the inventory
            // and drops it at the player if it does not fit, so a full inventory still yields the
            // loot. The roll happens before the pack is removed, so all loot is handed out within
            // this call before the pack count changes.
            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            // With a null source player no one is excluded, so the opener hears the pickup sound
            // too. It plays at the player's current position at half volume and normal pitch.
            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            // Removes exactly one pack per use: a stack of 3 becomes 2. A stack of 1 becomes
            // empty, and an empty stack counts as no item, so it matches none of the later
            // branches.
            stack.shrink(1);
            // setReturnValue on this cancellable callback also cancels it, so vanilla use is
            // skipped and the caller gets the same, already shrunk stack back. The later checks
            // still run because the branches are separate ifs.
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // SILVERTEMPEST
        if (!world.isClientSide && stack.is(ModItems.RIPED4_SILVERTEMPEST) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKSILVER));

            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            // The number of stacks depends only on the table. The consumer runs once per rolled
            // stack, so a roll of five stacks calls placeItemBackInInventory five times.
            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            stack.shrink(1);
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // PRISMATICEVOLUTION
        if (!world.isClientSide && stack.is(ModItems.RIPED4_PRISMATICEVOLUTION) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKPRISMATIC));

            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            // The sound plays whether or not the roll produced any stack, since nothing here
            // checks what the roll gave.
            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            stack.shrink(1);
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // PALDEANEVOLVED
        if (!world.isClientSide && stack.is(ModItems.RIPED4_PALDEANEVOLVED) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKPALDEAN));

            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            // No game-mode check comes before this shrink, so creative players also use up a pack
            // per opening.
            stack.shrink(1);
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // ASCENDED
        if (!world.isClientSide && stack.is(ModItems.RIPED4_ASCENDED) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKASCENDED));

            // ORIGIN is the player's position at the moment of use, and THIS_ENTITY is the same
            // player object typed as Player, so both refer to the opener.
            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            stack.shrink(1);
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // ARADIANCE
        if (!world.isClientSide && stack.is(ModItems.RIPED4_ARADIANCE) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            // Although this return sits inside one branch, it leaves the whole handler, so no
            // later branch and no stat call runs for this use.
            if (server == null) return;
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKARADIANCE));

            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            stack.shrink(1);
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // BSTARS
        if (!world.isClientSide && stack.is(ModItems.RIPED4_BSTARS) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            // ResourceKey.create pairs the LOOT_TABLE registry with GODPACKBSTARS. The key is only
            // a name; the table behind it is whatever the currently loaded data defines.
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKBSTARS));

            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            stack.shrink(1);
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // CZENITH
        if (!world.isClientSide && stack.is(ModItems.RIPED4_CZENITH) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKCZENITH));

            // server, normal and params are scoped to this if block, so each branch can reuse
            // those names without clashing.
            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            stack.shrink(1);
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // DRIVALS
        if (!world.isClientSide && stack.is(ModItems.RIPED4_DRIVALS) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKDRIVALS));

            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            // Nothing here fixes the random source, so each opening rolls on its own, and two
            // packs opened in a row can give different loot.
            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            stack.shrink(1);
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // ESKIES
        if (!world.isClientSide && stack.is(ModItems.RIPED4_ESKIES) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKESKIES));

            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            // Shrinking after the roll means the pack is taken only once its loot has been handed
            // out in this same call.
            stack.shrink(1);
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // LORIGIN
        if (!world.isClientSide && stack.is(ModItems.RIPED4_LORIGIN) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKLORIGIN));

            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            // player and user are the same object. player is used for the inventory because the
            // pattern check already typed it as ServerPlayer.
            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            stack.shrink(1);
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // PFLAMES
        if (!world.isClientSide && stack.is(ModItems.RIPED4_PFLAMES) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKPFLAMES));

            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            // Other nearby players hear this opening too, because the sound is sent from the
            // opener's position with no player excluded.
            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            stack.shrink(1);
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // RSKIES
        if (!world.isClientSide && stack.is(ModItems.RIPED4_RSKIES) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKRSKIES));

            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            stack.shrink(1);
            // When the held count was 1, the result stack returned here is empty, and that empty
            // stack is what the caller receives.
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // TEAMUP
        if (!world.isClientSide && stack.is(ModItems.RIPED4_TEAMUP) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            // The lookup goes through the server's reloadable registries, which is why this branch
            // needs the MinecraftServer fetched just above.
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKTEAMUP));

            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            stack.shrink(1);
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // SSPARKS
        if (!world.isClientSide && stack.is(ModItems.RIPED4_SSPARKS) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKSSPARKS));

            // The parameter setup is identical in every branch and only the key differs. A change
            // to the parameters must be made in each branch to keep all packs alike.
            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            stack.shrink(1);
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // UMINDS
        if (!world.isClientSide && stack.is(ModItems.RIPED4_UMINDS) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKUMINDS));

            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            // A stack of 64 packs needs 64 separate uses to open, since each use removes one pack.
            stack.shrink(1);
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // HFATES
        if (!world.isClientSide && stack.is(ModItems.RIPED4_HFATES) && user instanceof ServerPlayer player) {

            // A Player that is not a ServerPlayer fails the pattern check above, so getServer is
            // only ever called on a server player here.
            MinecraftServer server = player.getServer();
            if (server == null) return;
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKHFATES));

            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            stack.shrink(1);
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // PFATES
        if (!world.isClientSide && stack.is(ModItems.RIPED4_PFATES) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKPFATES));

            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            // The consumer ignores the item type, so any item the table rolls, including more
            // packs, is added the same way.
            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            stack.shrink(1);
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // UBOUNDS
        if (!world.isClientSide && stack.is(ModItems.RIPED4_UBOUNDS) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKUBOUNDS));

            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            stack.shrink(1);
            // After this call the callback reports cancelled, and that flag is the only signal the
            // final stat check uses to tell that a pack was opened.
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // PRIFT
        if (!world.isClientSide && stack.is(ModItems.RIPED4_PRIFT) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            // Whether the stack is RIPED4_PRIFT depends on the item alone, so stacks with any
            // components or custom names open the same table.
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKPRIFT));

            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            stack.shrink(1);
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // TFORCES
        if (!world.isClientSide && stack.is(ModItems.RIPED4_TFORCES) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKTFORCES));

            // The builder gets the level the use happened in, so table conditions that read the
            // level see the opener's dimension.
            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            stack.shrink(1);
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // JTOGETHER
        if (!world.isClientSide && stack.is(ModItems.RIPED4_JTOGETHER) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKJTOGETHER));

            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            // The shrink acts on the live held stack, so the player's inventory reflects it
            // without the hand slot being set here.
            stack.shrink(1);
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // BBOLT
        if (!world.isClientSide && stack.is(ModItems.RIPED4_BBOLT) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            // Branch order has no effect: a stack is a single item, so only the branch for that
            // item can pass its check.
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKBBOLT));

            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            stack.shrink(1);
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // WFLARE
        if (!world.isClientSide && stack.is(ModItems.RIPED4_WFLARE) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKWFLARE));

            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            // SoundSource.PLAYERS places this sound under the players volume category on clients.
            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            stack.shrink(1);
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // MEVOLUTION
        if (!world.isClientSide && stack.is(ModItems.RIPED4_MEVOLUTION) && user instanceof ServerPlayer player) {

            MinecraftServer server = player.getServer();
            if (server == null) return;
            LootTable normal = server.reloadableRegistries().getLootTable(ResourceKey.create(Registries.LOOT_TABLE, GODPACKMEVOLUTION));

            LootParams params = new LootParams.Builder((ServerLevel) (Object) world)
                    .withParameter(LootContextParams.ORIGIN, user.position())
                    .withParameter(LootContextParams.THIS_ENTITY, user)
                    .create(LootContextParamSets.GIFT);

            normal.getRandomItems(params, itemStack -> player.getInventory().placeItemBackInInventory(itemStack));

            world.playSound(null, user.getX(), user.getY(), user.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5F, 1.0F);

            stack.shrink(1);
            // Adding a pack means copying one of these blocks with a new item and key. The final
            // stat check needs no change because it reads only the cancellation flag.
            cir.setReturnValue(InteractionResultHolder.success(stack));
        }

        // A pack opened by any branch above counts toward the opened-packs stat and its
        // advancements.
        if (cir.isCancelled() && user instanceof ServerPlayer player) TCGLogros.registrarAperturaSobre(player);
    }
}
