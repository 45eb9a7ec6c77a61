package io.mivotro.bca.fixers;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/**
 * Utility class for identifying and fixing painting position offsets in structure NBT data.
 */
public class PaintingOffsetFixer {
    private static final double TOLERANCE = 0.01;
    /**
     * Much looser than TOLERANCE: an offset is flagged only outside 0.1 to 0.9. For example, 0.95
     * or 0.0 is flagged, but 0.2 is not.
     */
    private static final double CENTERING_THRESHOLD = 0.4;

    /**
     * Result of a painting analysis.
     */
    public static class PaintingAnalysis {
        /**
         * hasIssues is yOffsetIncorrect or centeringIncorrect. Corrected coordinates equal the
         * current ones on unflagged axes.
         */
        public final boolean hasIssues;
        public final boolean yOffsetIncorrect;
        public final boolean centeringIncorrect;
        public final String facing;
        public final double currentX, currentY, currentZ;
        public final double correctedX, correctedY, correctedZ;
        public final String variant;

        public PaintingAnalysis(boolean hasIssues, boolean yOffsetIncorrect, boolean centeringIncorrect,
                               String facing, double currentX, double currentY, double currentZ,
                               double correctedX, double correctedY, double correctedZ, String variant) {
            this.hasIssues = hasIssues;
            this.yOffsetIncorrect = yOffsetIncorrect;
            this.centeringIncorrect = centeringIncorrect;
            this.facing = facing;
            this.currentX = currentX;
            this.currentY = currentY;
            this.currentZ = currentZ;
            this.correctedX = correctedX;
            this.correctedY = correctedY;
            this.correctedZ = correctedZ;
            this.variant = variant;
        }

        /**
         * Empty string when no issue flag is set.
         */
        public String getIssueDescription() {
            List<String> issues = new ArrayList<>();
            if (yOffsetIncorrect) issues.add("Y-offset incorrect");
            if (centeringIncorrect) issues.add("Centering axis incorrect");
            return String.join(", ", issues);
        }

        public String getPositionDescription() {
            return String.format("[%.3f, %.3f, %.3f] → [%.3f, %.3f, %.3f]",
                currentX, currentY, currentZ, correctedX, correctedY, correctedZ);
        }
    }

    /**
     * Analyzes a painting entity and identifies offset issues without modifying the data.
     * Returns null if no analysis is needed (not a painting or missing required fields).
     */
    public static PaintingAnalysis identifyIssues(CompoundTag entity) {
        // Check if this is a painting entity
        if (!entity.contains("nbt", Tag.TAG_COMPOUND)) {
            return null;
        }

        // Expects a structure-template entity entry: the entity's own tag under "nbt" plus the
        // outer "blockPos" and "pos" lists.
        CompoundTag nbt = entity.getCompound("nbt");
        String entityId = nbt.getString("id");
        if (!"minecraft:painting".equals(entityId)) {
            return null;
        }

        // Check required fields
        if (!entity.contains("blockPos", Tag.TAG_LIST) || !entity.contains("pos", Tag.TAG_LIST) || !nbt.contains("facing", Tag.TAG_BYTE)) {
            return null; // 9 = TAG_List, 1 = TAG_Byte
        }

        ListTag blockPosList = entity.getList("blockPos", Tag.TAG_INT);
        ListTag posList = entity.getList("pos", Tag.TAG_DOUBLE);
        byte facing = nbt.getByte("facing");
        String variant = nbt.getString("variant");

        // getList returns an empty list when elements have another type, so a blockPos of doubles
        // or a pos of ints also ends here.
        if (blockPosList.size() != 3 || posList.size() != 3) {
            return null;
        }

        int blockX = blockPosList.getInt(0);
        int blockY = blockPosList.getInt(1);
        int blockZ = blockPosList.getInt(2);
        double x = posList.getDouble(0);
        double y = posList.getDouble(1);
        double z = posList.getDouble(2);

        // Offsets are measured from the block's minimum corner. For example, x 10.5 with blockX 10
        // gives 0.5, and x -9.5 with blockX -10 also gives 0.5.
        double xOffset = x - blockX;
        double yOffset = y - blockY;
        double zOffset = z - blockZ;

        // Check Y-offset (should be blockY + 0.5)
        boolean yIncorrect = Math.abs(yOffset - 0.5) > TOLERANCE;

        // Check centering axis based on facing direction
        // facing: 0 = south (+Z), 1 = west (-X), 2 = north (-Z), 3 = east (+X)
        boolean centeringIncorrect = false;
        // Facing values outside 0 to 3 skip the centering check, so only Y can be corrected for
        // them.
        switch (facing) {
            case 0: // south (+Z)
            case 2: // north (-Z)
                // X should be at block-center
                centeringIncorrect = Math.abs(xOffset - 0.5) > CENTERING_THRESHOLD;
                break;
            case 1: // west (-X)
            case 3: // east (+X)
                // Z should be at block-center
                centeringIncorrect = Math.abs(zOffset - 0.5) > CENTERING_THRESHOLD;
                break;
        }

        // Calculate corrected position
        double correctedX = x, correctedY = y, correctedZ = z;
        if (yIncorrect) {
            // For example, y 64.0 with blockY 64 gives offset 0.0, which is flagged and moved to
            // 64.5.
            correctedY = blockY + 0.5;
        }
        // Only the axis running along the wall is recentred. The axis pointing away from the wall
        // keeps its value.
        if (centeringIncorrect) {
            switch (facing) {
                case 0: // south (+Z)
                case 2: // north (-Z)
                    correctedX = blockX + 0.5;
                    break;
                case 1: // west (-X)
                case 3: // east (+X)
                    correctedZ = blockZ + 0.5;
                    break;
            }
        }

        boolean hasIssues = yIncorrect || centeringIncorrect;
        String facingName = getFacingName(facing);

        return new PaintingAnalysis(hasIssues, yIncorrect, centeringIncorrect, facingName,
                                   x, y, z, correctedX, correctedY, correctedZ, variant);
    }

