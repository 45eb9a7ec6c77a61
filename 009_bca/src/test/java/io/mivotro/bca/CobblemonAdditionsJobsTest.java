/*
 * Drives the mod through normal play on a game started once by BcaGame. A creative player
 * right-clicks a container with a stick named after a loot table; the tests also cover the
 * operator's config as read and completed, the general tables built from config, the scan reports,
 * and the painting fixer on structure NBT. holdingStickNamed and rightClick act through the client
 * game mode, and told reads back chat the server player received after a given index. firstPool
 * and entries encode a reloaded table to JSON so tests can compare text.
 */
package io.mivotro.bca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import io.mivotro.bca.config.Config;
import io.mivotro.bca.fixers.PaintingOffsetFixer;
import io.mivotro.bca.util.ModCompat;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.Network;

class CobblemonAdditionsJobsTest {
    @BeforeAll
    static void load() { BcaGame.load(); }

    /**
     * Replaces whatever the client player holds in the main hand with a renamed stick. The chest
     * test shows that this name is what becomes the container's loot table id.
     */
    static LocalPlayer holdingStickNamed(String name) {
        ItemStack stick = new ItemStack(Items.STICK);
        stick.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        LocalPlayer player = Host.client().player;
        player.setItemInHand(InteractionHand.MAIN_HAND, stick);
        return player;
    }

