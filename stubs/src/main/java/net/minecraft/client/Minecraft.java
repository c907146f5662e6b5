package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.sounds.SoundManager;

/** Stand-in for the game client: options, font, sound manager and the open screen. */
public class Minecraft {
    private static Minecraft instance;

    /** options */
    public final Options f_91066_ = new Options();
    /** font */
    public final Font f_91062_ = new Font();
    private final SoundManager soundManager = new SoundManager();
    public Screen screen;
    public int width = 640;
    public int height = 360;

    public Minecraft() {
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** setScreen: a new screen is built at the window's size; null returns to the game. */
    public void m_91152_(Screen newScreen) {
        screen = newScreen;
        if (newScreen != null) {
            newScreen.m_6575_(this, width, height);
        }
    }

    /** getSoundManager */
    public SoundManager m_91106_() {
        return soundManager;
    }
}
