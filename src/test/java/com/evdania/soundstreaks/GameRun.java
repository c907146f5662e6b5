package com.evdania.soundstreaks;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game stand-in with the mod in a child JVM, as the README command does, feeds it
 * commands and returns what it printed.
 */
public final class GameRun {
    private GameRun() {
    }

    public static List<String> run(Path gameDir, String... commands) throws IOException, InterruptedException {
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
                "host.Launcher", "--gameDir", gameDir.toString())
                .redirectErrorStream(true)
                .start();
        try (OutputStream in = game.getOutputStream()) {
            in.write((String.join("\n", commands) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!game.waitFor(60, TimeUnit.SECONDS) || game.exitValue() != 0) {
            throw new IllegalStateException("the game failed:\n" + output);
        }
        return output.lines().toList();
    }

    public static Path configFile(Path gameDir) {
        return gameDir.resolve("config").resolve(ShepardSoundStreaks.MOD_ID + "-client.toml");
    }

    /** Writes the settings file with these lines under [pitch_up]; the rest take their defaults. */
    public static void configure(Path gameDir, String... lines) throws IOException {
        Files.createDirectories(configFile(gameDir).getParent());
        Files.writeString(configFile(gameDir), "[pitch_up]\n" + String.join("\n", lines) + "\n");
    }

    /** The pitches of the "sound play" lines, in order. */
    public static List<Double> playedPitches(List<String> output) {
        return output.stream()
                .filter(line -> line.startsWith("sound play "))
                .map(line -> Double.parseDouble(line.substring(line.indexOf("pitch=") + 6)))
                .toList();
    }

    public static String[] repeat(int times, String command) {
        String[] commands = new String[times];
        Arrays.fill(commands, command);
        return commands;
    }
}
