/*
 * Declares the client options of the pitch-up effect as a ForgeConfigSpec built once in the static
 * initializer, and binds that spec to a TOML file in load(). Other classes read the public value
 * handles directly: the sound processor, the debug overlay, and the pitch-limit mixin through
 * effectiveUpperPitchLimit(). Options sit under a pitch_up section with nested sound_categories
 * and sound_lists sections. The push and pop calls must balance before build(). Handles only
 * return file values once load() has attached the file.
 */
package com.evdania.soundstreaks.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.evdania.soundstreaks.ShepardSoundStreaks;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.loading.FMLPaths;

public final class ClientConfig {
    /**
     * The built spec; load() gives it its backing file, and every handle below reads through it.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue ENABLE_MOD;

    /**
     * Read on every processed sound, so switching modes takes effect on the next sound without any
     * state reset.
     */
    public static final ForgeConfigSpec.EnumValue<PitchMode> PITCH_MODE;

    /**
     * Besides bounding one streak, this value sets how long idle series survive in
     * ShepardSoundProcessor.cleanupOldSeries: twelve windows, but at least 10 seconds.
     */
    public static final ForgeConfigSpec.IntValue REPEAT_WINDOW_MS;
    public static final ForgeConfigSpec.IntValue MIN_REPEATS_FOR_PITCH;
    public static final ForgeConfigSpec.DoubleValue PITCH_STEP_PER_REPEAT;
    public static final ForgeConfigSpec.BooleanValue CYCLE_AFTER_MAX_PITCH;
    /**
     * In rising mode this both sets the headroom passed to the streak state and caps the final
     * multiplier. With the default 2.0, pitch can rise at most 1.0 above the base.
     */
    public static final ForgeConfigSpec.DoubleValue MAX_PITCH_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue REMOVE_ORIGINAL_RANDOM_PITCH;
    /**
     * The two random bounds may be entered in either order, because randomMultiplier sorts them
     * before sampling.
     */
    public static final ForgeConfigSpec.DoubleValue RANDOM_MIN_PITCH_MULTIPLIER;
    public static final ForgeConfigSpec.DoubleValue RANDOM_MAX_PITCH_MULTIPLIER;
    public static final ForgeConfigSpec.BooleanValue DEBUG_SOUND_OVERLAY;

