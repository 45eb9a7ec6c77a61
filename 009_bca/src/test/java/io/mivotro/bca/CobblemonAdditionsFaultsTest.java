package io.mivotro.bca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CobblemonAdditionsFaultsTest {
    @BeforeAll
    static void load() { BcaGame.load(); }

    @AfterEach
    void restore() { BcaGame.restartWith(BcaGame.OPERATOR_CONFIG); }

    @Test
    void scaledRollsNeverDropBelowOne() {
        BcaGame.restartWith(BcaGame.OPERATOR_CONFIG.replace("200", "10"));
        assertEquals("{\"type\":\"minecraft:uniform\",\"min\":1.0,\"max\":1.0}", CobblemonAdditionsJobsTest.firstPool("bca:general/common").get("rolls").toString());
    }

    @Test
    void anUnreadableConfigIsReplacedByACompleteOne() throws Exception {
        BcaGame.restartWith("{ not json");
        JsonObject file = JsonParser.parseString(Files.readString(BcaGame.DIR.resolve("cobblemon-additions.json"))).getAsJsonObject();
        assertEquals("{\"cobblemon\":\"\"}", file.get("modCompatibility").toString());
        assertEquals(Set.of("enableLootScan", "enableItemScan"), file.getAsJsonObject("developerSettings").keySet());
        assertTrue(file.getAsJsonObject("lootMultiplier").has("lootRollMultiplierPercent"));
    }
}
