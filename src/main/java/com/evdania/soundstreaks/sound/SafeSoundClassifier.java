/*
 * Decides whether a sound may be pitch-shifted, returning an allow flag plus a short reason that
 * the processor shows in the debug overlay. A sound without an id is skipped first. The rest are
 * checked with SoundListHelper.isAllowed, and a rejected sound is labelled ambient_sound_excluded
 * when isAmbient holds, so the overlay can tell that case apart from other filtering.
 */
package com.evdania.soundstreaks.sound;

import java.util.Locale;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public final class SafeSoundClassifier {
    private SafeSoundClassifier() {
    }

    public static Decision decide(SoundInstance sound) {
        ResourceLocation id = SafeSoundAccess.locationOrNull(sound);
        if (id == null) {
            return Decision.skip("missing_sound_location");
        }

        SoundSource source = SafeSoundAccess.sourceOrMaster(sound);
        // This lower-cased copy is used only for the ambient check; isAllowed receives the
        // original id.
        String soundId = id.toString().toLowerCase(Locale.ROOT);

        if (!SoundListHelper.isAllowed(id, source)) {
            if (SoundListHelper.isAmbient(source, soundId)) {
                return Decision.skip("ambient_sound_excluded");
            }
            return Decision.skip("filtered_by_sound_list_or_category");
        }

        return Decision.allow("included_sound");
    }

    public record Decision(boolean allowed, String reason) {
        public static Decision allow(String reason) {
            return new Decision(true, reason);
        }

        public static Decision skip(String reason) {
            return new Decision(false, reason);
        }
    }
}
