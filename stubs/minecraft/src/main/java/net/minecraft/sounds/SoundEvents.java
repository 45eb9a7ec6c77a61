// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mods play.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = of("entity.experience_orb.pickup");
    public static final SoundEvent ITEM_PICKUP = of("entity.item.pickup");
    public static final SoundEvent VILLAGER_NO = of("entity.villager.no");
    public static final SoundEvent BOOK_PAGE_TURN = of("item.book.page_turn");
    public static final SoundEvent LEVER_CLICK = of("block.lever.click");
    /**
     * These holders are direct here, while vanilla's are references bound to the sound event
     * registry.
     */
    public static final Holder<SoundEvent> NOTE_BLOCK_BELL = Holder.direct(of("block.note_block.bell"));
    public static final Holder<SoundEvent> NOTE_BLOCK_HARP = Holder.direct(of("block.note_block.harp"));
    public static final SoundEvent SPYGLASS_USE = of("item.spyglass.use");

    public static final SoundEvent ALLAY_AMBIENT_WITH_ITEM = of("entity.allay.ambient_with_item");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = of("block.amethyst_block.chime");
    public static final SoundEvent ANVIL_PLACE = of("block.anvil.place");
    public static final SoundEvent BEACON_AMBIENT = of("block.beacon.ambient");
    public static final SoundEvent BELL_RESONATE = of("block.bell.resonate");
    public static final SoundEvent BLAZE_SHOOT = of("entity.blaze.shoot");
    public static final SoundEvent DRAGON_FIREBALL_EXPLODE = of("entity.dragon_fireball.explode");
    public static final SoundEvent ENDERMAN_TELEPORT = of("entity.enderman.teleport");
    public static final SoundEvent ENDER_DRAGON_FLAP = of("entity.ender_dragon.flap");
    public static final SoundEvent ENDER_DRAGON_GROWL = of("entity.ender_dragon.growl");
    public static final SoundEvent ENDER_PEARL_THROW = of("entity.ender_pearl.throw");
    public static final SoundEvent END_PORTAL_FRAME_FILL = of("block.end_portal_frame.fill");
    public static final SoundEvent END_PORTAL_SPAWN = of("block.end_portal.spawn");
    public static final SoundEvent FIREWORK_ROCKET_BLAST = of("entity.firework_rocket.blast");
    public static final SoundEvent GLASS_BREAK = of("block.glass.break");
    public static final SoundEvent ILLUSIONER_MIRROR_MOVE = of("entity.illusioner.mirror_move");
    public static final SoundEvent IRON_GOLEM_REPAIR = of("entity.iron_golem.repair");
    public static final SoundEvent IRON_GOLEM_STEP = of("entity.iron_golem.step");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = of("entity.lightning_bolt.impact");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = of("entity.lightning_bolt.thunder");
    public static final SoundEvent PHANTOM_SWOOP = of("entity.phantom.swoop");
    public static final SoundEvent PLAYER_LEVELUP = of("entity.player.levelup");
    public static final SoundEvent PORTAL_AMBIENT = of("block.portal.ambient");
    public static final SoundEvent PORTAL_TRAVEL = of("block.portal.travel");
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = of("block.respawn_anchor.charge");
    public static final SoundEvent SCULK_SHRIEKER_SHRIEK = of("block.sculk_shrieker.shriek");
    public static final SoundEvent SMITHING_TABLE_USE = of("block.smithing_table.use");
    public static final SoundEvent TOTEM_USE = of("item.totem.use");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = of("ui.toast.challenge_complete");
    public static final SoundEvent VILLAGER_WORK_CARTOGRAPHER = of("entity.villager.work_cartographer");
    public static final SoundEvent WARDEN_DIG = of("entity.warden.dig");
    public static final SoundEvent WARDEN_HEARTBEAT = of("entity.warden.heartbeat");
    public static final SoundEvent WITHER_BREAK_BLOCK = of("entity.wither.break_block");
    public static final SoundEvent WITHER_SPAWN = of("entity.wither.spawn");
    public static final Holder<SoundEvent> ARMOR_EQUIP_IRON = Holder.direct(of("item.armor.equip_iron"));
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(of("entity.generic.explode"));
    public static final Holder<SoundEvent> RESPAWN_ANCHOR_DEPLETE = Holder.direct(of("block.respawn_anchor.deplete"));
    public static final Holder<SoundEvent> NOTE_BLOCK_BASS = Holder.direct(of("block.note_block.bass"));
    public static final Holder<SoundEvent> NOTE_BLOCK_DIDGERIDOO = Holder.direct(of("block.note_block.didgeridoo"));
    public static final Holder<SoundEvent> SOUL_ESCAPE = Holder.direct(of("particle.soul_escape"));

    private SoundEvents() {}

    /**
     * Builds the event only; vanilla's SoundEvents also registers each constant in the sound event
     * registry under its id.
     */
    private static SoundEvent of(String path) { return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path)); }
}
