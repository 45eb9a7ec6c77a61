/*
 * Checks that a card whose custom data carries a grade, cert, name and set is drawn inside a slab
 * with a printed label, while ungraded stacks draw as the bare card. draw() runs the card's custom
 * item renderer with a buffer callback that records each texture requested and, for the card's own
 * texture, the pose's x scale at that moment. The font's shared drawn-text list collects the label
 * texts, and card(grade) builds the tagged stacks both tests use.
 */
package com.jalvera.cobbletcgslabs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.Host;

/** A graded valnelin card drawn by its item renderer, with the slab mixin applied. */
class GradedSlabTest {
    /**
     * Looked up once after Host.load(); both draw() and card(int) depend on it.
     */
    static Item card;
    final List<String> textures = new ArrayList<>();
    /**
     * Written by draw()'s callback each time a valnelin texture is requested, so it holds the
     * scale from the last such request.
     */
    float cardScale;

    @BeforeAll static void load() {
        Host.load();
        card = BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("valnelin", "mew151/cards/mew025"));
    }

    /** Draws the stack as the game draws an item in a slot; returns the texts put on it. */
    List<String> draw(ItemStack stack) {
        textures.clear();
        List<String> texts = Minecraft.getInstance().font.drawn();
        // The font's list is shared across draws, so it is cleared first and copied on return,
        // leaving only this draw's texts.
        texts.clear();
        PoseStack pose = new PoseStack();
        IClientItemExtensions.of(card).getCustomRenderer().renderByItem(stack, ItemDisplayContext.GUI, pose, type -> {
            textures.add(type.texture().toString());
            // With nothing rotated, m00 is the x scale of the current pose: 0.72 inside the slab
            // and 1 for a bare card.
            if (type.texture().getNamespace().equals("valnelin")) cardScale = pose.last().pose().m00();
            return VertexConsumer.NONE;
        }, 0xF000F0, 0);
        // Fails if the renderer pushed a pose without popping it.
        assertTrue(pose.clear(), "pose stack left balanced");
        return List.copyOf(texts);
    }

    static ItemStack card(int grade) {
        CompoundTag pdc = new CompoundTag();
        // The four values sit in a compound nested under the custom data root; the label prints
        // them as "9", "CERT #8812345", "MEW" and "151".
        pdc.putInt("cobbletcgpsa:grade", grade);
        pdc.putLong("cobbletcgpsa:cert", 8812345L);
        pdc.putString("cobbletcgpsa:name", "Mew");
        pdc.putString("cobbletcgpsa:set", "151");
        CompoundTag root = new CompoundTag();
        root.put("PublicBukkitValues", pdc);
        ItemStack stack = new ItemStack(card);
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(root));
        return stack;
    }

    @Test void aGradedCardIsDrawnInsideTheSlabWithItsLabelAndOthersAsBefore() {
        List<String> texts = draw(card(9));
        assertTrue(texts.containsAll(List.of("MINT", "9", "CERT #8812345", "MEW", "151", "PSA")), texts.toString());
        assertTrue(textures.containsAll(List.of("cobbletcgslabs:textures/slab/plastic.png", "cobbletcgslabs:textures/slab/edge.png",
                "cobbletcgslabs:textures/slab/label.png", "cobbletcgslabs:textures/slab/label_back.png")));
        assertEquals(0.72f, cardScale, 1e-6);
        // Grade 9 reads "MINT" on the label and grade 10 reads "GEM MT".
        assertEquals("GEM MT", PsaData.of(card(10)).gradeWord());

        // A stack with no custom data, one with grade 11 and one with grade 0 all get no label,
        // only the card's texture and an unscaled pose.
        for (ItemStack plain : List.of(new ItemStack(card), card(11), card(0))) {
            assertEquals(List.of(), draw(plain));
            assertEquals(List.of("valnelin:texturas/cards/mew151/mew025.png"), textures);
            assertEquals(1f, cardScale, 1e-6);
        }
    }

    @Test void aGradedCardInAGuiSlotIsDrawnAsASlabThroughTheGuisItemRenderer() {
        List<String> texts = Minecraft.getInstance().font.drawn();
        texts.clear();
        // Goes through GuiGraphics instead of the item renderer, so the slab must also reach
        // ordinary slot drawing.
        new GuiGraphics().renderItem(card(9), 8, 18);
        assertTrue(texts.containsAll(List.of("MINT", "9", "CERT #8812345")), texts.toString());
    }
}
