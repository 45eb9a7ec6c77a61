package com.jalvera.cobbletcgslabs;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

/**
 * Grade metadata stamped onto a graded slab item (Paper PDC keys, carried on the item as a
 * vanilla {@code custom_data} PublicBukkitValues compound).
 */
public record PsaData(int grade, long cert, String name, String code, String set, String rarity) {

    private static final String BUKKIT_VALUES = "PublicBukkitValues";
    private static final String NS = "cobbletcgpsa:";

    /** The {@code cobbletcgpsa:} grade stamp, or null when the stack has no valid grade (1-10). */
    public static PsaData of(ItemStack stack) {
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) return null;
        CompoundTag root = data.getUnsafe();
        if (!root.contains(BUKKIT_VALUES, Tag.TAG_COMPOUND)) return null;
        CompoundTag pdc = root.getCompound(BUKKIT_VALUES);
        if (!pdc.contains(NS + "grade", Tag.TAG_INT)) return null;
        int grade = pdc.getInt(NS + "grade");
        if (grade < 1 || grade > 10) return null;
        return new PsaData(
                grade,
                pdc.getLong(NS + "cert"),
                pdc.getString(NS + "name"),
                pdc.getString(NS + "code"),
                pdc.getString(NS + "set"),
                pdc.getString(NS + "rarity"));
    }

    /** PSA-style grade word for the front readout. */
    public String gradeWord() {
        return switch (grade) {
            case 10 -> "GEM MT";
            case 9 -> "MINT";
            case 8 -> "NM-MT";
            case 7 -> "NM";
            case 6 -> "EX-MT";
            case 5 -> "EX";
            case 4 -> "VG-EX";
            case 3 -> "VG";
            case 2 -> "GOOD";
            default -> "PR";
        };
    }
}
