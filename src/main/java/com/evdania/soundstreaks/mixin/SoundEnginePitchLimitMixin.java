/*
 * Replaces the float constant 2.0 in SoundEngine.calculatePitch with
 * ClientConfig.effectiveUpperPitchLimit, so pitches above 2 set by this mod are not cut back to 2.
 * require = 0 lets the game load even if no such constant is found.
 */
package com.evdania.soundstreaks.mixin;

import com.evdania.soundstreaks.config.ClientConfig;

import net.minecraft.client.sounds.SoundEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(SoundEngine.class)
public abstract class SoundEnginePitchLimitMixin {
    @ModifyConstant(method = "calculatePitch", constant = @Constant(floatValue = 2.0F), require = 0)
    private float shepard_sound_streaks$raiseMaxPitchClamp(float vanillaMax) {
        // Any Throwable, including one from config access, keeps the original constant. The result
        // is never below that constant and never above 10.
        try {
            double configured = ClientConfig.effectiveUpperPitchLimit();
            if (!Double.isFinite(configured)) {
                return vanillaMax;
            }
            return (float) Math.max(vanillaMax, Math.min(10.0D, configured));
        } catch (Throwable ignored) {
            return vanillaMax;
        }
    }
}
