/*
 * Holds the mod id used by the @Mod annotation, and the private constructor blocks instantiation.
 */
package com.evdania.soundstreaks;

public final class ShepardSoundStreaks {
	public static final String MOD_ID = "shepard_sound_streaks";

	private ShepardSoundStreaks() {
	}
}
