/*
 * Each test writes pitch_up settings, plays sounds through game commands and compares the printed
 * pitches, covering the rising streak and its reset, the cycle, random mode, the sound's own
 * pitch, filters, the off switch and looping sounds.
 */
package com.evdania.soundstreaks.sound;

import static com.evdania.soundstreaks.GameRun.configure;
import static com.evdania.soundstreaks.GameRun.playedPitches;
import static com.evdania.soundstreaks.GameRun.repeat;
import static com.evdania.soundstreaks.GameRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PitchStreakTest {
    private static final String HARP = "play minecraft:block.note_block.harp";

    @TempDir
    Path gameDir;

    @Test
    void aStreakRisesFromTheThresholdToTheMaximumAndStartsOverAfterTheWindow() throws Exception {
        configure(gameDir, "repeat_window_ms = 400", "min_repeats_for_pitch = 3", "pitch_step_per_repeat = 0.25",
                "max_pitch_multiplier = 1.5");
        List<String> commands = new ArrayList<>(List.of(repeat(5, HARP)));
        commands.add("wait 1000");
        commands.add(HARP);
        // Plays one and two stay at 1.0 below the threshold of 3, play three gets one step (1.25),
        // play four reaches the cap of 1.5 and play five stays there; the 1000 ms wait outlasts
        // the 400 ms window, so the last play starts a new streak at 1.0.
        assertEquals(List.of(1.0, 1.0, 1.25, 1.5, 1.5, 1.0), playedPitches(run(gameDir, commands.toArray(String[]::new))));
    }

    @Test
    void theCycleGoesBackDownAfterTheMaximum() throws Exception {
        configure(gameDir, "min_repeats_for_pitch = 1", "pitch_step_per_repeat = 0.5", "cycle_after_max_pitch = true");
        // With the threshold at 1 the first play already rises to 1.5 and the second reaches 2.0,
        // the ceiling under the defaults; the cycle then steps down to 1.0 and turns up again.
        assertEquals(List.of(1.5, 2.0, 1.5, 1.0, 1.5), playedPitches(run(gameDir, repeat(5, HARP))));
    }

    @Test
    void randomModeStaysInsideBoundsGivenInEitherOrderOnANormalizedBase() throws Exception {
        configure(gameDir, "pitch_mode = \"RANDOM\"", "random_min_pitch_multiplier = 1.5", "random_max_pitch_multiplier = 0.8",
                "remove_original_random_pitch = true");
        // The sound's own pitch of 0.5 would put every play below 0.8 without the normalized base.
        List<Double> pitches = playedPitches(run(gameDir, repeat(20, "play minecraft:ui.button.click master 0.5")));
        assertEquals(20, pitches.size());
        assertTrue(pitches.stream().allMatch(pitch -> pitch >= 0.8 && pitch <= 1.5), pitches::toString);
        // At least two different pitches among the 20 show the value is drawn anew rather than
        // fixed.
        assertTrue(pitches.stream().distinct().count() > 1, pitches::toString);
    }

    @Test
    void theRisingMultiplierAppliesToTheSoundsOwnPitch() throws Exception {
        // Under the defaults the second play rises by a tenth of the sound's own 0.8, giving 0.88.
        assertEquals(List.of(0.8, 0.88), playedPitches(run(gameDir, repeat(2, "play minecraft:ui.button.click master 0.8"))));
    }

    @Test
    void filteredSoundsKeepTheirOwnPitch() throws Exception {
        configure(gameDir, "[pitch_up.sound_categories]", "disabled_categories = [\"ambient\", \"ITEM\"]",
                "[pitch_up.sound_lists]", "excluded_sounds = [\"minecraft:block.note_block.*\"]");
        List<String> commands = new ArrayList<>();
        for (String sound : List.of("block.note_block.harp", "item.armor.equip_iron", "block.beacon.ambient", "weather.rain ambient",
                "block.stone.break")) {
            commands.addAll(List.of(repeat(3, "play minecraft:" + sound)));
        }
        // Harp is excluded by the list, the armor sound by ITEM given in capitals, the beacon by
        // ambient in its id and rain by its ambient source, so twelve plays keep 1.0 and only
        // stone.break rises.
        List<Double> expected = new ArrayList<>(Collections.nCopies(12, 1.0));
        expected.addAll(List.of(1.0, 1.1, 1.2));
        assertEquals(expected, playedPitches(run(gameDir, commands.toArray(String[]::new))));
    }

    @Test
    void nothingChangesWhileTheModIsOff() throws Exception {
        configure(gameDir, "enable_mod = false");
        assertEquals(List.of(1.0, 1.0, 1.0), playedPitches(run(gameDir, repeat(3, HARP))));
    }

    @Test
    void tickableLoopingSoundsAreWrappedAndOtherLoopingSoundsLeftAlone() throws Exception {
        List<String> output = run(gameDir, "tickable minecraft:entity.minecart.riding 2", "tickable minecraft:entity.minecart.riding 2",
                "tick 2", "playlooping minecraft:block.furnace.fire_crackle", "playlooping minecraft:block.furnace.fire_crackle");
        // The two tickable plays rise to 1.1, but the second furnace play stays at 1.0 because a
        // plain looping sound is not wrapped.
        assertEquals(List.of(1.0, 1.1, 1.0, 1.0), playedPitches(output));
        assertTrue(output.contains("sound tick minecraft:entity.minecart.riding master pitch=1.10"), output::toString);
        assertTrue(output.contains("sound stop minecraft:entity.minecart.riding master pitch=1.10"), output::toString);
        assertFalse(output.contains("sound end minecraft:block.furnace.fire_crackle master pitch=1.00"), output::toString);
    }
}
