/*
 * Immutable record of one processed sound that the debug overlay shows as a row; line() builds its
 * text, and Locale.ROOT fixes the decimal point so a multiplier of 1.5 always prints as 1.50x.
 */
package com.evdania.soundstreaks.client;

import java.util.Locale;

public record DebugSoundEntry(
        long timeMs,
        String soundId,
        String category,
        int repeatCount,
        float pitchMultiplier,
        boolean applied,
        String reason
) {
    public String line() {
        String status = applied ? "APPLIED" : "SKIPPED";
        return status + " " + soundId + " [" + category + "] r=" + repeatCount + " pitch=" + String.format(Locale.ROOT, "%.2fx", pitchMultiplier) + " - " + reason;
    }
}
