/*
 * Receives each sound the client is about to play and may swap it for a wrapper that carries a new
 * pitch. onPlaySound passes the event's sound to process, which catches runtime failures from
 * handlePlaySound. That method filters by config, playability, the classifier and looping, then
 * computes either a random multiplier or a streak-based one from the state in SERIES.
 * wrapWithPitch records the original-to-wrapper pair in ACTIVE_WRAPPERS, so redirectStopTarget can
 * send a later stop request for the original to its wrapper. Each decision may add an entry to the
 * DEBUG buffer that the overlay reads.
 */
package com.evdania.soundstreaks.sound;

import com.evdania.soundstreaks.client.DebugSoundEntry;
import com.evdania.soundstreaks.config.ClientConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraftforge.client.event.sound.PlaySoundEvent;

public final class ShepardSoundProcessor {
    /**
     * Streak state per sound id and category. It grows with each new key and is pruned by
     * cleanupOldSeries only once it holds 512 or more entries.
     */
    private static final Map<SoundSeriesKey, SoundSeriesState> SERIES = new HashMap<>();
    /**
     * Identity-keyed so a lookup matches the exact instance that was played, not an equal one.
     * Every access goes through the synchronizedMap wrapper.
     */
    private static final Map<SoundInstance, SoundInstance> ACTIVE_WRAPPERS = Collections.synchronizedMap(new IdentityHashMap<>());
    /**
     * Newest entry first; debug() caps it at 12.
     */
    private static final Deque<DebugSoundEntry> DEBUG = new ArrayDeque<>();

    private ShepardSoundProcessor() {
    }

    public static void onPlaySound(PlaySoundEvent event) {
        SoundInstance original = event.getSound();
        SoundInstance processed = process(original);
        // The event is only changed when a wrapper was made.
        if (processed != original) {
            event.setSound(processed);
        }
    }

    public static SoundInstance process(SoundInstance original) {
        try {
            return handlePlaySound(original);
        } catch (RuntimeException exception) {
            debug(original, 0, 1.0F, false, "internal_error_" + exception.getClass().getSimpleName());
            return original;
        }
    }

    private static SoundInstance handlePlaySound(SoundInstance original) {
        if (original == null) {
            return null;
        }

        // Wrappers pass straight through, so a sound is not shifted a second time.
        if (original instanceof PitchShiftedSoundInstance || original instanceof PitchShiftedTickableSoundInstance) {
            return original;
        }

        if (!ClientConfig.ENABLE_MOD.get()) {
            return original;
        }

        if (!SafeSoundAccess.canPlay(original)) {
            debug(original, 0, 1.0F, false, "source_unavailable");
            return original;
        }

        SafeSoundClassifier.Decision decision = SafeSoundClassifier.decide(original);
        if (!decision.allowed()) {
            debug(original, 0, 1.0F, false, decision.reason());
            return original;
        }

        // A looping sound is wrapped only when it is tickable; other looping sounds keep their
        // pitch.
        if (SafeSoundAccess.isLooping(original) && !(original instanceof TickableSoundInstance)) {
            debug(original, 0, 1.0F, false, "skip_non_tickable_looping_sound");
            return original;
        }

        float originalPitch = SafeSoundAccess.pitchOrDefault(original, 1.0F);
        // With normalization on, the multiplier applies to 1.0; otherwise it applies to the
        // sound's own pitch. For example, a base of 0.9 times 1.3 gives about 1.17.
        float basePitch = ClientConfig.REMOVE_ORIGINAL_RANDOM_PITCH.get() ? 1.0F : originalPitch;

        ClientConfig.PitchMode mode = ClientConfig.PITCH_MODE.get();
        if (mode == ClientConfig.PitchMode.RANDOM) {
            // Random mode does not touch SERIES, and the repeat count it reports is always 1.
            float multiplier = randomMultiplier();
            float newPitch = clampPitch(basePitch * multiplier);
            debug(original, 1, multiplier, true, ClientConfig.REMOVE_ORIGINAL_RANDOM_PITCH.get() ? "random_pitch_normalized_base" : "random_pitch");
            return wrapWithPitch(original, newPitch);
        }

        long nowMs = System.currentTimeMillis();
        int repeatWindowMs = ClientConfig.REPEAT_WINDOW_MS.get();
        SoundSeriesKey key = makeKey(original);
        // The first play of a key creates its state; later plays with the same id and category
        // reuse it.
        SoundSeriesState state = SERIES.computeIfAbsent(key, ignored -> new SoundSeriesState());

        // recordHit must run before recentRepeatCount so the count includes this play.
        state.recordHit(nowMs, repeatWindowMs);
        int repeats = state.recentRepeatCount();

        // Below the minimum, the sound keeps its pitch and the state only records the hit.
        if (repeats < ClientConfig.MIN_REPEATS_FOR_PITCH.get()) {
            debug(original, repeats, 1.0F, false, "below_repeat_threshold_or_reset");
            cleanupOldSeries(nowMs);
            return original;
        }

        // Headroom above normal pitch. A maximum of 2.0 gives 1.0, and a maximum of 1.0 gives 0,
        // so the multiplier stays at 1.
        double maxExtraPitch = Math.max(0.0D, ClientConfig.MAX_PITCH_MULTIPLIER.get() - 1.0D);
        if (ClientConfig.CYCLE_AFTER_MAX_PITCH.get()) {
            state.stepCycle(ClientConfig.PITCH_STEP_PER_REPEAT.get(), maxExtraPitch);
        } else {
            state.raisePitch(ClientConfig.PITCH_STEP_PER_REPEAT.get(), maxExtraPitch);
        }

        // Clamped between 1 and the configured maximum, whatever the state stores. For example, a
        // stored extra of 0.3 gives 1.3, and a stored 1.4 with a maximum of 2.0 gives 2.0.
        float multiplier = (float) Math.max(1.0D, Math.min(ClientConfig.MAX_PITCH_MULTIPLIER.get(), 1.0D + state.storedExtraPitch()));
        // The product can exceed 2, for example 1.2 × 2.0 = 2.4. The pitch-limit mixin raises the
        // engine clamp so such values survive.
        float newPitch = clampPitch(basePitch * multiplier);

        String reason = ClientConfig.CYCLE_AFTER_MAX_PITCH.get() ? "cycle_pitch" : "rising_pitch";
        if (ClientConfig.REMOVE_ORIGINAL_RANDOM_PITCH.get()) reason += "_normalized_base";

        debug(original, repeats, multiplier, true, reason);
        cleanupOldSeries(nowMs);
        return wrapWithPitch(original, newPitch);
    }

