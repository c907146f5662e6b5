package com.evdania.soundstreaks.client;

import static com.evdania.soundstreaks.GameRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evdania.soundstreaks.GameRun;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the settings screen at the default 640x360 window, where the controls sit at fixed places. */
class ShepardConfigScreenTest {
    private static final String OPEN = "config shepard_sound_streaks";
    private static final String DONE = "click 320 344";

    @TempDir
    Path gameDir;

    private String savedFile() throws Exception {
        return Files.readString(GameRun.configFile(gameDir));
    }

    @Test
    void doneSavesTogglesAndNumbersWithBadTextKeptAndValuesClamped() throws Exception {
        List<String> output = run(gameDir, OPEN,
                "click 500 70",
                "click 500 160", "key backspace", "key backspace", "key backspace", "type abc",
                "click 500 210", "key backspace", "type 99",
                "scroll 300 200 -12", "click 100 235",
                DONE, "widgets");
        String file = savedFile();
        assertTrue(file.contains("enable_mod = false"), file);
        assertTrue(file.contains("repeat_window_ms = 800"), file);
        assertTrue(file.contains("min_repeats_for_pitch = 10"), file);
        assertTrue(file.contains("disabled_categories = []"), file);
        // Done returned to the game: no screen, no widgets.
        assertTrue(output.stream().noneMatch(line -> line.startsWith("widget ")), output::toString);
    }

    @Test
    void aResizeKeepsTheUnsavedEdits() throws Exception {
        run(gameDir, OPEN, "click 500 70", "resize 800 450", "click 400 434");
        assertTrue(savedFile().contains("enable_mod = false"), savedFile());
    }

    @Test
    void searchPicksSoundsThatPlayAndJoinTheListsSavedOnEscape() throws Exception {
        List<String> output = run(gameDir, OPEN, "scroll 300 200 -30",
                "click 100 128", "type note_block", "key tab", "key tab", "key tab", "key tab shift", "key enter",
                "click 570 128",
                "click 100 128", "key backspace", "key backspace", "key backspace", "key backspace", "click 100 175",
                "click 480 128", "click 400 128",
                "key escape",
                "play minecraft:block.note_block.bell", "play minecraft:block.note_block.bell");
        String file = savedFile();
        assertTrue(file.contains("included_sounds = [\"*\", \"minecraft:block.note_block.harp\"]"), file);
        assertTrue(file.contains("\"*:*_ambient\", \"minecraft:block.note_block.bell\"]"), file);
        assertEquals(List.of(
                "sound play minecraft:block.note_block.harp master pitch=1.00",
                "sound play minecraft:block.note_block.bell master pitch=1.00",
                "sound play minecraft:block.note_block.bell master pitch=1.00"),
                output.stream().filter(line -> line.startsWith("sound play")).toList());
    }

    @Test
    void theWheelScrollsTheSuggestionsUnderTheSearchBoxAndNotThePage() throws Exception {
        // Every id matches "minecraft:"; one wheel step down moves the list three rows, so the top row is the fourth id.
        List<String> output = run(gameDir, OPEN, "scroll 300 200 -30", "click 100 128", "type minecraft:",
                "scroll 100 150 -1", "click 100 148", "widgets");
        assertTrue(output.contains("widget EditBox 30 118 338 20 focused \"minecraft:block.beacon.ambient\""), output::toString);
    }

    @Test
    void theWheelAndClicksBelowTheViewportPassAnUndrawnPopup() throws Exception {
        // The search box sits at the viewport's bottom edge, so its popup would open below the viewport and is not drawn.
        // The wheel over that area scrolls the page up and back, and Done under it closes the screen.
        List<String> output = run(gameDir, OPEN, "scroll 300 200 -14", "click 100 325", "type minecraft:",
                "scroll 100 345 1", "scroll 300 200 -1", DONE, "widgets");
        assertTrue(output.stream().noneMatch(line -> line.startsWith("widget ")), output::toString);
    }
}
