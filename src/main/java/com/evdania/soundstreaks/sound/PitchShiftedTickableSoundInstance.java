package com.evdania.soundstreaks.sound;

import net.minecraft.class_1111;
import net.minecraft.class_1113;
import net.minecraft.class_1117;
import net.minecraft.class_1144;
import net.minecraft.class_1146;
import net.minecraft.class_2960;
import net.minecraft.class_3419;

/**
 * Same forwarding as PitchShiftedSoundInstance, plus method_16896 and method_4793 forwarded to the
 * wrapped tickable instance.
 */
public final class PitchShiftedTickableSoundInstance implements class_1117 {
	private final class_1117 tickable;
	private final class_1113 original;
	private final float pitch;

	/**
	 * tickable and original are the same object, held under both types.
	 */
	public PitchShiftedTickableSoundInstance(class_1117 original, float pitch) {
		this.tickable = original;
		this.original = original;
		this.pitch = sanitizePitch(pitch);
	}

	@Override
	public class_2960 method_4775() {
		return original.method_4775();
	}

	@Override
	public class_1146 method_4783(class_1144 manager) {
		return original.method_4783(manager);
	}

	@Override
	public class_1111 method_4776() {
		return original.method_4776();
	}

	@Override
	public class_3419 method_4774() {
		return original.method_4774();
	}

	@Override
	public boolean method_4786() {
		return original.method_4786();
	}

	@Override
	public boolean method_4787() {
		return original.method_4787();
	}

	@Override
	public int method_4780() {
		return original.method_4780();
	}

	@Override
	public float method_4781() {
		return original.method_4781();
	}

	@Override
	public float method_4782() {
		return pitch;
	}

	@Override
	public double method_4784() {
		return original.method_4784();
	}

	@Override
	public double method_4779() {
		return original.method_4779();
	}

	@Override
	public double method_4778() {
		return original.method_4778();
	}

	@Override
	public class_1113.class_1114 method_4777() {
		return original.method_4777();
	}

	@Override
	public boolean method_4785() {
		return original.method_4785();
	}

	@Override
	public boolean method_26273() {
		return original.method_26273();
	}

	@Override
	public void method_16896() {
		tickable.method_16896();
	}

	@Override
	public boolean method_4793() {
		// This is also true whenever the wrapped method_26273 is false, which the wrapped
		// method_4793 alone would not report.
		return tickable.method_4793() || !tickable.method_26273();
	}

	/**
	 * Must stay in step with PitchShiftedSoundInstance.sanitizePitch: a non-finite pitch becomes
	 * 1.0, other values are clamped to 0.05..10.0.
	 */
	private static float sanitizePitch(float value) {
		if (!Float.isFinite(value)) {
			return 1.0F;
		}
		return Math.max(0.05F, Math.min(10.0F, value));
	}
}
