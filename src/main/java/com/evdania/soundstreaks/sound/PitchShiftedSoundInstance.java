/*
 * Wraps another sound instance and overrides one value. m_7783_ returns a float clamped in the
 * constructor, and every other interface method delegates straight to the wrapped object. No state
 * is kept beyond the two fields.
 */
package com.evdania.soundstreaks.sound;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/**
 * Forwards every call to the wrapped instance except m_7783_, which returns the pitch fixed at
 * construction.
 */
public final class PitchShiftedSoundInstance implements SoundInstance {
	/**
	 * Target of every forwarded call; none of its values are copied, so each forwarded call reads
	 * it afresh.
	 */
	private final SoundInstance original;
	private final float pitch;

	public PitchShiftedSoundInstance(SoundInstance original, float pitch) {
		this.original = original;
		// Clamped once here, so every m_7783_ call returns a finite value in [0.05, 10.0].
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
	 * Examples: NaN or infinity gives 1.0, 12.0 gives 10.0, 0.01 gives 0.05, and 1.5 stays 1.5.
	 */
	private static float sanitizePitch(float value) {
		// Checked before clamping because Math.min and Math.max return NaN when given NaN, which
		// would slip past the range.
		if (!Float.isFinite(value)) {
			return 1.0F;
		}
		return Math.max(0.05F, Math.min(10.0F, value));
	}
}