    static InteractionResult rightClick(BlockPos pos, String stickName) {
        // Aims at the centre of the block's top face, like a click from above.
        BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5), Direction.UP, pos, false);
        return Host.client().gameMode.useItemOn(holdingStickNamed(stickName), InteractionHand.MAIN_HAND, hit);
    }

    /**
     * Returns only messages added after index from. A test records the count before acting and
     * reads just what that action caused.
     */
    static List<String> told(ServerPlayer player, int from) {
        return player.receivedMessages().subList(from, player.receivedMessages().size()).stream().map(Component::getString).toList();
    }

    static JsonObject firstPool(String table) {
        JsonObject json = LootTable.DIRECT_CODEC.encodeStart(JsonOps.INSTANCE, BcaGame.table(table)).getOrThrow().getAsJsonObject();
        return json.getAsJsonArray("pools").get(0).getAsJsonObject();
    }

    /**
     * An encoded entry without a weight field is listed as weight 1.
     */
    static List<String> entries(String table) {
        JsonArray entries = firstPool(table).getAsJsonArray("entries");
        return entries.asList().stream().map(JsonElement::getAsJsonObject)
                .map(e -> e.get("name").getAsString() + "=" + (e.has("weight") ? e.get("weight").getAsInt() : 1)).toList();
    }

    @Test
    void creativePlayerSetsAContainersLootTableWithANamedStick() {
        ServerPlayer dev = Host.clientServerPlayer();
        BlockPos pos = new BlockPos(900, 64, 0);
        Host.level().setBlock(pos, Blocks.CHEST.defaultBlockState(), 3);
        ChestBlockEntity chest = (ChestBlockEntity) Host.level().getBlockEntity(pos);
        dev.setPos(pos.getX() + 0.5, pos.getY(), pos.getZ() + 2.5); // within reach of the chest
        dev.setCreative(true);
        int before = dev.receivedMessages().size();

        assertEquals(InteractionResult.SUCCESS, rightClick(pos, "bca:general/common"));
        assertEquals("bca:general/common", chest.getLootTable().location().toString());
        List<String> chat = told(dev, before);
        assertEquals("Loot table set: bca:general/common", chat.get(0));
        // The five common entries weigh 10+5+10+6+20 = 51, so air shows 20/51 = 39.22 % and bread
        // 10/51 = 19.61 %. The pool rolls 2–6 times under the 200 % multiplier.
        assertTrue(chat.get(1).startsWith("Total Pools: 1\n  Pool 1 Rolled 2 - 6 Times:\n  - 39.22% chance to spawn 1 Air\n"), chat.get(1));
        assertTrue(chat.get(1).contains("  - 19.61% chance to spawn 1 Bread\n"), chat.get(1));

        before = dev.receivedMessages().size();
        rightClick(pos, "bca:no/such_table");
        rightClick(pos, "Not An Id");
        // Table summary lines are dropped, so only the two refusals are compared. After both
        // refusals the chest still holds the earlier table.
        List<String> refused = told(dev, before).stream().filter(line -> !line.startsWith("Total Pools")).toList();
        assertEquals(List.of("Unknown loot table: bca:no/such_table", "Invalid loot table id: Not An Id"), refused);
        assertEquals("bca:general/common", chest.getLootTable().location().toString());

        // Outside creative the same stick sends no message and leaves the table unchanged.
        dev.setCreative(false);
        before = dev.receivedMessages().size();
        rightClick(pos, "bca:general/rare");
        assertEquals(before, dev.receivedMessages().size());
        assertEquals("bca:general/common", chest.getLootTable().location().toString());
    }

    @Test
    void rightClickingAirWithTheNamedStickSendsNothing() {
        // Using the stick in the air must send no packet; the count of sent packets is compared
        // before and after.
        int sent = Network.sent().size();
        LocalPlayer player = holdingStickNamed("bca:general/common");
        assertEquals(InteractionResult.SUCCESS, Host.client().gameMode.useItem(player, InteractionHand.MAIN_HAND));
        assertEquals(sent, Network.sent().size());
    }

    @Test
    void operatorsConfigIsReadAndCompletedWithDefaults() throws Exception {
        JsonObject file = JsonParser.parseString(Files.readString(BcaGame.DIR.resolve("cobblemon-additions.json"))).getAsJsonObject();
        // The operator's othermod value is kept and cobblemon is appended with an empty value,
        // which ModCompat treats as detect. isEnabled("cobblemon") being true below therefore
        // means the mod is loaded in this game.
        assertEquals("{\"othermod\":\"true\",\"cobblemon\":\"\"}", file.get("modCompatibility").toString());
        assertEquals(200, file.getAsJsonObject("lootMultiplier").get("lootRollMultiplierPercent").getAsInt());
        // The file stores the percent as an int, while Config holds it as the double 200.0.
        assertEquals(200.0, Config.lootRollMultiplierPercent);
        assertTrue(Config.enableLootScan && Config.enableItemScan);
        assertTrue(ModCompat.isEnabled("othermod") && ModCompat.isEnabled("cobblemon"));
    }

    @Test
    void generalTablesRollByTheConfiguredPercent() {
        // At 200 % the common pool rolls 2–6 and the rare pool exactly 2, twice the ranges 1–3 and
        // 1–1.
        assertEquals("{\"type\":\"minecraft:uniform\",\"min\":2.0,\"max\":6.0}", firstPool("bca:general/common").get("rolls").toString());
        assertEquals("{\"type\":\"minecraft:uniform\",\"min\":2.0,\"max\":2.0}", firstPool("bca:general/rare").get("rolls").toString());
    }

    @Test
    void configuredEntriesJoinTheTablesOnlyWhileTheirModIsEnabled() {
        // With cobblemon enabled, its two items sit among the configured common entries.
        assertEquals(List.of("minecraft:bread=10", "minecraft:iron_ingot=5", "cobblemon:poke_ball=10", "cobblemon:potion=6", "minecraft:air=20"),
                entries("bca:general/common"));
        try {
            // Swaps the othermod entry for "cobblemon": "false", overriding detection, so rare
            // lists only its minecraft items and air at 30. The finally block restores the
            // operator config even when the assertion fails.
            BcaGame.restartWith(BcaGame.OPERATOR_CONFIG.replace("\"othermod\": \"true\"", "\"cobblemon\": \"false\""));
            assertEquals(List.of("minecraft:gold_ingot=5", "minecraft:diamond=1", "minecraft:air=30"), entries("bca:general/rare"));
        } finally {
            BcaGame.restartWith(BcaGame.OPERATOR_CONFIG);
        }
    }

    @Test
    void developerScannersReportWhenTheirFlagsAreSet() throws Exception {
        String loot = Files.readString(BcaGame.DIR.resolve("loot_table_scan.txt"));
        // These reports exist because both scan flags are on in the operator config, and load
        // removed older .txt files, so they come from this run.
        assertTrue(loot.contains("bca:general/common  pools=1  entries=[minecraft:bread, minecraft:iron_ingot]"), loot);
        String items = Files.readString(BcaGame.DIR.resolve("item_categories.txt"));
        // The regex needs a [cobblemon] heading whose items line holds great_ball, then poke_ball
        // directly followed by potion, then ultra_ball, all on that one line.
        assertTrue(items.matches("(?s).*\\[cobblemon]\n  items \\(\\d+\\): [^\n]*cobblemon:great_ball, [^\n]*cobblemon:poke_ball, cobblemon:potion, [^\n]*cobblemon:ultra_ball.*"), items);
    }

    /**
     * Builds one structure entity record: nbt with the id and a facing byte, blockPos as floored
     * ints, and pos as exact doubles. For example, 10.02 gives block 10 and pos 10.02.
     */
    static CompoundTag painting(double x, double y, double z, int facing) {
        CompoundTag nbt = new CompoundTag();
        nbt.putString("id", "minecraft:painting");
        nbt.putByte("facing", (byte) facing);
        ListTag blockPos = new ListTag(), pos = new ListTag();
        for (double v : new double[] {x, y, z}) {
            blockPos.add(IntTag.valueOf((int) Math.floor(v)));
            pos.add(DoubleTag.valueOf(v));
        }
        CompoundTag entity = new CompoundTag();
        entity.put("nbt", nbt);
        entity.put("blockPos", blockPos);
        entity.put("pos", pos);
        return entity;
    }

    @Test
    void offCentrePaintingsInAStructureAreFoundAndFixed() {
        ListTag entities = new ListTag();
        // Only the first painting (10.02, 64.0, 5.03, facing 0) is reported. The fix moves its x
        // and y to 10.5 and 64.5 and leaves z at 5.030. A second scan finds nothing, and reading
        // pos as list type 6 (double tags) shows the fix wrote into this entity list in place.
        entities.add(painting(10.02, 64.0, 5.03, 0));
        entities.add(painting(3.03, 70.5, 8.5, 1));
        CompoundTag structure = new CompoundTag();
        structure.put("entities", entities);

        assertEquals(1, PaintingOffsetFixer.scanStructure(structure).size());
        assertEquals("[10.020, 64.000, 5.030] → [10.500, 64.500, 5.030]", PaintingOffsetFixer.fixStructure(structure).getFirst().getPositionDescription());
        assertEquals(10.5, entities.getCompound(0).getList("pos", 6).getDouble(0));
        assertEquals(0, PaintingOffsetFixer.scanStructure(structure).size());
    }
}
