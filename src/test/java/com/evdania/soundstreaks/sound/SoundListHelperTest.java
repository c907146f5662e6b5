/*
 * Unit tests of the list helper's static methods, run in process without starting the game.
 */
package com.evdania.soundstreaks.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class SoundListHelperTest {
    @Test
    void wildcardsMatchWholeIdsWithLiteralDots() {
        assertTrue(SoundListHelper.matches("minecraft:block.*.break", "minecraft:block.stone.break"));
        // A star spans any characters, dots included, while a dot matches only a dot, and the
        // whole id must match, so breaks and blockxstone fail.
        assertFalse(SoundListHelper.matches("minecraft:block.*.break", "minecraft:block.stone.breaks"));
        assertFalse(SoundListHelper.matches("minecraft:block.stone", "minecraft:blockxstone"));
        assertTrue(SoundListHelper.matches("*:*_ambient", "minecraft:entity.cat_ambient"));
        // Patterns are trimmed and compared without regard to case, and a blank one matches
        // nothing.
        assertTrue(SoundListHelper.matches(" MINECRAFT:UI.* ", "minecraft:ui.button.click"));
        assertTrue(SoundListHelper.matches("*", "anything:at.all"));
        assertFalse(SoundListHelper.matches("  ", "minecraft:ui.button.click"));
    }

    @Test
    void listsSplitTrimAndDropRepeats() {
        // Commas, semicolons and newlines all split; entries are trimmed, empty ones dropped and
        // exact repeats removed, but case counts, so A stays.
        assertEquals(List.of("a", "b", "A"), SoundListHelper.parseList("a, b;a\n A ,,"));
        assertEquals(List.of(), SoundListHelper.parseList("  "));
        // addEntry rewrites the list in comma-space form and adds nothing already present.
        assertEquals("a, b", SoundListHelper.addEntry("a;b", "a"));
        assertEquals("a, b, c", SoundListHelper.addEntry("a;b", "c"));
    }

    @Test
    void ambientIsFoundInThePathOrTheSource() {
        assertTrue(SoundListHelper.isAmbient(null, "minecraft:block.beacon.ambient"));
        assertTrue(SoundListHelper.isAmbient(null, "minecraft:ambient.cave"));
        assertFalse(SoundListHelper.isAmbient(null, "minecraft:block.note_block.harp"));
        // The category is read from the id: entity.cat.ambient counts as ambient and a music disc
        // as records.
        assertEquals("ambient", SoundListHelper.categoryOf(new net.minecraft.resources.ResourceLocation("minecraft:entity.cat.ambient"), null));
        assertEquals("records", SoundListHelper.categoryOf(new net.minecraft.resources.ResourceLocation("minecraft:music_disc.cat"), null));
    }
}
