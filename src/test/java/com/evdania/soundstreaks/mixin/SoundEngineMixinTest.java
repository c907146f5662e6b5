/*
 * The tests read the game's printed sound lines to check the configurable pitch ceiling and how a
 * stop reaches a playing wrapper.
 */
package com.evdania.soundstreaks.mixin;

import static com.evdania.soundstreaks.GameRun.configure;
import static com.evdania.soundstreaks.GameRun.playedPitches;
import static com.evdania.soundstreaks.GameRun.repeat;
import static com.evdania.soundstreaks.GameRun.run;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SoundEngineMixinTest {
    @TempDir
    Path gameDir;

    @Test
    void theEngineCeilingFollowsTheConfiguredMaximum() throws Exception {
        configure(gameDir, "max_pitch_multiplier = 3.0", "pitch_step_per_repeat = 0.5");
        // With step 0.5 the second play reaches 1.5 and the fifth 3.0, and the sixth stays at 3.0;
        // the expected 2.5 and 3.0 show the pitch is not held at 2.0.
        assertEquals(List.of(1.0, 1.5, 2.0, 2.5, 3.0, 3.0), playedPitches(run(gameDir, repeat(6, "play minecraft:block.note_block.harp"))));
    }

    @Test
    void stoppingTheOriginalStopsItsPlayingWrapper() throws Exception {
        List<String> output = run(gameDir, "tickable minecraft:entity.minecart.riding 100", "tickable minecraft:entity.minecart.riding 100",
                "stop minecraft:entity.minecart.riding", "tick");
        // The first minecart plays unwrapped at 1.00 and the second as a wrapper at 1.10; the stop
        // is handed on to that wrapper, so the following tick finds only the first sound.
        assertEquals(List.of(
                "sound play minecraft:entity.minecart.riding master pitch=1.00",
                "sound play minecraft:entity.minecart.riding master pitch=1.10",
                "sound stop minecraft:entity.minecart.riding master pitch=1.10",
                "sound tick minecraft:entity.minecart.riding master pitch=1.00"),
                output.stream().filter(line -> line.startsWith("sound ")).toList());
    }
}
