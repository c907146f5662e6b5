package net.minecraft.client;

/** Stand-in for the game's options: whether the HUD is hidden (F1). */
public class Options {
    /** hideGui */
    public boolean f_92062_;
}
