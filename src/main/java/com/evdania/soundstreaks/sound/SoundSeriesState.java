/*
 * Tracks one series of repeated sound hits. It keeps the timestamps still inside the repeat window
 * and an extra pitch that callers grow with raisePitch or oscillate with stepCycle. recordHit must
 * run first for each hit, because a gap longer than the window resets both the history and the
 * pitch.
 */
package com.evdania.soundstreaks.sound;

import java.util.ArrayDeque;
import java.util.Deque;

public final class SoundSeriesState {
    private final Deque<Long> recentHitsMs = new ArrayDeque<>();
    private long lastPlayMs = -1L;
    private double storedExtraPitch = 0.0D;
    private boolean rising = true;

    public long lastPlayMs() {
        return lastPlayMs;
    }

    public int recentRepeatCount() {
        return recentHitsMs.size();
    }

    public double storedExtraPitch() {
        return storedExtraPitch;
    }

    public void recordHit(long nowMs, int repeatWindowMs) {
        // The first hit, or a clock that moved backwards, counts as a gap. The window is at least
        // 1 ms.
        long deltaMs = lastPlayMs < 0L ? Long.MAX_VALUE : Math.max(0L, nowMs - lastPlayMs);
        if (lastPlayMs < 0L || deltaMs > Math.max(1, repeatWindowMs)) {
            recentHitsMs.clear();
            storedExtraPitch = 0.0D;
            rising = true;
        }

        recentHitsMs.addLast(nowMs);
        // Example with window 500: hits at 0, 300 and 700 give count 2, because the hit at 0 falls
        // out. A hit at 1300 comes after a 600 ms gap and resets the series to count 1 with pitch
        // 0.
        cleanRecentHits(nowMs, repeatWindowMs);
        lastPlayMs = nowMs;
    }

    /**
     * Does not change the direction used by stepCycle.
     */
    public void raisePitch(double step, double maxExtraPitch) {
        storedExtraPitch = clamp(storedExtraPitch + Math.max(0.0D, step), 0.0D, Math.max(0.0D, maxExtraPitch));
    }

    /**
     * Bounces between 0 and max. With step 0.3 and max 0.5 the pitch goes 0.3, 0.5, 0.2, 0, 0.3,
     * clamping at each end and turning there.
     */
    public void stepCycle(double step, double maxExtraPitch) {
        step = Math.max(0.0D, step);
        maxExtraPitch = Math.max(0.0D, maxExtraPitch);
        if (maxExtraPitch <= 0.0D || step <= 0.0D) {
            storedExtraPitch = 0.0D;
            rising = true;
            return;
        }

        if (rising) {
            storedExtraPitch += step;
            if (storedExtraPitch >= maxExtraPitch) {
                storedExtraPitch = maxExtraPitch;
                rising = false;
            }
        } else {
            storedExtraPitch -= step;
            if (storedExtraPitch <= 0.0D) {
                storedExtraPitch = 0.0D;
                rising = true;
            }
        }
    }

    public void cleanRecentHits(long nowMs, long windowMs) {
        // Hits exactly at the window edge are kept, because only strictly older ones are removed.
        long min = nowMs - Math.max(1L, windowMs);
        while (!recentHitsMs.isEmpty() && recentHitsMs.peekFirst() < min) {
            recentHitsMs.removeFirst();
        }
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
