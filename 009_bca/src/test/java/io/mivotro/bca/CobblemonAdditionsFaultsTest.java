/*
 * Checks the mod's edge cases against the running game: a low roll percent, an unreadable or empty
 * config, operator loot weights, and a pool rebuilt by posting the load event directly. Each test
 * restarts with its own config. restore restarts with the operator config after every test, so the
 * shared game is back in the state BcaGame.load left it for the other test classes.
 */
package io.mivotro.bca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.LootTableLoadEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

class CobblemonAdditionsFaultsTest {
    @BeforeAll
    static void load() { BcaGame.load(); }

    @AfterEach
    void restore() { BcaGame.restartWith(BcaGame.OPERATOR_CONFIG); }

    @Test
    void scaledRollsNeverDropBelowOne() {
        // Replacing "200" with "10" sets the percent to 10. The range that reads 2–6 at 200 %
        // would come to 0.1–0.3, so the expected 1–1 shows that both ends are raised to one.
        BcaGame.restartWith(BcaGame.OPERATOR_CONFIG.replace("200", "10"));
        assertEquals("{\"type\":\"minecraft:uniform\",\"min\":1.0,\"max\":1.0}", CobblemonAdditionsJobsTest.firstPool("bca:general/common").get("rolls").toString());
    }

    @Test
    void anUnreadableConfigIsReplacedByACompleteOne() throws Exception {
        // Text that is not JSON is rewritten with defaults: the operator's othermod entry is gone,
        // and only cobblemon remains, with an empty value meaning detect.
        BcaGame.restartWith("{ not json");
        JsonObject file = JsonParser.parseString(Files.readString(BcaGame.DIR.resolve("cobblemon-additions.json"))).getAsJsonObject();
        assertEquals("{\"cobblemon\":\"\"}", file.get("modCompatibility").toString());
        assertEquals(Set.of("enableLootScan", "enableItemScan"), file.getAsJsonObject("developerSettings").keySet());
        assertTrue(file.getAsJsonObject("lootMultiplier").has("lootRollMultiplierPercent"));
    }

    @Test
    void anEmptyConfigIsReplacedByACompleteOne() throws Exception {
        // An empty file comes back with all four sections, including lootWeights, which the
        // operator config never had.
        BcaGame.restartWith("");
        JsonObject file = JsonParser.parseString(Files.readString(BcaGame.DIR.resolve("cobblemon-additions.json"))).getAsJsonObject();
        assertEquals(Set.of("modCompatibility", "developerSettings", "lootMultiplier", "lootWeights"), file.keySet());
    }

    @Test
    void theOperatorsLootWeightsReplaceTheDefaultsForTheirTable() {
        // Inserts a lootWeights list for general/rare holding only an air entry of weight 4. Air
        // then comes out at 4 while gold and diamond stay, and general/common keeps its default
        // entries, so the operator's list affects only its own table.
        BcaGame.restartWith(BcaGame.OPERATOR_CONFIG.replace("200}}", "200}, \"lootWeights\": {\"general/rare\": [{\"weight\": 4, \"air\": true}]}}"));
        assertEquals(List.of("minecraft:gold_ingot=5", "minecraft:diamond=1", "minecraft:air=4"), CobblemonAdditionsJobsTest.entries("bca:general/rare"));
        assertEquals(List.of("minecraft:bread=10", "minecraft:iron_ingot=5", "cobblemon:poke_ball=10", "cobblemon:potion=6", "minecraft:air=20"),
                CobblemonAdditionsJobsTest.entries("bca:general/common"));
    }

    @Test
    void aRebuiltFirstPoolKeepsItsBonusRolls() {
        // The table is parsed directly rather than taken from the registry, then posted as a
        // LootTableLoadEvent under the common table's id. The listener therefore changes this
        // object, and the same object is encoded below.
        LootTable table = LootTable.DIRECT_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString("""
                {"type": "minecraft:chest", "pools": [{"rolls": 1, "bonus_rolls": 2,
                 "entries": [{"type": "minecraft:item", "name": "minecraft:bread", "weight": 10}]}]}""")).getOrThrow();
        NeoForge.EVENT_BUS.post(new LootTableLoadEvent(Host.server().registryAccess(), ResourceLocation.parse("bca:general/common"), table));
        JsonObject pool = LootTable.DIRECT_CODEC.encodeStart(JsonOps.INSTANCE, table).getOrThrow().getAsJsonObject().getAsJsonArray("pools").get(0).getAsJsonObject();
        assertEquals(4, pool.getAsJsonArray("entries").size()); // rebuilt with the configured entries
        // The bonus_rolls of 2 from the source pool survive the rebuild.
        assertEquals(2.0, pool.get("bonus_rolls").getAsDouble());
    }
}
