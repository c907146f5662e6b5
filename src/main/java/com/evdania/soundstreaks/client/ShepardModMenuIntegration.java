/*
 * Gives Mod Menu a factory that builds a ShepardConfigScreen from the parent screen it passes in.
 */
package com.evdania.soundstreaks.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class ShepardModMenuIntegration implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return ShepardConfigScreen::new;
	}
}