    /**
     * Each list element must be a String, as the validator passed to defineList checks.
     * SoundListHelper applies these lists.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DISABLED_CATEGORIES;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> INCLUDED_SOUNDS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXCLUDED_SOUNDS;

    public enum PitchMode {
        RISING,
        RANDOM
    }

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Every option lives under pitch_up; the last pop before build() closes this section.
        builder.push("pitch_up");

        ENABLE_MOD = builder.translation("shepard_sound_streaks.configuration.enable_mod")
                .comment("Enables the client-side pitch-up effect.")
                .define("enable_mod", true);

        PITCH_MODE = builder.translation("shepard_sound_streaks.configuration.pitch_mode")
                .comment("RISING increases repeated sounds. RANDOM gives every allowed sound a random pitch in the configured range.")
                .defineEnum("pitch_mode", PitchMode.RISING);

        REPEAT_WINDOW_MS = builder.translation("shepard_sound_streaks.configuration.repeat_window_ms")
                .comment("Maximum gap for one streak. If a repeated sound misses this window, pitch resets immediately.")
                .defineInRange("repeat_window_ms", 800, 100, 5000);

        MIN_REPEATS_FOR_PITCH = builder.translation("shepard_sound_streaks.configuration.min_repeats_for_pitch")
                .comment("Repeated sounds needed before pitch starts rising. Used only in Rising mode.")
                .defineInRange("min_repeats_for_pitch", 2, 1, 10);

        PITCH_STEP_PER_REPEAT = builder.translation("shepard_sound_streaks.configuration.pitch_step_per_repeat")
                .comment("Pitch gain per repeated sound. 0.10 means +10% per repeat. Used only in Rising mode.")
                .defineInRange("pitch_step_per_repeat", 0.10D, 0.005D, 1.0D);

        CYCLE_AFTER_MAX_PITCH = builder.translation("shepard_sound_streaks.configuration.cycle_after_max_pitch")
                .comment("When enabled, Rising mode goes up to the maximum pitch, then back down to normal, then repeats.")
                .define("cycle_after_max_pitch", false);

        MAX_PITCH_MULTIPLIER = builder.translation("shepard_sound_streaks.configuration.max_pitch_multiplier")
                .comment("Maximum pitch multiplier for Rising mode. Default is 2x; config allows up to 10x.")
                .defineInRange("max_pitch_multiplier", 2.0D, 1.0D, 10.0D);

        REMOVE_ORIGINAL_RANDOM_PITCH = builder.translation("shepard_sound_streaks.configuration.remove_original_random_pitch")
                .comment("When enabled, the mod ignores vanilla or modded random pitch offsets and applies pitch-up from a clean 1.0 base pitch.")
                .define("remove_original_random_pitch", false);

        RANDOM_MIN_PITCH_MULTIPLIER = builder.translation("shepard_sound_streaks.configuration.random_min_pitch_multiplier")
                .comment("Lowest random pitch multiplier used in Random mode.")
                .defineInRange("random_min_pitch_multiplier", 0.75D, 0.05D, 10.0D);

        RANDOM_MAX_PITCH_MULTIPLIER = builder.translation("shepard_sound_streaks.configuration.random_max_pitch_multiplier")
                .comment("Highest random pitch multiplier used in Random mode.")
                .defineInRange("random_max_pitch_multiplier", 1.75D, 0.05D, 10.0D);

        DEBUG_SOUND_OVERLAY = builder.translation("shepard_sound_streaks.configuration.debug_sound_overlay")
                .comment("Shows recently processed sounds and pitch multipliers.")
                .define("debug_sound_overlay", false);

        // Sections nest, so this path is pitch_up.sound_categories. The pop that follows closes
        // only this inner section.
        builder.push("sound_categories");

        DISABLED_CATEGORIES = builder.translation("shepard_sound_streaks.configuration.disabled_categories")
                .comment("Sound categories ignored by pitch-up. Default disables ambient while keeping block, entity, item, UI and other short feedback sounds enabled.")
                .defineList("disabled_categories", List.of("ambient"), value -> value instanceof String);

        builder.pop();

        builder.push("sound_lists");

        INCLUDED_SOUNDS = builder.translation("shepard_sound_streaks.configuration.included_sounds")
                .comment("Sounds allowed for pitch-up. Use * for all sounds. Wildcards are supported, for example minecraft:block.*")
                .defineList("included_sounds", List.of("*"), value -> value instanceof String);

        EXCLUDED_SOUNDS = builder.translation("shepard_sound_streaks.configuration.excluded_sounds")
                .comment("Sounds ignored by pitch-up. Ambient sounds are excluded by default, including block ambience. Wildcards are supported.")
                .defineList("excluded_sounds", List.of(
                        "*:ambient.*",
                        "*:block.*.ambient",
                        "*:block.*.ambient.*",
                        "*:*.ambient",
                        "*:*_ambient"
                ), value -> value instanceof String);

        builder.pop();

        builder.pop();
        // build() must come after the final pop so the spec holds the full section tree.
        SPEC = builder.build();
    }

    private ClientConfig() {
    }

    /**
     * Attaches config/shepard_sound_streaks-client.toml to SPEC. A missing file, or one that
     * cannot be parsed, is written with the current values; the spec corrects bad entries.
     */
    public static void load() {
        Path file = FMLPaths.CONFIGDIR.get().resolve(ShepardSoundStreaks.MOD_ID + "-client.toml");
        // sync() makes loading and saving run on the calling thread, preserveInsertionOrder keeps
        // entries in the order they are read or written, and WritingMode.REPLACE overwrites the
        // whole file when saving.
        CommentedFileConfig data = CommentedFileConfig.builder(file)
                .sync()
                .preserveInsertionOrder()
                .writingMode(WritingMode.REPLACE)
                .build();
        try {
            // Creates the config directory first so the file inside it can be read or written.
            Files.createDirectories(file.getParent());
            data.load();
        } catch (ParsingException unreadable) {
            // A parse error leaves an empty config rather than a half-read one.
            data.clear();
        } catch (IOException exception) {
            // Any other I/O failure is rethrown unchecked and stops loading.
            throw new UncheckedIOException(exception);
        }
        // Runs after load or clear so the spec checks the data that is actually present.
        SPEC.setConfig(data);
    }

    /**
     * Returns the highest pitch the sound engine may use: the largest of 2.0 and the three
     * multipliers that can raise pitch, capped at 10. For example, a maximum of 3.0, a random
     * maximum of 1.75 and a random minimum of 0.75 give 3.0.
     */
    public static double effectiveUpperPitchLimit() {
        double max = 2.0D;
        // A handle's get() can throw before the spec is loaded. Any such failure returns 2.0, the
        // same value the mixin replaces.
        try {
            max = Math.max(max, MAX_PITCH_MULTIPLIER.get());
            max = Math.max(max, RANDOM_MAX_PITCH_MULTIPLIER.get());
            // The random minimum is included because the two random bounds may be swapped, making
            // it the higher one.
            max = Math.max(max, RANDOM_MIN_PITCH_MULTIPLIER.get());
        } catch (RuntimeException ignored) {
            return 2.0D;
        }
        if (!Double.isFinite(max)) {
            return 2.0D;
        }
        // The result always lies between 2.0 and 10.0 inclusive.
        return Math.max(2.0D, Math.min(10.0D, max));
    }
}
