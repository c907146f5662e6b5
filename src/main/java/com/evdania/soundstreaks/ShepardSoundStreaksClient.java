/*
 * Sets up the client side when Forge constructs this @Mod class. The client config is loaded
 * first. Then sound-play events are routed to ShepardSoundProcessor and post-overlay render events
 * to ShepardDebugOverlay. Last, the config-screen factory is registered with Forge.
 */
package com.evdania.soundstreaks;

import com.evdania.soundstreaks.client.ShepardConfigScreen;
import com.evdania.soundstreaks.client.ShepardDebugOverlay;
import com.evdania.soundstreaks.config.ClientConfig;
import com.evdania.soundstreaks.sound.ShepardSoundProcessor;

import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

@Mod(ShepardSoundStreaks.MOD_ID)
public final class ShepardSoundStreaksClient {
	public ShepardSoundStreaksClient() {
		onInitializeClient();
	}

	public void onInitializeClient() {
		ClientConfig.load();
		// With priority NORMAL and receiveCancelled set to false, the handler is skipped for any
		// event an earlier listener has already cancelled.
		MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, PlaySoundEvent.class, ShepardSoundProcessor::onPlaySound);
		MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, RenderGuiOverlayEvent.Post.class, ShepardDebugOverlay::renderOverlay);
		// The Forge mod list's Config button opens the settings screen over the list.
		ModLoadingContext.get().registerExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class,
				() -> new ConfigScreenHandler.ConfigScreenFactory((minecraft, parent) -> new ShepardConfigScreen(parent)));
	}
}
