/*
 * Handles a client request to set the loot table of a container block. On the server thread it
 * checks that the sender is a creative player with game master permission and in reach, sets the
 * container's loot table, and then reports the container's table back to the player in chat. The
 * report encodes the server's loot table into JSON with the loot table codec and walks its pools
 * and entries, turning each entry's weight into a percentage of its pool's total weight. Three
 * layouts are tried in order: a sorted line per entry, then a bracketed list per pool, then a
 * single line. The first layout that fits its line limit is sent. The helpers share no state; each
 * works only on the JSON it is given.
 */
package io.mivotro.bca.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;

import io.mivotro.bca.net.packet.RaycastBlockC2SPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class RaycastReceiver {

    /**
     * Adds the server-bound handler for the raycast payload to the given registrar. The handler
     * passes everything to enqueueWork, so the level and the block entity are only touched on the
     * main server thread.
     */
    public static void register(PayloadRegistrar registrar) {
        registrar.playToServer(
                RaycastBlockC2SPayload.ID,
                RaycastBlockC2SPayload.CODEC,
                (raycastBlockC2SPayload, context) -> {
                    context.enqueueWork(() -> {
                        // Requests from players not in creative mode, without game master
                        // permission, or for blocks out of reach are dropped without any reply.
                        if (context.player() instanceof ServerPlayer serverPlayer && serverPlayer.isCreative()
                                && serverPlayer.canUseGameMasterBlocks()
                                && serverPlayer.canInteractWithBlock(raycastBlockC2SPayload.pos(), 1.0)) {
                            Level world = serverPlayer.level();
                            BlockEntity blockEntity = world.getBlockEntity(raycastBlockC2SPayload.pos());
                            // Only loot-randomizable containers are handled; any other block
                            // entity, or none at all, ends the request silently.
                            if (blockEntity instanceof RandomizableContainerBlockEntity) {
                                replaceLoot(serverPlayer, blockEntity, world, raycastBlockC2SPayload);
                                // The pattern binds the typed variable needed for getLootTable.
                                // The table read here is whichever one the container now has: the
                                // new table if replaceLoot succeeded, otherwise the table it held
                                // before, so a bad id still reports the old table.
                                if (blockEntity instanceof RandomizableContainerBlockEntity lootBlock) {
                                    ResourceKey<LootTable> currentTable = lootBlock.getLootTable();
                                    // A container with no loot table set sends no report at all.
                                    if (currentTable != null) {
                                        // The table is looked up again from the server's
                                        // reloadable registries by key, because the key may be the
                                        // old one rather than the one replaceLoot resolved.
                                        LootTable syncLootTable = world.getServer()
                                                .reloadableRegistries()
                                                .getLootTable(currentTable);
                                        // Encoding error messages go to standard error; a partial
                                        // result is still passed on when one exists.
                                        LootTable.DIRECT_CODEC
                                                .encodeStart(JsonOps.INSTANCE, syncLootTable)
                                                .resultOrPartial(System.err::println)
                                                .ifPresent(json -> {
                                                    // Only a JSON object can hold the pools key that
                                                    // sendLootTableInfo reads.
                                                    if (json.isJsonObject()) {
                                                        sendLootTableInfo(serverPlayer, json.getAsJsonObject());
                                                    } else {
                                                        System.err.println("LootTable codec returned non-object: " + json);
                                                    }
                                                });
                                    }
                                }
                            }
                        }
                    });
                }
        );
    }

    /**
     * Validates the requested id in two stages and reports each failure to the player in chat
     * before returning, leaving the container untouched. On success it writes the key, marks the
     * block entity changed and sends a block update so the change reaches clients.
     */
    private static void replaceLoot(ServerPlayer player, BlockEntity blockEntity, Level world, RaycastBlockC2SPayload payload) {
        String inputId = payload.lootTable().trim();
        // tryParse returns null instead of throwing for a malformed id, such as one with uppercase
        // letters or inner spaces; trim only removes outer whitespace.
        ResourceLocation id = ResourceLocation.tryParse(inputId);
        if (id == null) {
            player.sendSystemMessage(Component.literal("Invalid loot table id: " + inputId));
            return;
        }

        ResourceKey<LootTable> tableKey = ResourceKey.create(Registries.LOOT_TABLE, id);
        LootTable loottable = world.getServer().reloadableRegistries().getLootTable(tableKey);
        // A well-formed id that names no loaded table is caught by identity with the shared
        // LootTable.EMPTY, which the registry lookup gives for absent keys.
        if (loottable == LootTable.EMPTY) {
            player.sendSystemMessage(Component.literal("Unknown loot table: " + id));
            return;
        }
        // Only the container's loot table is set; its contents and other state are kept.
        // The state is unchanged, so the same value is passed as both the old and new state to
        // sendBlockUpdated.
        BlockState state = blockEntity.getLevel().getBlockState(payload.pos());
        ((RandomizableContainerBlockEntity) blockEntity).setLootTable(tableKey);
        // Marks the block entity dirty so the new key is saved with its chunk.
        blockEntity.setChanged();
        blockEntity.getLevel().sendBlockUpdated(payload.pos(), state, state, 1);
        player.sendSystemMessage(Component.literal("Loot table set: " + id));
    }

    /**
     * Returns the item count as text, "1" when no set_count function is present. Each matching
     * set_count overwrites the result, so the last one in the list wins. A plain number n gives
     * "n"; an object gives "min-max", or a single number when both agree, with min defaulting to 1
     * and max to min. Example: {"min":2,"max":5} gives "2-5", and {"min":3} gives "3".
     */
    private static String getCountRange(JsonObject entry) {
        String countRange = "1";
        if (entry.has("functions") && entry.get("functions").isJsonArray()) {
            for (JsonElement funcEl : entry.getAsJsonArray("functions")) {
                if (!funcEl.isJsonObject()) continue;
                JsonObject func = funcEl.getAsJsonObject();
                // Function objects without a "function" key are skipped, and count values of other
                // shapes leave the previous result in place.
                if (func.has("function") && "minecraft:set_count".equals(func.get("function").getAsString()) &&
                    func.has("count")) {
                    JsonElement countEl = func.get("count");
                    if (countEl.isJsonPrimitive() && countEl.getAsJsonPrimitive().isNumber()) {
                        int n = countEl.getAsInt();
                        countRange = String.valueOf(n);
                    } else if (countEl.isJsonObject()) {
                        JsonObject countObj = countEl.getAsJsonObject();
                        int min = countObj.has("min") ? countObj.get("min").getAsInt() : 1;
                        int max = countObj.has("max") ? countObj.get("max").getAsInt() : min;
                        countRange = (min == max) ? String.valueOf(min) : (min + "-" + max);
                    }
                }
            }
        }
        return countRange;
    }

    /**
     * Sums the entry weights of one pool, counting a missing weight as 1 and skipping non-object
     * elements, so weights 3 and none give 4. Only weight is read; quality and conditions play no
     * part.
     */
    private static double getTotalWeight(JsonArray entries) {
        double total = 0;
        for (JsonElement entryEl : entries) {
            if (!entryEl.isJsonObject()) continue;
            JsonObject entry = entryEl.getAsJsonObject();
            total += entry.has("weight") ? entry.get("weight").getAsDouble() : 1.0;
        }
        return total;
    }

    /**
     * Turns a namespaced id into title-case words. Text up to and including the first colon is
     * dropped, underscores split the words, and each word gets its first letter uppercased with
     * the rest left as is. Example: "minecraft:golden_apple" gives "Golden Apple". Empty pieces
     * from doubled underscores are skipped, and null or empty input gives "(unnamed)".
     */
    private static String formatName(String rawName) {
        if (rawName == null || rawName.isEmpty()) return "(unnamed)";
        if (rawName.contains(":")) rawName = rawName.substring(rawName.indexOf(":") + 1);
        String[] words = rawName.split("_");
        StringBuilder formatted = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) continue;
            formatted.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1)).append(" ");
        }
        return formatted.toString().trim();
    }

    /**
     * Pairs a verbose line with its numeric chance so the lines can be sorted without reparsing
     * the formatted text.
     */
    private static class EntryInfo {
        double chance;
        String line;

        EntryInfo(double chance, String line) {
            this.chance = chance;
            this.line = line;
        }
    }

    /**
     * Builds one line per entry, sorted by chance from highest to lowest. The sort is stable, so
     * equal chances keep pool order, and skipped non-object entries carry chance 0 so they sort
     * after every entry with a positive chance. Chance is weight over the pool total times 100:
     * weights 3 and 1 give 75.00% and 25.00%.
     */
    private static List<EntryInfo> buildVerboseEntries(JsonArray entries) {
        double totalWeight = getTotalWeight(entries);
        List<EntryInfo> infos = new ArrayList<>();
        for (JsonElement entryEl : entries) {
            if (!entryEl.isJsonObject()) {
                infos.add(new EntryInfo(0, "  - (skipped non-object entry): " + entryEl + "\n"));
                continue;
            }
            JsonObject entry = entryEl.getAsJsonObject();
            String type = entry.get("type").getAsString();
            String label;
            String countRange = "1";
            // Any type containing "loot_table" matches here. The compact form matches the exact
            // encoded type "minecraft:loot_table".
            if (type.contains("loot_table")) {
                // A table reference takes its id from "value", falling back to "name". Only the
                // part after the last slash is formatted, so "minecraft:chests/simple_dungeon"
                // becomes "Simple Dungeon". No count is read, so the reference shows as 1.
                String rawId = entry.has("value") ? entry.get("value").getAsString()
                        : entry.has("name") ? entry.get("name").getAsString() : "(missing value)";
                int lastSlash = rawId.lastIndexOf('/');
                String id = rawId.substring(lastSlash + 1);
                label = formatName(id);
            } else {
                String rawName = entry.has("name") ? entry.get("name").getAsString() : "(no name)";
                label = formatName(rawName);
                countRange = getCountRange(entry);
            }
            double weight = entry.has("weight") ? entry.get("weight").getAsDouble() : 1.0;
            // A total of zero, as when all weights are 0, gives 0% instead of dividing by zero.
            double chanceVal = (totalWeight > 0) ? (weight / totalWeight * 100.0) : 0;
            // String.format uses the default locale, so the decimal separator may not be a dot.
            String chanceStr = String.format("%.2f%%", chanceVal);
            infos.add(new EntryInfo(
                    chanceVal,
                    "  - " + chanceStr + " chance to spawn " + countRange + " " + label + "\n"
            ));
        }
        infos.sort((a, b) -> Double.compare(b.chance, a.chance));
        return infos;
    }

    /**
     * Builds one short text per entry in pool order, unsorted, as "count name: chance" or "Loot
     * table -> name: chance", ready to be joined into a bracketed list. Unlike the verbose form, a
     * missing type is treated as "item" and the whole table id is passed to formatName.
     */
    private static List<String> buildCompactEntries(JsonArray entries) {
        double totalWeight = getTotalWeight(entries);
        List<String> compact = new ArrayList<>();
        for (JsonElement entryEl : entries) {
            if (!entryEl.isJsonObject()) {
                compact.add("(skip non-object: " + entryEl + ")");
                continue;
            }
            JsonObject entry = entryEl.getAsJsonObject();
            String type = entry.has("type") ? entry.get("type").getAsString() : "item";
            double weight = entry.has("weight") ? entry.get("weight").getAsDouble() : 1.0;
            double chance = (totalWeight > 0) ? (weight / totalWeight * 100.0) : 0;
            String chanceStr = String.format("%.2f%%", chance);
            if ("minecraft:loot_table".equals(type)) {
                String rawId = entry.has("value") ? entry.get("value").getAsString()
                        : entry.has("name") ? entry.get("name").getAsString() : "(missing value)";
                compact.add("Loot table -> " + formatName(rawId) + ": " + chanceStr);
            } else {
                String rawName = entry.has("name") ? entry.get("name").getAsString() : "(no name)";
                String countRange = getCountRange(entry);
                compact.add(countRange + " " + formatName(rawName) + ": " + chanceStr);
            }
        }
        return compact;
    }

    // Counts newlines, plus one for a trailing line without a newline
    private static long countLines(String text) {
        // Example: "a\nb" gives 2, "a\n" gives 1 and the empty string gives 0.
        return text.chars().filter(ch -> ch == '\n').count() + (text.isEmpty() || text.charAt(text.length() - 1) == '\n' ? 0 : 1);
    }

    /**
     * Sends the table as one chat message, trying three layouts in turn. The verbose list is used
     * if it has at most 75 lines, else the compact list if it has at most 25, else everything goes
     * on one line with no limit. Each layout is built in full before its lines are counted. A root
     * without a pools array sends nothing.
     */
    private static void sendLootTableInfo(ServerPlayer player, JsonObject root) {
        if (!root.has("pools") || !root.get("pools").isJsonArray()) return;
        JsonArray pools = root.getAsJsonArray("pools");
        StringBuilder output = new StringBuilder()
                .append("Total Pools: ").append(pools.size()).append("\n");
        for (int i = 0; i < pools.size(); i++) {
            JsonElement poolEl = pools.get(i);
            if (!poolEl.isJsonObject()) {
                output.append("  Pool ").append(i + 1).append(" is not an object: ").append(poolEl).append("\n");
                continue;
            }
            JsonObject pool = poolEl.getAsJsonObject();
            // A pool without rolls gets no header line, so its entries follow the previous pool's
            // lines directly.
            if (pool.has("rolls")) {
                JsonElement rollsEl = pool.get("rolls");
                String rollText = formatRolls(rollsEl);
                output.append("  Pool ").append(i + 1).append(" Rolled ").append(rollText).append(" Times:\n");
            }
            if (pool.has("entries") && pool.get("entries").isJsonArray()) {
                for (EntryInfo info : buildVerboseEntries(pool.getAsJsonArray("entries"))) {
                    output.append(info.line);
                }
            }
        }
        if (countLines(output.toString()) <= 75) {
            player.sendSystemMessage(Component.literal(output.toString()));
            return;
        }
        StringBuilder compactOutput = new StringBuilder()
                .append("Total Pools: ").append(pools.size()).append("\n");
        for (int i = 0; i < pools.size(); i++) {
            JsonElement poolEl = pools.get(i);
            if (!poolEl.isJsonObject()) {
                compactOutput.append("  Pool ").append(i + 1).append(": [skip non-object]\n");
                continue;
            }
            JsonObject pool = poolEl.getAsJsonObject();
            if (pool.has("rolls")) {
                JsonElement rollsEl = pool.get("rolls");
                // Joins the roll range tightly, turning "1 - 3" into "1-3".
                String rollText = formatRolls(rollsEl).replace(" - ", "-");
                compactOutput.append("  Pool ").append(i + 1).append(" Rolled ").append(rollText).append(" Times:\n");
            }
            if (pool.has("entries") && pool.get("entries").isJsonArray()) {
                // All of a pool's entries go on one indented line, so this layout uses at most two
                // lines per pool plus the total line.
                compactOutput.append("    [")
                        .append(String.join(", ", buildCompactEntries(pool.getAsJsonArray("entries"))))
                        .append("]\n");
            }
        }
        if (countLines(compactOutput.toString()) <= 25) {
            player.sendSystemMessage(Component.literal(compactOutput.toString()));
            return;
        }
        // Last resort: every pool becomes one comma-separated item inside braces, such as "2 Total
        // Pools: {Pool 1 Rolled 1-1 Times: [1 Bread: 100.00%], ...}".
        List<String> poolStrings = new ArrayList<>();
        for (int i = 0; i < pools.size(); i++) {
            JsonElement poolEl = pools.get(i);
            if (!poolEl.isJsonObject()) {
                poolStrings.add("Pool " + (i + 1) + ": [skip non-object]");
                continue;
            }
            JsonObject pool = poolEl.getAsJsonObject();
            // Without rolls a pool's text is just its entry list, and without entries that list is
            // "[]".
            String rollInfo = "";
            if (pool.has("rolls")) {
                JsonElement rollsEl = pool.get("rolls");
                String rollText = formatRolls(rollsEl).replace(" - ", "-");
                rollInfo = "Pool " + (i + 1) + " Rolled " + rollText + " Times: ";
            }
            String entriesStr = "[]";
            if (pool.has("entries") && pool.get("entries").isJsonArray()) {
                entriesStr = "[" + String.join(", ", buildCompactEntries(pool.getAsJsonArray("entries"))) + "]";
            }
            poolStrings.add(rollInfo + entriesStr);
        }
        player.sendSystemMessage(Component.literal(
                pools.size() + " Total Pools: {" + String.join(", ", poolStrings) + "}"));
    }

    /**
     * Formats a pool's roll count as a range. A constant n gives "n - n", so 2 gives "2 - 2". An
     * object gives "min - max", with min defaulting to 1 and max to min. Anything else, such as a
     * string, gives "(unknown)".
     */
    private static String formatRolls(JsonElement rollsEl) {
        if (rollsEl.isJsonPrimitive() && rollsEl.getAsJsonPrimitive().isNumber()) {
            int n = rollsEl.getAsInt();
            return n + " - " + n;
        } else if (rollsEl.isJsonObject()) {
            JsonObject rollsObj = rollsEl.getAsJsonObject();
            int min = rollsObj.has("min") ? rollsObj.get("min").getAsInt() : 1;
            int max = rollsObj.has("max") ? rollsObj.get("max").getAsInt() : min;
            return min + " - " + max;
        } else {
            return "(unknown)";
        }
    }

}
