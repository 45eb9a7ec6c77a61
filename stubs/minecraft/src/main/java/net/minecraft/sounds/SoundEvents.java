// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mods name (some are holders, as in the game).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent ALLAY_AMBIENT_WITH_ITEM = sound("entity.allay.ambient_with_item");
    public static final SoundEvent AMETHYST_BLOCK_CHIME = sound("block.amethyst_block.chime");
    public static final SoundEvent ANVIL_PLACE = sound("block.anvil.place");
    public static final SoundEvent BEACON_AMBIENT = sound("block.beacon.ambient");
    public static final SoundEvent BELL_RESONATE = sound("block.bell.resonate");
    public static final SoundEvent BLAZE_SHOOT = sound("entity.blaze.shoot");
    public static final SoundEvent DRAGON_FIREBALL_EXPLODE = sound("entity.dragon_fireball.explode");
    public static final SoundEvent ENDERMAN_TELEPORT = sound("entity.enderman.teleport");
    public static final SoundEvent ENDER_DRAGON_FLAP = sound("entity.ender_dragon.flap");
    public static final SoundEvent ENDER_DRAGON_GROWL = sound("entity.ender_dragon.growl");
    public static final SoundEvent ENDER_PEARL_THROW = sound("entity.ender_pearl.throw");
    public static final SoundEvent END_PORTAL_FRAME_FILL = sound("block.end_portal_frame.fill");
    public static final SoundEvent END_PORTAL_SPAWN = sound("block.end_portal.spawn");
    public static final SoundEvent FIREWORK_ROCKET_BLAST = sound("entity.firework_rocket.blast");
    public static final SoundEvent GLASS_BREAK = sound("block.glass.break");
    public static final SoundEvent ILLUSIONER_MIRROR_MOVE = sound("entity.illusioner.mirror_move");
    public static final SoundEvent IRON_GOLEM_REPAIR = sound("entity.iron_golem.repair");
    public static final SoundEvent IRON_GOLEM_STEP = sound("entity.iron_golem.step");
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = sound("entity.lightning_bolt.impact");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = sound("entity.lightning_bolt.thunder");
    public static final SoundEvent PHANTOM_SWOOP = sound("entity.phantom.swoop");
    public static final SoundEvent PLAYER_LEVELUP = sound("entity.player.levelup");
    public static final SoundEvent PORTAL_AMBIENT = sound("block.portal.ambient");
    public static final SoundEvent PORTAL_TRAVEL = sound("block.portal.travel");
    public static final SoundEvent RESPAWN_ANCHOR_CHARGE = sound("block.respawn_anchor.charge");
    public static final SoundEvent SCULK_SHRIEKER_SHRIEK = sound("block.sculk_shrieker.shriek");
    public static final SoundEvent SMITHING_TABLE_USE = sound("block.smithing_table.use");
    public static final SoundEvent TOTEM_USE = sound("item.totem.use");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = sound("ui.toast.challenge_complete");
    public static final SoundEvent VILLAGER_WORK_CARTOGRAPHER = sound("entity.villager.work_cartographer");
    public static final SoundEvent WARDEN_DIG = sound("entity.warden.dig");
    public static final SoundEvent WARDEN_HEARTBEAT = sound("entity.warden.heartbeat");
    public static final SoundEvent WITHER_BREAK_BLOCK = sound("entity.wither.break_block");
    public static final SoundEvent WITHER_SPAWN = sound("entity.wither.spawn");
    public static final Holder<SoundEvent> ARMOR_EQUIP_IRON = Holder.direct(sound("item.armor.equip_iron"));
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(sound("entity.generic.explode"));
    public static final Holder<SoundEvent> RESPAWN_ANCHOR_DEPLETE = Holder.direct(sound("block.respawn_anchor.deplete"));
    public static final Holder<SoundEvent> NOTE_BLOCK_BASS = Holder.direct(sound("block.note_block.bass"));
    public static final Holder<SoundEvent> NOTE_BLOCK_DIDGERIDOO = Holder.direct(sound("block.note_block.didgeridoo"));
    public static final Holder<SoundEvent> SOUL_ESCAPE = Holder.direct(sound("particle.soul_escape"));

    private static SoundEvent sound(String path) { return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path)); }
}