    private static SoundInstance wrapWithPitch(SoundInstance original, float pitch) {
        SoundInstance wrapped;
        if (original instanceof TickableSoundInstance tickable) {
            wrapped = new PitchShiftedTickableSoundInstance(tickable, pitch);
        } else {
            wrapped = new PitchShiftedSoundInstance(original, pitch);
        }

        // Keyed by the original so a stop request for it can be redirected. A newer wrapper for
        // the same instance replaces the older entry.
        ACTIVE_WRAPPERS.put(original, wrapped);
        trimActiveWrapperMap();
        return wrapped;
    }

    /**
     * Returns the recorded wrapper and removes the mapping, so each mapping redirects at most one
     * stop. Without a mapping, the requested instance is returned.
     */
    public static SoundInstance redirectStopTarget(SoundInstance requested) {
        if (requested == null) {
            return null;
        }

        SoundInstance wrapped = ACTIVE_WRAPPERS.remove(requested);
        return wrapped != null ? wrapped : requested;
    }

    /**
     * Once the map passes 2048 entries, the whole map is cleared, and stop requests for earlier
     * originals are no longer redirected.
     */
    private static void trimActiveWrapperMap() {
        if (ACTIVE_WRAPPERS.size() <= 2048) {
            return;
        }

        ACTIVE_WRAPPERS.clear();
    }

    /**
     * Replaces non-finite bounds with 1, clamps both bounds to 0.05–10, orders them, then samples
     * uniformly from [min, max). For example, min 1.75 and max 0.75 sample from 0.75 up to 1.75.
     * Equal bounds return that value directly, because nextDouble requires min < max.
     */
    private static float randomMultiplier() {
        double minConfigured = ClientConfig.RANDOM_MIN_PITCH_MULTIPLIER.get();
        double maxConfigured = ClientConfig.RANDOM_MAX_PITCH_MULTIPLIER.get();
        if (!Double.isFinite(minConfigured)) {
            minConfigured = 1.0D;
        }
        if (!Double.isFinite(maxConfigured)) {
            maxConfigured = 1.0D;
        }

        minConfigured = Math.max(0.05D, Math.min(10.0D, minConfigured));
        maxConfigured = Math.max(0.05D, Math.min(10.0D, maxConfigured));

        double min = Math.min(minConfigured, maxConfigured);
        double max = Math.max(minConfigured, maxConfigured);

        if (Math.abs(max - min) < 0.000001D) {
            return (float) min;
        }

        return (float) ThreadLocalRandom.current().nextDouble(min, max);
    }

    /**
     * The three numeric parts are always 0, so every play with the same id and category joins one
     * series regardless of position.
     */
    private static SoundSeriesKey makeKey(SoundInstance sound) {
        return new SoundSeriesKey(
                SafeSoundAccess.idOrUnknown(sound),
                SafeSoundAccess.categoryName(sound),
                0, 0, 0
        );
    }

    /**
     * The upper bound of 10 equals the highest limit the pitch-limit mixin can allow. A NaN or
     * infinite value gives normal pitch.
     */
    private static float clampPitch(float value) {
        if (!Float.isFinite(value)) {
            return 1.0F;
        }
        return Math.max(0.05F, Math.min(10.0F, value));
    }

    /**
     * Runs only when 512 or more series exist, then drops those idle for longer than the larger of
     * 10 seconds and 12 windows. A 800 ms window gives 10 seconds; a 2000 ms window gives 24
     * seconds.
     */
    private static void cleanupOldSeries(long nowMs) {
        if (SERIES.size() < 512) {
            return;
        }

        long maxAge = Math.max(10_000L, ClientConfig.REPEAT_WINDOW_MS.get() * 12L);
        SERIES.entrySet().removeIf(entry -> nowMs - entry.getValue().lastPlayMs() > maxAge);
    }

    /**
     * Returns at once when the overlay is off, so no entries build up.
     */
    private static void debug(SoundInstance sound, int repeats, float pitchMultiplier, boolean applied, String reason) {
        if (!ClientConfig.DEBUG_SOUND_OVERLAY.get()) {
            return;
        }

        DEBUG.addFirst(new DebugSoundEntry(
                System.currentTimeMillis(),
                SafeSoundAccess.idOrUnknown(sound),
                SafeSoundAccess.categoryName(sound),
                repeats,
                pitchMultiplier,
                applied,
                reason
        ));

        // Drops the oldest entries, keeping the 12 newest.
        while (DEBUG.size() > 12) {
            DEBUG.removeLast();
        }
    }

    /**
     * Returns a copy so the overlay gets an indexable list ordered newest first.
     */
    public static List<DebugSoundEntry> debugSnapshot() {
        return new ArrayList<>(DEBUG);
    }
}
