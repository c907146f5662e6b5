/*
 * Wraps each SoundInstance getter the mod uses so that a null instance, a thrown RuntimeException
 * or an unusable value yields a fixed fallback instead of an error. Every method checks for null
 * first, calls one getter inside try, and then validates the result: pitch must be finite and
 * above zero, volume finite and not negative, coordinates finite, and enums not null. Fallbacks
 * are 1.0 for pitch and volume, 0 for coordinates, MASTER for the source, LINEAR for attenuation,
 * and false for flags, except in canPlay.
 */
package com.evdania.soundstreaks.sound;

import java.util.Locale;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public final class SafeSoundAccess {
    private SafeSoundAccess() {
    }

    /**
     * Returns null instead of throwing, so SafeSoundClassifier can turn a missing id into a skip
     * reason.
     */
    public static ResourceLocation locationOrNull(SoundInstance sound) {
        if (sound == null) {
            return null;
        }
        try {
            return sound.m_7904_();
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Gives the text unknown when no id can be read. All such sounds then share one series key per
     * category in ShepardSoundProcessor.
     */
    public static String idOrUnknown(SoundInstance sound) {
        ResourceLocation id = locationOrNull(sound);
        return id == null ? "unknown" : id.toString();
    }

    public static SoundSource sourceOrMaster(SoundInstance sound) {
        if (sound == null) {
            return SoundSource.MASTER;
        }
        try {
            SoundSource source = sound.m_8070_();
            return source == null ? SoundSource.MASTER : source;
        } catch (RuntimeException ignored) {
            return SoundSource.MASTER;
        }
    }

    /**
     * Lower-cases the name from m_12676_ with Locale.ROOT so the result does not depend on the
     * user's locale. A null or failing source reports MASTER's name.
     */
    public static String categoryName(SoundInstance sound) {
        return sourceOrMaster(sound).m_12676_().toLowerCase(Locale.ROOT);
    }

    public static boolean isLooping(SoundInstance sound) {
        if (sound == null) {
            return false;
        }
        try {
            return sound.m_7775_();
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Unlike the other flags, a thrown exception here returns true, so an error in the check does
     * not by itself skip the sound. Only a null sound counts as unable to play.
     */
    public static boolean canPlay(SoundInstance sound) {
        if (sound == null) {
            return false;
        }
        try {
            return sound.m_7767_();
        } catch (RuntimeException ignored) {
            return true;
        }
    }

    /**
     * Returns null instead of a fallback when the pitch is unusable; for example, a pitch of 0 or
     * NaN gives null.
     */
    public static Float pitchOrNull(SoundInstance sound) {
        if (sound == null) {
            return null;
        }
        try {
            float value = sound.m_7783_();
            return Float.isFinite(value) && value > 0.0F ? value : null;
        } catch (RuntimeException ignored) {
            return null;
        }
    }

    /**
     * Both the pitch read from the sound and the fallback are validated. For example,
     * pitchOrDefault(sound, -1) on a sound with pitch 0 returns 1.0.
     */
    public static float pitchOrDefault(SoundInstance sound, float fallback) {
        if (sound == null) {
            return sanitizePitchFallback(fallback);
        }
        try {
            float value = sound.m_7783_();
            return Float.isFinite(value) && value > 0.0F ? value : sanitizePitchFallback(fallback);
        } catch (RuntimeException ignored) {
            return sanitizePitchFallback(fallback);
        }
    }

    public static float pitch(SoundInstance sound) {
        return pitchOrDefault(sound, 1.0F);
    }

    /**
     * Ensures an invalid fallback is never returned, with 1.0 as the last resort.
     */
    private static float sanitizePitchFallback(float fallback) {
        return Float.isFinite(fallback) && fallback > 0.0F ? fallback : 1.0F;
    }

    /**
     * Zero is accepted as a volume, unlike pitch, where zero is rejected.
     */
    public static float volume(SoundInstance sound) {
        if (sound == null) {
            return 1.0F;
        }
        try {
            float value = sound.m_7769_();
            return Float.isFinite(value) && value >= 0.0F ? value : 1.0F;
        } catch (RuntimeException ignored) {
            return 1.0F;
        }
    }

    public static SoundInstance.Attenuation attenuation(SoundInstance sound) {
        if (sound == null) {
            return SoundInstance.Attenuation.LINEAR;
        }
        try {
            SoundInstance.Attenuation attenuation = sound.m_7438_();
            return attenuation == null ? SoundInstance.Attenuation.LINEAR : attenuation;
        } catch (RuntimeException ignored) {
            return SoundInstance.Attenuation.LINEAR;
        }
    }

    /**
     * NaN or infinite coordinates become 0, and the same applies in y and z.
     */
    public static double x(SoundInstance sound) {
        if (sound == null) {
            return 0.0D;
        }
        try {
            double value = sound.m_7772_();
            return Double.isFinite(value) ? value : 0.0D;
        } catch (RuntimeException ignored) {
            return 0.0D;
        }
    }

    public static double y(SoundInstance sound) {
        if (sound == null) {
            return 0.0D;
        }
        try {
            double value = sound.m_7780_();
            return Double.isFinite(value) ? value : 0.0D;
        } catch (RuntimeException ignored) {
            return 0.0D;
        }
    }

    public static double z(SoundInstance sound) {
        if (sound == null) {
            return 0.0D;
        }
        try {
            double value = sound.m_7778_();
            return Double.isFinite(value) ? value : 0.0D;
        } catch (RuntimeException ignored) {
            return 0.0D;
        }
    }

    public static boolean isRelative(SoundInstance sound) {
        if (sound == null) {
            return false;
        }
        try {
            return sound.m_7796_();
        } catch (RuntimeException ignored) {
            return false;
        }
    }
}
