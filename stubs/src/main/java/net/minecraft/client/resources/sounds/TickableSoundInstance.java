package net.minecraft.client.resources.sounds;

/** Stand-in for the game's sound that the engine ticks while it plays. */
public interface TickableSoundInstance extends SoundInstance {
    /** isStopped */
    boolean m_7801_();

    /** tick */
    void m_7788_();
}
