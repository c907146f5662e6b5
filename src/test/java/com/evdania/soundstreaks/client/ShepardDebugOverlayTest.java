/*
 * Both tests play two harps and an ambient cave sound, render the HUD, hide it with F1 and render
 * again, then compare the drawn text with the debug overlay on and off.
 */
package com.evdania.soundstreaks.client;

import static com.evdania.soundstreaks.GameRun.configure;
import static com.evdania.soundstreaks.GameRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShepardDebugOverlayTest {
    @TempDir
    Path gameDir;

    private List<String> drawnTexts() throws Exception {
        return run(gameDir, "play minecraft:block.note_block.harp", "play minecraft:block.note_block.harp",
                "play minecraft:ambient.cave ambient", "render " + gameDir.resolve("hud.png"), "f1", "render " + gameDir.resolve("hidden.png"))
                .stream().filter(line -> line.startsWith("text ") || line.startsWith("rendered ")).toList();
    }

    @Test
    void theOverlayListsTheLastSoundsNewestFirstInTheirColoursWhileTheHudIsShown() throws Exception {
        configure(gameDir, "debug_sound_overlay = true");
        // Lines run 11 px apart from the newest down: the cave sound is skipped before counting at
        // r=0, the second harp rises at r=2 to 1.10x, and no text precedes the second render line
        // because F1 hid the HUD.
        assertEquals(List.of(
                "text 6 6 #FFB0A8 SKIPPED minecraft:ambient.cave [ambient] r=0 pitch=1.00x - ambient_sound_excluded",
                "text 6 17 #A8FFB0 APPLIED minecraft:block.note_block.harp [master] r=2 pitch=1.10x - rising_pitch",
                "text 6 28 #FFB0A8 SKIPPED minecraft:block.note_block.harp [master] r=1 pitch=1.00x - below_repeat_threshold_or_reset",
                "rendered " + gameDir.resolve("hud.png"),
                "rendered " + gameDir.resolve("hidden.png")), drawnTexts());
    }

    @Test
    void theOverlayDrawsNothingWhileItIsOff() throws Exception {
        // debug_sound_overlay is left at its default here.
        assertEquals(List.of("rendered " + gameDir.resolve("hud.png"), "rendered " + gameDir.resolve("hidden.png")), drawnTexts());
    }
}
