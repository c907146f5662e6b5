/*
 * Draws the list of recently processed sounds in the top-left corner after the GUI overlay has
 * been drawn. renderOverlay passes the event's graphics to render. render returns early unless the
 * debug option is on, the flag f_92062_ on f_91066_ is clear and f_91062_ is set. It then sizes a
 * translucent box to the widest line and writes each entry in one colour if it was applied and
 * another if it was skipped.
 */
package com.evdania.soundstreaks.client;

import com.evdania.soundstreaks.config.ClientConfig;
import com.evdania.soundstreaks.sound.ShepardSoundProcessor;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;

public final class ShepardDebugOverlay {
    private ShepardDebugOverlay() {
    }

    public static void renderOverlay(RenderGuiOverlayEvent.Post event) {
        render(event.getGuiGraphics());
    }

    private static void render(GuiGraphics graphics) {
        if (!ClientConfig.DEBUG_SOUND_OVERLAY.get()) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91066_.f_92062_ || minecraft.f_91062_ == null) {
            return;
        }

        // The processor hands over a copy ordered newest first, so the newest sound is drawn on
        // the top row.
        List<DebugSoundEntry> entries = ShepardSoundProcessor.debugSnapshot();
        if (entries.isEmpty()) {
            return;
        }

        int xPadding = 6;
        int yPadding = 6;
        // Font line height plus two pixels of spacing
        int lineHeight = minecraft.f_91062_.f_92710_ + 2;
        int maxWidth = 0;
        for (DebugSoundEntry entry : entries) {
            maxWidth = Math.max(maxWidth, minecraft.f_91062_.m_92895_(entry.line()));
        }

        // The box starts 3 pixels left of and above the text and ends 5 pixels right of the widest
        // line. For example, two rows with a line height of 11 span y from 3 to 6 + 22 + 3 = 31.
        graphics.m_280509_(xPadding - 3, yPadding - 3, xPadding + maxWidth + 5, yPadding + entries.size() * lineHeight + 3, 0xAA000000);
        for (int i = 0; i < entries.size(); i++) {
            DebugSoundEntry entry = entries.get(i);
            int color = entry.applied() ? 0xA8FFB0 : 0xFFB0A8;
            graphics.m_280056_(minecraft.f_91062_, entry.line(), xPadding, yPadding + i * lineHeight, color, false);
        }
    }
}
