/*
 * Pitch wrapper for instances that also implement TickableSoundInstance. m_7783_ returns a value
 * clamped at construction and m_7788_ passes straight through. m_7801_ also reports true whenever
 * the wrapped m_7767_ is false. All other methods delegate unchanged to the same wrapped object.
 */
package com.evdania.soundstreaks.sound;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/**
 * Same forwarding as PitchShiftedSoundInstance, plus m_7788_ and m_7801_ forwarded to the
 * wrapped tickable instance.
 */
public final class PitchShiftedTickableSoundInstance implements TickableSoundInstance {
	/**
	 * Same object as original, held under the tickable type so m_7788_ and m_7801_ can be called
	 * without a cast.
	 */
	private final TickableSoundInstance tickable;
	private final SoundInstance original;
	private final float pitch;

	public PitchShiftedTickableSoundInstance(TickableSoundInstance original, float pitch) {
		this.tickable = original;
		this.original = original;
		// Clamped once, so every m_7783_ call returns a finite value in [0.05, 10.0].
		this.pitch = sanitizePitch(pitch);
	}

	@Override
	public ResourceLocation m_7904_() {
		return original.m_7904_();
	}

	@Override
	public WeighedSoundEvents m_6775_(SoundManager manager) {
		return original.m_6775_(manager);
	}

	@Override
	public Sound m_5891_() {
		return original.m_5891_();
	}

	@Override
	public SoundSource m_8070_() {
		return original.m_8070_();
	}

	@Override
	public boolean m_7775_() {
		return original.m_7775_();
	}

	@Override
	public boolean m_7796_() {
		return original.m_7796_();
	}

	@Override
	public int m_7766_() {
		return original.m_7766_();
	}

	@Override
	public float m_7769_() {
		return original.m_7769_();
	}

	@Override
	public float m_7783_() {
		return pitch;
	}

	@Override
	public double m_7772_() {
		return original.m_7772_();
	}

	@Override
	public double m_7780_() {
		return original.m_7780_();
	}

	@Override
	public double m_7778_() {
		return original.m_7778_();
	}

	@Override
	public SoundInstance.Attenuation m_7438_() {
		return original.m_7438_();
	}

	@Override
	public boolean m_7784_() {
		return original.m_7784_();
	}

	@Override
	public boolean m_7767_() {
		return original.m_7767_();
	}

	/**
	 * Passed through unchanged, so the wrapped instance's own m_7788_ logic still runs while it
	 * sits behind this wrapper.
	 */
	@Override
	public void m_7788_() {
		tickable.m_7788_();
	}

	/**
	 * The wrapped m_7801_ is called first, and m_7767_ is queried only when that returns false.
	 */
	@Override
	public boolean m_7801_() {
		// This is also true whenever the wrapped m_7767_ is false, which the wrapped
		// m_7801_ alone would not report.
		return tickable.m_7801_() || !tickable.m_7767_();
	}

	/**
	 * Same rule as PitchShiftedSoundInstance: infinity or NaN gives 1.0, 0.0 gives 0.05, 15.0
	 * gives 10.0, and values in range pass unchanged.
	 */
	private static float sanitizePitch(float value) {
		if (!Float.isFinite(value)) {
			return 1.0F;
		}
		return Math.max(0.05F, Math.min(10.0F, value));
	}
}
