package com.evdania.soundstreaks;

import com.evdania.soundstreaks.config.ClientConfig;

import net.fabricmc.api.ClientModInitializer;

public final class ShepardSoundStreaksClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		// Loads saved settings, or writes the current values when the file is missing or
		// unreadable.
		ClientConfig.load();
	}
}
