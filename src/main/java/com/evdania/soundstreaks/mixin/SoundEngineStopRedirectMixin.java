package com.evdania.soundstreaks.mixin;

import com.evdania.soundstreaks.sound.ShepardSoundProcessor;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(SoundEngine.class)
public abstract class SoundEngineStopRedirectMixin {
    /**
     * A wrapped sound plays in place of its original, so a stop of the original is handed on to
     * the wrapper that is playing for it. require = 0 lets the game run unchanged if stop is not
     * found.
     */
    @ModifyVariable(method = "stop(Lnet/minecraft/client/resources/sounds/SoundInstance;)V", at = @At("HEAD"), argsOnly = true, require = 0)
    private SoundInstance shepard_sound_streaks$redirectStop(SoundInstance requested) {
        return ShepardSoundProcessor.redirectStopTarget(requested);
    }
}
