/*
 * Each test runs the game in a child JVM on a fresh temporary game directory and then reads the
 * settings file the mod left there, checking that defaults are written, edits are used, bad values
 * are clamped or reset and text that cannot be parsed is replaced.
 */
package com.evdania.soundstreaks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path gameDir;

    @Test
    void startOnAnEmptyGameDirectoryWritesTheDefaults() throws Exception {
        // No commands are given, so the game starts and quits, and the settings file is written
        // during that start alone.
        GameRun.run(gameDir);
        String file = Files.readString(GameRun.configFile(gameDir));
        assertTrue(file.startsWith("[pitch_up]"), file);
        // Each key is written with a comment line above it and a tab before it, and the category
        // and list settings sit in their own subtables of pitch_up.
        assertContains(file,
                "# Enables the client-side pitch-up effect.\n\tenable_mod = true",
                "pitch_mode = \"RISING\"",
                "repeat_window_ms = 800",
                "[pitch_up.sound_categories]",
                "disabled_categories = [\"ambient\"]",
                "[pitch_up.sound_lists]",
                "included_sounds = [\"*\"]");
    }

    @Test
    void editedValuesAreReadBack() throws Exception {
        GameRun.configure(gameDir, "repeat_window_ms = 1200", "pitch_mode = \"RANDOM\"",
                "random_min_pitch_multiplier = 2.0", "random_max_pitch_multiplier = 2.0");
        List<String> output = GameRun.run(gameDir, "play minecraft:block.stone.break");
        // RANDOM with both bounds at 2.0 plays at 2.0 at once, where RISING would play at 1.0.
        assertEquals(List.of(2.0), GameRun.playedPitches(output));
        String file = Files.readString(GameRun.configFile(gameDir));
        assertContains(file,
                "repeat_window_ms = 1200",
                "pitch_mode = \"RANDOM\"");
    }

    @Test
    void outOfRangeValuesAreClampedAndWrongTypesGoBackToTheirDefaults() throws Exception {
        GameRun.configure(gameDir, "repeat_window_ms = 99999", "min_repeats_for_pitch = 0", "max_pitch_multiplier = 3",
                "enable_mod = \"yes\"", "pitch_mode = \"SIDEWAYS\"", "pitch_step_per_repeat = \"big\"",
                "[pitch_up.sound_lists]", "included_sounds = [1, 2]");
        GameRun.run(gameDir);
        String file = Files.readString(GameRun.configFile(gameDir));
        // Numbers out of range come back at the nearest bound (99999 to 5000, 0 to 1), the integer
        // 3 is kept and written as 3.0, and each value of the wrong type or unknown mode goes back
        // to its default.
        assertContains(file,
                "repeat_window_ms = 5000",
                "min_repeats_for_pitch = 1",
                "max_pitch_multiplier = 3.0",
                "enable_mod = true",
                "pitch_mode = \"RISING\"",
                "pitch_step_per_repeat = 0.1",
                "included_sounds = [\"*\"]");
    }

    @Test
    void aFileThatIsNotTomlIsReplacedByTheCurrentValues() throws Exception {
        Files.createDirectories(GameRun.configFile(gameDir).getParent());
        Files.writeString(GameRun.configFile(gameDir), "this is = = not [toml\n");
        // Two harp plays give 1.0 then 1.1, the default streak, so the unreadable file did not
        // keep the mod from running on its defaults.
        List<String> output = GameRun.run(gameDir, GameRun.repeat(2, "play minecraft:block.note_block.harp"));
        assertEquals(List.of(1.0, 1.1), GameRun.playedPitches(output));
        String file = Files.readString(GameRun.configFile(gameDir));
        assertTrue(file.contains("repeat_window_ms = 800"), file);
        assertTrue(!file.contains("not [toml"), file);
    }

    /**
     * Each part is checked on its own, so the parts may appear in the file in any order.
     */
    private static void assertContains(String file, String... parts) {
        for (String part : parts) {
            assertTrue(file.contains(part), file);
        }
    }
}