    /**
     * Checks if a painting entity has incorrect position offsets and fixes them in-place.
     * Only applies to minecraft:painting entities.
     */
    public static PaintingAnalysis fixOffsets(CompoundTag entity) {
        PaintingAnalysis analysis = identifyIssues(entity);
        // Non-paintings and unflagged paintings are returned without touching the tag.
        if (analysis == null || !analysis.hasIssues) {
            return analysis; // No fix needed
        }

        // Apply the fix
        ListTag newPosList = new ListTag();
        newPosList.add(DoubleTag.valueOf(analysis.correctedX));
        newPosList.add(DoubleTag.valueOf(analysis.correctedY));
        newPosList.add(DoubleTag.valueOf(analysis.correctedZ));
        entity.put("pos", newPosList);

        return analysis;
    }

    /**
     * Scans a structure NBT compound for incorrect painting offsets (read-only).
     * Returns a list of all painting analyses that show issues.
     */
    public static List<PaintingAnalysis> scanStructure(CompoundTag root) {
        List<PaintingAnalysis> issues = new ArrayList<>();

        // A missing or non-list "entities" gives an empty result, not null.
        if (!root.contains("entities", Tag.TAG_LIST)) {
            return issues;
        }

        // Entries that fail identifyIssues's shape checks are skipped without notice.
        ListTag entities = root.getList("entities", Tag.TAG_COMPOUND);
        for (int i = 0; i < entities.size(); i++) {
            CompoundTag entity = entities.getCompound(i);
            PaintingAnalysis analysis = identifyIssues(entity);
            if (analysis != null && analysis.hasIssues) {
                issues.add(analysis);
            }
        }

        return issues;
    }

    /**
     * Fixes painting entity offsets in a structure template NBT compound.
     * Modifies the root CompoundTag in-place.
     * Returns a list of all painting analyses that were fixed.
     */
    public static List<PaintingAnalysis> fixStructure(CompoundTag root) {
        List<PaintingAnalysis> fixes = new ArrayList<>();

        if (!root.contains("entities", Tag.TAG_LIST)) {
            return fixes;
        }

        ListTag entities = root.getList("entities", Tag.TAG_COMPOUND);
        for (int i = 0; i < entities.size(); i++) {
            CompoundTag entity = entities.getCompound(i);
            // fixOffsets rewrites each flagged entry, and the returned list holds only those
            // paintings.
            PaintingAnalysis analysis = fixOffsets(entity);
            if (analysis != null && analysis.hasIssues) {
                fixes.add(analysis);
            }
        }

        return fixes;
    }

    private static String getFacingName(byte facing) {
        switch (facing) {
            case 0: return "South";
            case 1: return "West";
            case 2: return "North";
            case 3: return "East";
            // Any other byte is reported with its raw value.
            default: return "Unknown(" + facing + ")";
        }
    }
}
